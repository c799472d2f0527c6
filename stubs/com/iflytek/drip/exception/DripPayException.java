// Stand-in for the iFlytek DripPay (WeChat pay) SDK: its checked error.
package com.iflytek.drip.exception;

public class DripPayException extends Exception {
}

// Stand-in for the iFlytek speech (MSC) SDK: result codes.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}

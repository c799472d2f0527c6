// Stand-in for the iFlytek DripPay (WeChat pay) SDK: one payment order, made from the server's pay sign.
package com.iflytek.drip.entities;

public class Charge {
    public static Charge from(String paySign) {
        return new Charge();
    }
}

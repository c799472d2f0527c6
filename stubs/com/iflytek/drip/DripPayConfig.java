// Stand-in for the iFlytek DripPay (WeChat pay) SDK: its settings, which the stand-in does not use.
package com.iflytek.drip;

public class DripPayConfig {
    public static class Builder {
        public Builder setWxAppId(String appId) {
            return this;
        }

        public Builder setWxPartnerId(String partnerId) {
            return this;
        }

        public Builder setDebugMode(boolean debug) {
            return this;
        }

        public DripPayConfig build() {
            return new DripPayConfig();
        }
    }
}

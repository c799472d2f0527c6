// Stand-in for the Baidu native ads SDK: why a request failed.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}

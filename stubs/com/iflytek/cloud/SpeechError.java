// Stand-in for the iFlytek speech (MSC) SDK: a synthesis error (the stand-in reports none).
package com.iflytek.cloud;

public class SpeechError extends Exception {
}

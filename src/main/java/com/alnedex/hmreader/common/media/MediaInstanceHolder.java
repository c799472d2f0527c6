/*
 * Final class holding one volatile static instance field, which starts as null.
 */
package com.alnedex.hmreader.common.media;

public final class MediaInstanceHolder {

    private static volatile MediaInstanceHolder instance = null;

}

/*
 * Holds one chunk of audio bytes in mData, plus a package-visible mRead flag.
 */
package com.jalrera.wbaudiolib;

public class AudioData {
    boolean mRead = false;
    public byte[] mData = null;
}

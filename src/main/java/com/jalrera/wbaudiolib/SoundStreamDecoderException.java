/*
 * Checked exception that carries only a message string.
 */
package com.jalrera.wbaudiolib;

public class SoundStreamDecoderException extends Exception {

    public SoundStreamDecoderException(String errorMsg) {
        super(errorMsg);
    }

}

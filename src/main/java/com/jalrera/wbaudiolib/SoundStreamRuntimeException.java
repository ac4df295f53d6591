/*
 * Unchecked exception that carries only a message, so throwers need no throws clause.
 */
package com.jalrera.wbaudiolib;

public class SoundStreamRuntimeException extends RuntimeException {
	private static final long serialVersionUID = -772966743102678592L;

	public SoundStreamRuntimeException(String errorMsg) {
		super(errorMsg);
	}
}

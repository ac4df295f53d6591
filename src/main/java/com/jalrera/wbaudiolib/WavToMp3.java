/*
 * Java front end to a native MP3 encoder whose library is loaded once when the class loads.
 * transWav2Mp3 converts a whole WAV file in one call. For streaming, call init first, then encode
 * or enc_buf for each PCM buffer, then close. Every setup path passes 192 as bitrate, 0 as mode
 * and 2 as quality, and encoder state lives on the native side between calls.
 */
package com.jalrera.wbaudiolib;

import android.util.Log;

public class WavToMp3 {
	static {
		System.loadLibrary("WBAudioLibLame");
	}

	public int transWav2Mp3(String inputWavFilename, String outputMp3Filename, int channel, int sampleRate) {
		initEncoder(channel, sampleRate, 192, 0, 2);
		return encodeFile(inputWavFilename, outputMp3Filename, channel, sampleRate); /* ret_code */
	}
	
	public int init(String outputMp3Filename, int channel, int sampleRate) {
		initEncoder(channel, sampleRate, 192, 0, 2);
		setMp3FileName(outputMp3Filename);
		return 0;
	}
	
	public int encode(byte[] in, int len) {
		Log.d("adf", "" + len + " bytes");
		// The first argument is always 0, and the PCM bytes go in the second.
		encode(0, in, len);
		return 0;
	}
	
	public byte[] enc_buf(byte[] in, int len) {
		Log.d("adf-encbuf", "" + len + " bytes");
		// Returns the encoded bytes to the caller rather than writing them to the named file.
		return enBuf(0, in, len);
	}

	public int close() {
		closeEncoder();
		return 0;
	}

	private native int encodeFile(String inputWavFilename, String outputMp3Filename, int channel, int sampleRate);
	
	private native void setMp3FileName(String aMp3File);
	private native void initEncoder(int inChannel, int inSampleRate, int outBitrate, int outMode, int outQuality);
	private native void encode(int pcmL, byte[] pcmR, int len);
	private native byte[] enBuf(int pcmL, byte[] pcmR, int len);
	private native void closeEncoder();
}

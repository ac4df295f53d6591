/*
 * Callbacks for per-track playback progress and track end, and for errors reported as a text
 * reason.
 */
package com.jalrera.wbaudiolib;

public interface OnProgressChangedListener {
    void onProgressChanged(int track, double currentPercentage, long position);
    void onTrackEnd(int track);
    void onExceptionThrown(String reason);
}

package com.jalrera.wbaudiolib;

public interface OnProgressChangedListener {
    void onProgressChanged(int position, double milliseconds, long duration);
    void onTrackEnd(int songEndedCount);
    /**
     * Failures reach the listener as a reason string, not an exception object.
     */
    void onExceptionThrown(String reason);
}

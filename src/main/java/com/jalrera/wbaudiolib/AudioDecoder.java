package com.jalrera.wbaudiolib;

import java.io.IOException;

/**
 * Основной интерфейс плеера, на каждый новый формат реализуется свой декодер
 */

public interface AudioDecoder {
    void close();
    boolean decodeChunk();
    int getChannels() throws IOException;
    int getSamplingRate() throws IOException;
    long getDuration();
    long getPlayedDuration();
    /**
     * Whether flush discards buffered output is left to each decoder.
     */
    void seek(long timeUs, boolean flush);
    byte[] getLastChunk();
    boolean sawOutputEOS();
    void resetEOS();
}

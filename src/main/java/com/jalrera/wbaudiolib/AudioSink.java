package com.jalrera.wbaudiolib;

import java.io.IOException;

/**
 * Интерфейс аудиоприёмника
 */

public interface AudioSink {
    /**
     * закрыть поток вывода данных
     */
    void close() throws IOException;

    /**
     * отправить чанк данных в аудиоприёмник
     */
    int write(byte[] audioData, int offsetInBytes, int sizeInBytes) throws IOException;
}

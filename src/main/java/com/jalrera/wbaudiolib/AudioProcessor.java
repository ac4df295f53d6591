package com.jalrera.wbaudiolib;

/**
 * Интерфейс для обработчиков звука
 */

public interface AudioProcessor {
}

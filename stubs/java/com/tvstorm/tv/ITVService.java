/* Stand-in for the TVStorm platform's service type (a device service, not rebuilt here). */
package com.tvstorm.tv;

public interface ITVService {
}

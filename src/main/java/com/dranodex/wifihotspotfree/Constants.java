/*
 * Shares the platform SDK level, which MainActivity.onCreate sets at startup.
 */
package com.dranodex.wifihotspotfree;

public class Constants {
    static int sdkVersion;
}

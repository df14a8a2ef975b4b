package com.dranodex.wifihotspotfree;

/**
 * The portable hotspot's states, in the order of WifiManager's hidden WIFI_AP_STATE_* ints.
 */
public enum WIFI_AP_STATE {
    WIFI_AP_STATE_DISABLING, WIFI_AP_STATE_DISABLED, WIFI_AP_STATE_ENABLING, WIFI_AP_STATE_ENABLED, WIFI_AP_STATE_FAILED
}

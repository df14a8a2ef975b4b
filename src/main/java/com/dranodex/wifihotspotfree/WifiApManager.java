package com.dranodex.wifihotspotfree;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Reaches the portable hotspot through WifiManager's hidden methods, called by reflection.
 */
public class WifiApManager {
    final static String TAG = "WifiApManager";
    private WifiManager mWifiManager;

    public WifiApManager(Context context) {
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Turns the hotspot on or off. Station Wi-Fi is switched off first when enabling, since the
     * phone can't run both. Returns false when the hidden call can't be made.
     */
    public boolean setWifiApEnabled(WifiConfiguration wifiConfig, boolean enabled) {
        if (enabled) {
            mWifiManager.setWifiEnabled(false);
        }
        return Boolean.TRUE.equals(invoke("setWifiApEnabled",
                new Class<?>[] {WifiConfiguration.class, boolean.class}, wifiConfig, enabled));
    }

    public WIFI_AP_STATE getWifiApState() {
        Object state = invoke("getWifiApState", new Class<?>[0]);
        if (!(state instanceof Integer)) {
            return WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
        }
        int index = (Integer) state;
        // Android 4.0 moved the states from 0..4 to 10..14.
        if (Constants.sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            index -= 10;
        }
        WIFI_AP_STATE[] states = WIFI_AP_STATE.values();
        return index >= 0 && index < states.length ? states[index] : WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
    }

    public boolean isWifiApEnabled() {
        return getWifiApState() == WIFI_AP_STATE.WIFI_AP_STATE_ENABLED;
    }

    public WifiConfiguration getWifiApConfiguration() {
        return (WifiConfiguration) invoke("getWifiApConfiguration", new Class<?>[0]);
    }

    public boolean setWifiApConfiguration(WifiConfiguration wifiConfig) {
        return Boolean.TRUE.equals(invoke("setWifiApConfiguration", new Class<?>[] {WifiConfiguration.class},
                wifiConfig));
    }

    /** Whether station Wi-Fi is on. */
    public boolean getWifiState() {
        return mWifiManager.isWifiEnabled();
    }

    public void setWifiEnabled(boolean enabled) {
        mWifiManager.setWifiEnabled(enabled);
    }

    /**
     * The hotspot's clients from the kernel's ARP table, each probed for reachability.
     */
    public ArrayList<ClientScanResult> getClientList(boolean onlyReachables) {
        ArrayList<ClientScanResult> clients = new ArrayList<ClientScanResult>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // IP address, HW type, Flags, HW address, Mask, Device
                String[] parts = line.split(" +");
                if (parts.length >= 6 && parts[3].matches("..:..:..:..:..:..")) {
                    boolean reachable = InetAddress.getByName(parts[0]).isReachable(500);
                    if (!onlyReachables || reachable) {
                        clients.add(new ClientScanResult(parts[0], parts[3], parts[5], reachable));
                    }
                }
            }
        } catch (IOException e) {
            Log.d(TAG, "getClientList: " + e);
        }
        return clients;
    }

    /** Calls a hidden WifiManager method; null when it can't be called. */
    private Object invoke(String name, Class<?>[] types, Object... args) {
        try {
            Method method = mWifiManager.getClass().getMethod(name, types);
            return method.invoke(mWifiManager, args);
        } catch (Exception e) {
            Log.d(TAG, name + ": " + e);
            return null;
        }
    }
}

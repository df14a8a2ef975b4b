/*
 * Holds one ARP-table entry as WifiApManager.getClientList builds it: IP address, hardware
 * address, network device name, and whether a 500 ms reachability probe answered at scan time. All
 * four values are set once by the constructor and only read afterwards.
 */
package com.dranodex.wifihotspotfree;

/**
 * One client of the hotspot, as the kernel's ARP table lists it.
 */
public class ClientScanResult {
    private String mIpAddr;
    private String mHWAddr;
    private String mDevice;
    private boolean mReachable;

    public ClientScanResult(String ipAddr, String hwAddr, String device, boolean reachable) {
        mIpAddr = ipAddr;
        mHWAddr = hwAddr;
        mDevice = device;
        mReachable = reachable;
    }

    public String getIpAddr() {
        return mIpAddr;
    }

    public String getHWAddr() {
        return mHWAddr;
    }

    public String getDevice() {
        return mDevice;
    }

    public boolean isReachable() {
        return mReachable;
    }
}

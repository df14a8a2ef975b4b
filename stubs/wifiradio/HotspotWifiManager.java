// Stand-in for the phone's Wi-Fi radio: a WifiManager that keeps the portable hotspot's state and
// answers the hidden hotspot calls that WifiApManager makes by reflection. Station Wi-Fi and the AP
// config stay with Robolectric's ShadowWifiManager.
package wifiradio;

import android.content.Context;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

public class HotspotWifiManager extends WifiManager {
    private int mApState = WIFI_AP_STATE_DISABLED;
    private boolean mRefusing;

    public HotspotWifiManager(Context context) {
        super(context, new IWifiManager.Default(), Looper.getMainLooper());
    }

    /** While refusing, the radio turns every hotspot call down, as a phone without tethering does. */
    public void setRefusing(boolean refusing) {
        mRefusing = refusing;
    }

    public boolean setWifiApEnabled(WifiConfiguration wifiConfig, boolean enabled) {
        if (mRefusing) {
            mApState = WIFI_AP_STATE_FAILED;
            return false;
        }
        if (wifiConfig != null) {
            setWifiApConfiguration(wifiConfig);
        }
        mApState = enabled ? WIFI_AP_STATE_ENABLED : WIFI_AP_STATE_DISABLED;
        return true;
    }

    @Override
    public int getWifiApState() {
        return mApState;
    }
}

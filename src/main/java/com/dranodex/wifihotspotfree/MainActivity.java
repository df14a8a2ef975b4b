/*
 * An activity that toggles the portable Wi-Fi hotspot as soon as it opens and shows data-traffic
 * counters. onCreate loads Settings, fills the traffic text and the "don't show again" checkbox,
 * and reads the current hotspot configuration. On first run it opens the hotspot settings dialog;
 * otherwise it calls turnOn directly. turnOn flips the hotspot. When turning it on, it stores
 * whether plain Wi-Fi was on in SharedIO under "hotspot"/"wifi_ap_state"; when turning it off, it
 * restores that Wi-Fi state. The dialog's positive button applies the edited config, records setup
 * in SharedIO and then calls turnOn.
 */
package com.dranodex.wifihotspotfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.TrafficStats;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import xavier.lib.XavierAPI;

public class MainActivity extends Activity implements DialogInterface.OnClickListener{
    private TextView traffic_info;
    private CheckBox check_dont_show;
    private Settings mSettings;
    final static String TAG = "MainActivity";
    private WifiApManager wifiApManager;
    private Context mContext;
    private WifiConfiguration mWifiConfig = null;
    static final int DIALOG_TEXT_ENTRY =0;
    static final int DIALOG_AP_SETTINGS =1;
    private WifiApDialog mDialog;
    private Preference mCreateNetwork;
    private WifiManager mWifiManager;
    private String[] mSecurityType;

    private static final String WIFI_AP_SSID_AND_SECURITY = "wifi_ap_ssid_and_security";
    private static final int CONFIG_SUBTEXT = R.string.wifi_tether_configure_subtext;
    /**
     * Outcome of the last setWifiApEnabled call made by turnOn.
     */
    boolean result = false;
    /**
     * Set to true after any turn-off attempt, successful or not, so turnOn keeps the activity open
     * to show traffic; set to false after a turn-on attempt, so the activity closes.
     */
    boolean holding = false;
    /**
     * Starts as FAILED until turnOn reads the real state.
     */
    WIFI_AP_STATE wifi_ap_state = WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
    String strWifiState = "";

    SharedIO sharedIO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        XavierAPI.showDelayInterstitial(this);

        mContext = this;
        sharedIO = new SharedIO(this);
        wifiApManager = new WifiApManager(this);

        mSettings = new Settings(this);
        mSettings.load();

        updateUI();

        // Build.VERSION.SDK is the API level as a string, so it is parsed before being stored.
        Constants.sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        initWifiTethering();

        // The AP settings dialog's positive button records setup and then calls turnOn itself, so
        // turnOn is not called here on that path.
        if (!mSettings.isSetupWifi()) {
            showDialog(DIALOG_AP_SETTINGS);
        } else {
            turnOn();
        }

    }



    /**
     * Byte counts use integer division by 1024, so 2047 bytes shows as 1 KB. TrafficStats reports
     * -1 when a counter is unsupported, which shows as 0 KB but -1 packets. The checkbox listener
     * saves Settings on every change, not when the activity closes.
     */
    void updateUI(){
        traffic_info = findViewById(R.id.traffic_info);
        String info = "";
        info += "Mobile Interface:\n";
        info += "Received: " + TrafficStats.getMobileRxBytes()/1024 + " KB / " + TrafficStats.getMobileRxPackets()+ " packets\n";
        info += "Transmitted: " + TrafficStats.getMobileTxBytes()/1024 + " KB / " + TrafficStats.getMobileTxPackets()+ " packets\n\n";
        info += "All Network Interface:\n";
        info += "Received: " + TrafficStats.getTotalRxBytes()/1024 + " KB / " + TrafficStats.getTotalRxPackets()+ " packets\n";
        info += "Transmitted: " + TrafficStats.getTotalTxBytes()/1024 + " KB / " + TrafficStats.getTotalTxPackets()+ " packets\n";
        traffic_info.setText(info);

        check_dont_show = findViewById(R.id.check_dont_show);
        check_dont_show.setChecked(mSettings.isDontShowAgain());
        check_dont_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.setDontShowAgain(isChecked);
                mSettings.save();
            }
        });
    }

    /**
     * Reads the hotspot configuration the system currently holds, so onCreateDialog can pass it to
     * WifiApDialog. A null configuration skips the security-type lookup.
     */
    private void initWifiTethering() {
        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        mWifiConfig = wifiApManager.getWifiApConfiguration();
        mSecurityType = getResources().getStringArray(R.array.wifi_ap_security);
        if (mWifiConfig != null)
            WifiApDialog.getSecurityTypeIndex(mWifiConfig);
    }

    public void turnOn(){
        Log.d(TAG, "turnOn");
        // Captured before any toggle, so it records whether plain Wi-Fi was on before the hotspot
        // starts.
        boolean wifi_state = wifiApManager.getWifiState();
        wifi_ap_state = wifiApManager.getWifiApState();
        Log.d(TAG, "wifi_ap_state="+wifi_ap_state);
        switch (wifi_ap_state) {
            case WIFI_AP_STATE_ENABLING:
                strWifiState = "WIFI_AP_STATE_ENABLING";
                break;
            case WIFI_AP_STATE_ENABLED:
                strWifiState = "WIFI_AP_STATE_ENABLED";
                break;
            case WIFI_AP_STATE_DISABLING:
                strWifiState = "WIFI_AP_STATE_DISABLING";
                break;
            case WIFI_AP_STATE_DISABLED:
                strWifiState = "WIFI_AP_STATE_DISABLED";
                break;
            case WIFI_AP_STATE_FAILED:
                strWifiState = "WIFI_AP_STATE_FAILED";
                break;
        }

        String strCommand = "";
        if(wifiApManager.isWifiApEnabled()) {
            result = wifiApManager.setWifiApEnabled(null, false);
            if (result) {
                strCommand = "Turn off Portable Wi-Fi hotspot";
                // Defaults to false when nothing was saved, so turning the hotspot off without a
                // stored state leaves Wi-Fi off.
                boolean wifi_enable = sharedIO.read("hotspot", "wifi_ap_state", false);
                wifiApManager.setWifiEnabled(wifi_enable);
            } else {
                strCommand = "Turn off Portable Wi-Fi hotspot failed.....";
            }
            holding = true;
        }else{
            result = wifiApManager.setWifiApEnabled(null, true);
            if (result){
                strCommand = "Turn on Portable Wi-Fi hotspot";
                // Written only when turn-on succeeds; a failed attempt keeps the previously stored
                // Wi-Fi state.
                sharedIO.write("hotspot", "wifi_ap_state", wifi_state);
            }else {
                strCommand = "Turn on Portable Wi-Fi hotspot failed.....";
            }
            holding = false;
        }

        Toast.makeText(this, strCommand, Toast.LENGTH_SHORT).show();
        // Example: turning off with the checkbox unchecked leaves the activity showing traffic
        // info. Turning on, or any case with the checkbox checked, closes it.
        if( !holding || mSettings.isDontShowAgain())
            finish();
    }

    /**
     * Logs each client that WifiApManager reports, along with the hotspot state.
     */
    private void scan() {
        ArrayList<ClientScanResult> clients = wifiApManager.getClientList(false);
        Log.d(TAG, "WifiApState: " + wifiApManager.getWifiApState() + "\n\n");
        Log.d(TAG, "Clients: \n");
        for (ClientScanResult clientScanResult : clients) {
            Log.d(TAG,"####################\n");
            Log.d(TAG, "IpAddr: " + clientScanResult.getIpAddr() + "\n");
            Log.d(TAG,"Device: " + clientScanResult.getDevice() + "\n");
            Log.d(TAG,"HWAddr: " + clientScanResult.getHWAddr() + "\n");
            Log.d(TAG,"isReachable: " + clientScanResult.isReachable() + "\n");
        }
    }

    @Override
    protected Dialog onCreateDialog(int id){
        switch (id) {
            case DIALOG_AP_SETTINGS:
                mDialog = new WifiApDialog(mContext, this, mWifiConfig);
                return mDialog;
            default:
                return null;
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        if (button == DialogInterface.BUTTON_POSITIVE) {
            boolean result;
            mWifiConfig = mDialog.getConfig();
            if (mWifiConfig != null) {
                /** if soft AP is running, restart it with the new config
                 **  else only store the config
                 */
                if (wifiApManager.getWifiApState() == WIFI_AP_STATE.WIFI_AP_STATE_ENABLED) {
                    wifiApManager.setWifiApEnabled(null, false);
                    result = wifiApManager.setWifiApEnabled(mWifiConfig, true);
                } else {
                    result = wifiApManager.setWifiApConfiguration(mWifiConfig);
                }
                WifiApDialog.getSecurityTypeIndex(mWifiConfig);
                if (!result) {
                    Toast.makeText(this, getText(R.string.alert_dialog_text_entry)+" Failed...", Toast.LENGTH_SHORT).show();
                }
            }
            // Written whether or not a config came back or was applied.
            sharedIO.write("hotspot", "setupWifi", true);
            turnOn();
        }
        // Runs for every button, so cancelling the first-run dialog closes the activity without
        // calling turnOn and leaves the hotspot unchanged.
        finish();
    }
}

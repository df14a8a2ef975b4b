/*
 * Checks the launch path taken once setupWifi is stored. Each launch of MainActivity flips the
 * hotspot state held by the HotspotWifiManager installed as the Wi-Fi service. The tests read that
 * radio, the "hotspot" preferences, the latest toast and whether the activity finishes. Turning on
 * switches station Wi-Fi off and finishes; turning off brings Wi-Fi back and keeps the activity
 * open unless dontShowAgain is set.
 */
package com.dranodex.wifihotspotfree;

import static com.dranodex.wifihotspotfree.LaunchApp.installRadio;
import static com.dranodex.wifihotspotfree.LaunchApp.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wifiradio.HotspotWifiManager;

/** Launches with setup already recorded, so each launch toggles the hotspot. */
@RunWith(RobolectricTestRunner.class)
public class HotspotToggleTest {
    private SharedPreferences mPrefs;
    private HotspotWifiManager mRadio;

    @Before
    public void setUp() {
        mRadio = installRadio();
        mPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("hotspot", Context.MODE_PRIVATE);
        // commit() makes the flag visible before launchMain reads it.
        mPrefs.edit().putBoolean("setupWifi", true).commit();
    }

    @Test
    public void launchTurnsHotspotOnAndWifiOff() {
        mRadio.setWifiEnabled(true);

        MainActivity activity = launchMain();

        assertEquals(WifiManager.WIFI_AP_STATE_ENABLED, mRadio.getWifiApState());
        assertFalse(mRadio.isWifiEnabled());
        assertTrue(mPrefs.getBoolean("wifi_ap_state", false));
        assertEquals("Turn on Portable Wi-Fi hotspot", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchTurnsHotspotOffAndRestoresWifi() {
        mRadio.setWifiEnabled(true);
        // This first launch turns the hotspot on and Wi-Fi off, as the previous test shows; only
        // the second launch is under test.
        launchMain();

        MainActivity activity = launchMain();

        assertEquals(WifiManager.WIFI_AP_STATE_DISABLED, mRadio.getWifiApState());
        assertTrue(mRadio.isWifiEnabled());
        assertEquals("Turn off Portable Wi-Fi hotspot", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void turningOffWithDontShowAgainFinishes() {
        mPrefs.edit().putBoolean("dontShowAgain", true).commit();
        // Starting with the hotspot already on makes this single launch a turn-off.
        mRadio.setWifiApEnabled(null, true);

        assertTrue(launchMain().isFinishing());
        assertEquals(WifiManager.WIFI_AP_STATE_DISABLED, mRadio.getWifiApState());
    }

    @Test
    public void refusedToggleSavesNothing() {
        // While refusing, the radio returns false and reports the FAILED state. The toggle
        // therefore fails and nothing is stored under wifi_ap_state.
        mRadio.setRefusing(true);

        launchMain();

        assertEquals("Turn on Portable Wi-Fi hotspot failed.....", ShadowToast.getTextOfLatestToast());
        assertFalse(mPrefs.contains("wifi_ap_state"));
    }

    @Test
    public void radioWithoutHotspotCallsFails() {
        Application application = RuntimeEnvironment.getApplication();
        // A plain WifiManager, without this radio's hotspot handling, makes the toggle fail. The
        // test expects the failure toast and a finishing activity.
        shadowOf(application).setSystemService(Context.WIFI_SERVICE,
                new WifiManager(application, new IWifiManager.Default(), Looper.getMainLooper()));

        MainActivity activity = launchMain();

        assertEquals("Turn on Portable Wi-Fi hotspot failed.....", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}

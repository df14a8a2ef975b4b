/*
 * Runs the settings dialog that appears while setupWifi is not stored, with the radio preloaded
 * with a WPA config named Home. The tests cover prefilling from that config and saving new values
 * into the radio's AP configuration while turning the hotspot on. They also cover cancelling
 * without recording setup, and the SSID and password rules for the Save button.
 */
package com.dranodex.wifihotspotfree;

import static com.dranodex.wifihotspotfree.LaunchApp.fill;
import static com.dranodex.wifihotspotfree.LaunchApp.installRadio;
import static com.dranodex.wifihotspotfree.LaunchApp.launchMain;
import static com.dranodex.wifihotspotfree.LaunchApp.openDialog;
import static com.dranodex.wifihotspotfree.LaunchApp.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wifiradio.HotspotWifiManager;

@RunWith(RobolectricTestRunner.class)
public class WifiApDialogTest {
    private SharedPreferences mPrefs;
    private HotspotWifiManager mRadio;

    @Before
    public void setUp() {
        mRadio = installRadio();
        mPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("hotspot", Context.MODE_PRIVATE);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "Home";
        config.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
        config.preSharedKey = "homepass1";
        // The dialog opens with these values; WPA_PSK alone maps to spinner position 1.
        mRadio.setWifiApConfiguration(config);
    }

    @Test
    public void firstLaunchSavesSettingsAndTurnsHotspotOn() {
        launchMain();
        AlertDialog dialog = openDialog();
        assertEquals("Home", ((EditText) dialog.findViewById(R.id.ssid)).getText().toString());
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.security)).getSelectedItemPosition());
        assertEquals("homepass1", ((EditText) dialog.findViewById(R.id.password)).getText().toString());

        fill(dialog, "Cafe", 2, "secret123");
        // press idles the looper afterwards, so the radio and the preferences are already updated
        // when the asserts read them.
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        WifiConfiguration saved = mRadio.getWifiApConfiguration();
        assertEquals("Cafe", saved.SSID);
        assertTrue(saved.allowedKeyManagement.get(KeyMgmt.WPA2_PSK));
        assertEquals("secret123", saved.preSharedKey);
        assertTrue(mPrefs.getBoolean("setupWifi", false));
        assertEquals(WifiManager.WIFI_AP_STATE_ENABLED, mRadio.getWifiApState());
        launchMain();
        // With setupWifi now stored, the next launch toggles the hotspot instead of showing the
        // dialog.
        assertNull(openDialog());
    }

    @Test
    public void saveWhileHotspotRunsRestartsItWithOpenSettings() {
        // A null config leaves the preloaded Home config in the radio while marking the hotspot as
        // enabled.
        mRadio.setWifiApEnabled(null, true);
        launchMain();
        AlertDialog dialog = openDialog();

        // Open with an empty password still enables Save, since validate checks the length only
        // for secured types.
        fill(dialog, "Cafe", 0, "");
        assertEquals(View.GONE, dialog.findViewById(R.id.fields).getVisibility());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        WifiConfiguration saved = mRadio.getWifiApConfiguration();
        assertEquals("Cafe", saved.SSID);
        assertTrue(saved.allowedKeyManagement.get(KeyMgmt.NONE));
        // getConfig skips preSharedKey for Open, so the saved config has none even though Home had
        // one.
        assertNull(saved.preSharedKey);
    }

    @Test
    public void cancelRecordsNothing() {
        MainActivity activity = launchMain();

        press(openDialog(), DialogInterface.BUTTON_NEGATIVE);

        assertTrue(activity.isFinishing());
        // contains is used rather than getBoolean, so a stored false would fail the test too.
        assertFalse(mPrefs.contains("setupWifi"));
        launchMain();
        assertNotNull(openDialog());
    }

    @Test
    public void saveNeedsSsidAndLongEnoughPassword() {
        launchMain();
        AlertDialog dialog = openDialog();

        // Five characters is below the eight-character minimum, so Save stays disabled even with
        // an SSID.
        fill(dialog, "Cafe", 2, "12345");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        fill(dialog, "", 2, "secret123");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        fill(dialog, "Cafe", 2, "secret123");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }
}

/*
 * Serves as the shared harness for the other tests and also as a run driven from the command line.
 * A HotspotWifiManager is installed as the Wi-Fi service before any launch. Each launch first
 * clears Robolectric's recorded dialogs and toasts, so later lookups see only that launch. Any
 * input to the settings dialog is followed by idling the main looper, so listeners and validation
 * have run before anything is read.
 */
package com.dranodex.wifihotspotfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wifiradio.HotspotWifiManager;

/**
 * Starts the app: launches the real MainActivity under Robolectric, with the Wi-Fi radio stand-in,
 * and prints what the screen shows. -Dlaunches=N launches it N times in a row. Where the settings
 * dialog is open and -Dssid is given, it types -Dssid, chooses -Dsecurity (0 Open, 1 WPA PSK,
 * 2 WPA2 PSK), types -Dpassword and presses Save.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        installRadio();
        String ssid = System.getProperty("ssid");
        // Integer.getInteger returns 1 when -Dlaunches is absent or not a number, so the default
        // is one launch.
        for (int i = 1; i <= Integer.getInteger("launches", 1); i++) {
            System.out.println("=== Launch " + i);
            MainActivity activity = launchMain();
            print(activity);
            AlertDialog dialog = openDialog();
            // Without -Dssid the dialog is only printed and left untouched.
            if (dialog != null && ssid != null) {
                // -Dsecurity defaults to 0 (Open) and -Dpassword to an empty string, which Open
                // accepts.
                fill(dialog, ssid, Integer.getInteger("security", 0), System.getProperty("password", ""));
                System.out.println("=== Save pressed");
                press(dialog, DialogInterface.BUTTON_POSITIVE);
                print(activity);
            }
        }
    }

    /**
     * Must run before launchMain, so that code fetching WIFI_SERVICE during launch gets this
     * radio. The radio is returned so tests can preset or inspect its state.
     */
    static HotspotWifiManager installRadio() {
        Application application = RuntimeEnvironment.getApplication();
        HotspotWifiManager radio = new HotspotWifiManager(application);
        shadowOf(application).setSystemService(Context.WIFI_SERVICE, radio);
        return radio;
    }

    static MainActivity launchMain() {
        // Resetting first makes getLatestAlertDialog and the latest toast refer only to this
        // launch, not to an earlier one in the same test.
        ShadowAlertDialog.reset();
        ShadowToast.reset();
        // setup() runs create, start, resume and visible, so whatever the activity does on launch
        // has happened when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The settings dialog of the latest launch, when it is open. */
    static AlertDialog openDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog counts as none, so callers can tell an open dialog from one already
        // closed by a button.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static void fill(AlertDialog dialog, String ssid, int security, String password) {
        ((EditText) dialog.findViewById(R.id.ssid)).setText(ssid);
        ((Spinner) dialog.findViewById(R.id.security)).setSelection(security);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        // Idling runs the work queued on the main looper, such as the spinner's selection
        // callback, before the caller checks the buttons.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a dialog button as a person would: a disabled one does nothing. */
    static void press(AlertDialog dialog, int which) {
        Button button = dialog.getButton(which);
        // performClick on a disabled button would still run its listener, so this check keeps Save
        // from acting on invalid input.
        if (button.isEnabled()) {
            button.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(MainActivity activity) {
        System.out.println(((TextView) activity.findViewById(R.id.traffic_info)).getText());
        CheckBox dontShow = activity.findViewById(R.id.check_dont_show);
        System.out.println("[" + (dontShow.isChecked() ? "x" : " ") + "] " + dontShow.getText());
        AlertDialog dialog = openDialog();
        if (dialog != null) {
            Spinner security = dialog.findViewById(R.id.security);
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
            System.out.println("  SSID: " + ((EditText) dialog.findViewById(R.id.ssid)).getText());
            System.out.println("  Security: " + security.getSelectedItem());
            // The password lines print only while the fields group is visible, that is when
            // security is not Open. The password shows as one asterisk per character.
            if (dialog.findViewById(R.id.fields).getVisibility() == View.VISIBLE) {
                int length = ((EditText) dialog.findViewById(R.id.password)).length();
                System.out.println("  Password: " + "*".repeat(length));
                System.out.println("  " + ((TextView) dialog.findViewById(R.id.hint)).getText());
                System.out.println("  [ ] " + ((CheckBox) dialog.findViewById(R.id.show_password)).getText());
            }
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button button = dialog.getButton(which);
                System.out.println("  <" + button.getText() + ">" + (button.isEnabled() ? "" : " (disabled)"));
            }
        }
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        // isFinishing is true once the activity has called finish(); the tests use it to see
        // whether a launch closed itself.
        System.out.println("Finished: " + activity.isFinishing());
    }
}

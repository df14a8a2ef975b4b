/*
 * Lets the user edit a hotspot WifiConfiguration. onCreate prefills the fields from the given
 * config, then watches the SSID, the password and the security spinner. Each change reruns
 * validate(), so Save is enabled only for a non-empty SSID and, unless Open is chosen, a password
 * of at least eight characters. The owner's listener receives both button presses and can read the
 * edited values with getConfig(), which builds a new config from the current widgets.
 */
package com.dranodex.wifihotspotfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Asks for the hotspot's SSID, security and password. Both buttons go to the given listener.
 */
public class WifiApDialog extends AlertDialog implements View.OnClickListener, TextWatcher,
        AdapterView.OnItemSelectedListener {
    /**
     * These are spinner positions and they also index KEY_MGMT, so their order must match the
     * wifi_ap_security array.
     */
    static final int OPEN_INDEX = 0;
    static final int WPA_INDEX = 1;
    static final int WPA2_INDEX = 2;
    // The key management of each entry of the wifi_ap_security array.
    private static final int[] KEY_MGMT = {KeyMgmt.NONE, KeyMgmt.WPA_PSK, KeyMgmt.WPA2_PSK};
    private static final int MIN_PASSWORD_LENGTH = 8;

    private DialogInterface.OnClickListener mListener;
    private WifiConfiguration mWifiConfig;
    private View mView;
    private EditText mSsid;
    private Spinner mSecurity;
    private EditText mPassword;

    public WifiApDialog(Context context, DialogInterface.OnClickListener listener,
            WifiConfiguration wifiConfig) {
        super(context);
        mListener = listener;
        mWifiConfig = wifiConfig;
    }

    /**
     * Picks the strongest key management the config allows by scanning from WPA2 down to WPA.
     * Index 0 is never tested, so a config with no bits set, or with only NONE, maps to Open.
     * Example: a config with WPA_PSK alone skips index 2 and returns 1.
     */
    public static int getSecurityTypeIndex(WifiConfiguration wifiConfig) {
        for (int index = WPA2_INDEX; index > OPEN_INDEX; index--) {
            if (wifiConfig.allowedKeyManagement.get(KEY_MGMT[index])) {
                return index;
            }
        }
        return OPEN_INDEX;
    }

    public WifiConfiguration getConfig() {
        WifiConfiguration config = new WifiConfiguration();
        // The selected position goes straight into KEY_MGMT, so any position past 2 would fall
        // outside the array.
        int index = mSecurity.getSelectedItemPosition();
        config.SSID = mSsid.getText().toString();
        config.allowedKeyManagement.set(KEY_MGMT[index]);
        // For Open the password field is ignored, so preSharedKey stays unset even if text remains
        // in the field.
        if (isSecured()) {
            config.preSharedKey = mPassword.getText().toString();
        }
        return config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        // AlertDialog's onCreate builds the window from the view, title and buttons set before it.
        // getButton(), which validate() uses, returns the buttons only after that call, so setup
        // comes before it and the listeners and validate() come after.
        mView = getLayoutInflater().inflate(R.layout.wifi_ap_dialog, null);
        setView(mView);
        setTitle(R.string.wifi_tether_configure_ap_text);
        setButton(BUTTON_POSITIVE, context.getString(R.string.wifi_save), mListener);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.wifi_cancel), mListener);

        mSsid = mView.findViewById(R.id.ssid);
        mSecurity = mView.findViewById(R.id.security);
        mPassword = mView.findViewById(R.id.password);
        // With no config the fields start empty and the spinner stays at position 0, which is
        // Open.
        if (mWifiConfig != null) {
            mSsid.setText(mWifiConfig.SSID);
            mSecurity.setSelection(getSecurityTypeIndex(mWifiConfig));
            mPassword.setText(mWifiConfig.preSharedKey);
        }
        super.onCreate(savedInstanceState);

        mSsid.addTextChangedListener(this);
        mPassword.addTextChangedListener(this);
        mSecurity.setOnItemSelectedListener(this);
        mView.findViewById(R.id.show_password).setOnClickListener(this);
        showSecurityFields();
        validate();
    }

    private boolean isSecured() {
        return mSecurity.getSelectedItemPosition() != OPEN_INDEX;
    }

    private void showSecurityFields() {
        mView.findViewById(R.id.fields).setVisibility(isSecured() ? View.VISIBLE : View.GONE);
    }

    private void validate() {
        // Example: WPA2 with the password "12345" gives 5 < 8, so Save stays disabled. Open with
        // any non-empty SSID enables Save whatever the password holds.
        getButton(BUTTON_POSITIVE).setEnabled(mSsid.length() > 0
                && (!isSecured() || mPassword.length() >= MIN_PASSWORD_LENGTH));
    }

    /** The show_password box shows the password as plain text. */
    @Override
    public void onClick(View view) {
        // Rebuilding the full input type keeps TYPE_CLASS_TEXT, so only the password variation
        // flips with the box.
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | (((CheckBox) view).isChecked()
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        validate();
    }

    /**
     * A security change can hide or show the password fields and changes whether the password
     * length matters, so both steps run again.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        showSecurityFields();
        validate();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

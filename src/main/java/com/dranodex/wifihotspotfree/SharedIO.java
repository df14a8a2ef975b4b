/*
 * Wraps SharedPreferences for boolean keys. Each call looks up the named private preferences file
 * again instead of holding it, and write() commits synchronously, so a read straight after sees
 * the value.
 */
package com.dranodex.wifihotspotfree;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes boolean values in the SharedPreferences file of the given name.
 */
public class SharedIO {
    private Context mContext;

    public SharedIO(Context context) {
        mContext = context;
    }

    public boolean read(String name, String key, boolean defValue) {
        return prefs(name).getBoolean(key, defValue);
    }

    public void write(String name, String key, boolean value) {
        prefs(name).edit().putBoolean(key, value).commit();
    }

    private SharedPreferences prefs(String name) {
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

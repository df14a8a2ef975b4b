/*
 * Caches two flags from the "hotspot" preferences. load() must run before the getters, which
 * return false until then. save() writes back only dontShowAgain, so this class reads setupWifi
 * but never writes it.
 */
package com.dranodex.wifihotspotfree;

import android.content.Context;

/**
 * The app's settings, kept in the "hotspot" preferences that MainActivity writes through SharedIO.
 */
public class Settings {
    private static final String PREFS = "hotspot";
    private SharedIO mSharedIO;
    private boolean mSetupWifi;
    private boolean mDontShowAgain;

    public Settings(Context context) {
        mSharedIO = new SharedIO(context);
    }

    public void load() {
        mSetupWifi = mSharedIO.read(PREFS, "setupWifi", false);
        mDontShowAgain = mSharedIO.read(PREFS, "dontShowAgain", false);
    }

    public void save() {
        // setupWifi is left untouched, so a stored value survives save().
        mSharedIO.write(PREFS, "dontShowAgain", mDontShowAgain);
    }

    public boolean isSetupWifi() {
        return mSetupWifi;
    }

    public boolean isDontShowAgain() {
        return mDontShowAgain;
    }

    public void setDontShowAgain(boolean dontShowAgain) {
        mDontShowAgain = dontShowAgain;
    }
}

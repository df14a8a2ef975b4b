// Stand-in for the interstitial-ad SDK, which can't be had here: it shows no ad.
package xavier.lib;

import android.app.Activity;
import android.util.Log;

public class XavierAPI {
    final static String TAG = "XavierAPI";

    /** The real SDK shows an interstitial ad after a delay; this stand-in only logs the call. */
    public static void showDelayInterstitial(Activity activity) {
        Log.d(TAG, "showDelayInterstitial: no ad in this stand-in");
    }
}

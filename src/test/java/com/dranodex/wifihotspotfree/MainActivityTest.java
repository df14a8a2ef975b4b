/*
 * Checks what MainActivity's screen shows on launch: the traffic text built from TrafficStats
 * counters, and the check_dont_show box, whose ticked state must carry over into a new activity.
 */
package com.dranodex.wifihotspotfree;

import static com.dranodex.wifihotspotfree.LaunchApp.installRadio;
import static com.dranodex.wifihotspotfree.LaunchApp.launchMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        installRadio();
    }

    @Test
    public void launchShowsTrafficCounters() {
        ShadowTrafficStats.setMobileRxBytes(2048);
        ShadowTrafficStats.setMobileRxPackets(3);
        // 5 * 1024 + 1023 = 6143 bytes is expected as "5 KB", so counts show in whole kilobytes
        // rounded down. Likewise, 2048 gives "2 KB".
        ShadowTrafficStats.setTotalTxBytes(5 * 1024 + 1023);
        ShadowTrafficStats.setTotalTxPackets(7);

        String info = ((TextView) launchMain().findViewById(R.id.traffic_info)).getText().toString();

        assertTrue(info, info.startsWith("Mobile Interface:\nReceived: 2 KB / 3 packets\n"));
        assertTrue(info, info.contains("All Network Interface:\n"));
        assertTrue(info, info.endsWith("Transmitted: 5 KB / 7 packets\n"));
    }

    @Test
    public void dontShowAgainIsKeptAcrossLaunches() {
        CheckBox box = launchMain().findViewById(R.id.check_dont_show);
        assertFalse(box.isChecked());
        // performClick ticks the box like a tap, so the next launch must read the stored value
        // back.
        box.performClick();

        assertTrue(((CheckBox) launchMain().findViewById(R.id.check_dont_show)).isChecked());
    }
}

/*
 * Checks that Daily_Ads_Revenue adds each impression to a TroasCache float in
 * AbsWomenApplication.sharedPref and clears it once the total reaches one cent.
 */
package com.bramerel.sharekit;

import static org.junit.Assert.assertEquals;

import com.AbsWomenApplication;
import com.google.android.gms.ads.AdValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonMethodsTest {

    @Test
    public void revenueIsBatchedUntilItReachesOneCent() {
        CommonMethods methods = new CommonMethods(RuntimeEnvironment.getApplication());
        // 4000 micros is 0.004 per impression; two give 0.008, still under 0.01, so the total
        // stays cached.
        AdValue impression = new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", 4000);

        methods.Daily_Ads_Revenue(impression);
        methods.Daily_Ads_Revenue(impression);
        assertEquals(0.008f, AbsWomenApplication.sharedPref.getFloat("TroasCache", -1), 1e-6f);

        // The third impression reaches 0.012: it is logged and the cache starts again.
        methods.Daily_Ads_Revenue(impression);
        assertEquals(0f, AbsWomenApplication.sharedPref.getFloat("TroasCache", -1), 1e-6f);
    }
}

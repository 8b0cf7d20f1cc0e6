/*
 * Calls FirebaseRemote.fetchRemoteConfig from a bare Activity and idles the main looper so its
 * completion work runs. It then checks the values copied into the default SharedPreferences.
 * subscription must be written as false, not left absent, because the read defaults to true.
 */
package com.belrolor.beautymakeupcamera.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseRemoteTest {

    @Test
    public void fetchCopiesTheActiveConfigIntoTheDefaultPreferences() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new FirebaseRemote(activity).fetchRemoteConfig();
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Values are stored as strings, so loadingad holds "20000", not a number.
        assertEquals("20000", prefs.getString("loadingad", null));
        assertEquals("1", prefs.getString("inter_splash", null));
        assertEquals("0", prefs.getString("native_exit_dialog", null));
        // vipmode "1" is the unpaid default: no subscription is granted.
        assertFalse(prefs.getBoolean("subscription", true));
    }
}

// Stand-in for Firebase Remote Config (not served here): fetches nothing; the defaults from the
// XML given to setDefaultsAsync are the values getString answers.
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Nothing is fetched, so the settings have no use. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** The defaults read from the XML resource replace all earlier defaults. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read;
        try {
            XmlResourceParser parser = currentApplication().getResources().getXml(resourceId);
            try {
                read = readDefaults(parser);
            } finally {
                parser.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "could not read the defaults", e);
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(read);
        }
        return Tasks.forResult(null);
    }

    /** Nothing is fetched, so no fetched value is activated (false); the defaults stay in force. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public synchronized String getString(String key) {
        String value = defaults.get(key);
        return value != null ? value : "";
    }

    /**
     * Reads {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}. An
     * entry without a key is skipped; one without a value maps its key to "".
     */
    private static Map<String, String> readDefaults(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        Map<String, String> read = new HashMap<>();
        String tag = null;
        String key = null;
        String value = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if ("entry".equals(tag)) {
                    key = null;
                    value = null;
                }
            } else if (event == XmlPullParser.TEXT) {
                if ("key".equals(tag)) {
                    key = parser.getText().trim();
                } else if ("value".equals(tag)) {
                    value = parser.getText();
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("entry".equals(parser.getName()) && key != null) {
                    read.put(key, value != null ? value : "");
                }
                tag = null;
            }
        }
        return read;
    }

    /** The running app, which this stand-in needs to read the defaults resource. */
    private static Application currentApplication() throws ReflectiveOperationException {
        return (Application) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
    }
}

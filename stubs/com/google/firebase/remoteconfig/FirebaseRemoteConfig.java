// Stand-in for Firebase Remote Config (not the real library). There is no server: the defaults come
// from the app's XML resource and are active; fetchAndActivate() completes on the main looper and
// fails as offline, unless a run handed values to setRemoteValuesForRun: those then become active
// over the defaults.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();
    private static volatile Map<String, String> sRemoteValuesForRun;

    private final Map<String, String> mDefaults = new HashMap<>();
    private final Map<String, String> mActive = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    /** Values the next fetches activate; null means offline. Only tests call this. */
    public static void setRemoteValuesForRun(Map<String, String> values) {
        sRemoteValuesForRun = values == null ? null : new HashMap<>(values);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try {
            Map<String, String> defaults = readDefaults(resourceId);
            mDefaults.clear();
            mDefaults.putAll(defaults);
            // Setting defaults here also overwrites the active values and drops any fetched ones,
            // unlike Firebase, where defaults are only a fallback beneath the activated values.
            mActive.clear();
            mActive.putAll(defaults);
            source.setResult(null);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, String> remote = sRemoteValuesForRun;
            if (remote == null) {
                source.setException(new IOException("Remote config fetch failed: offline"));
                return;
            }
            mActive.clear();
            mActive.putAll(mDefaults);
            mActive.putAll(remote);
            source.setResult(true);
        });
        return source.getTask();
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(mActive.get(key).trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        // Only true, 1, yes and on (in any case) count as true here, while Firebase also accepts t
        // and y.
        String value = String.valueOf(mActive.get(key)).trim().toLowerCase(Locale.ROOT);
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }

    private static Map<String, String> readDefaults(int resourceId) throws Exception {
        Map<String, String> defaults = new HashMap<>();
        // No context is handed in, so the running application's is used (ActivityThread is hidden).
        Context context = (Context) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value);
                        key = null;
                        value = "";
                    }
                    tag = null;
                }
            }
        }
        return defaults;
    }
}

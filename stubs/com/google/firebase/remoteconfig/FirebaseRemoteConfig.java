// Stand-in for Firebase Remote Config (not the real library). There is no server: the defaults come
// from the app's XML resource (<defaultsMap><entry><key/><value/></entry>...</defaultsMap>), read
// through the running application's context, and become the active values. fetchAndActivate()
// completes on the main looper: with values a run handed in through setRemoteValuesForRun it
// activates them over the defaults and succeeds (result true); without any it fails as offline
// and the defaults stay active.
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
    private static FirebaseRemoteConfig sInstance;
    private static Map<String, String> sRemoteValuesForRun;

    private final Map<String, String> mDefaults = new HashMap<>();
    private final Map<String, String> mActive = new HashMap<>();
    private FirebaseRemoteConfigSettings mSettings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    /** Values the next fetches activate; null means offline. Only tests call this. */
    public static synchronized void setRemoteValuesForRun(Map<String, String> values) {
        sRemoteValuesForRun = values == null ? null : new HashMap<>(values);
    }

    private static synchronized Map<String, String> remoteValuesForRun() {
        return sRemoteValuesForRun == null ? null : new HashMap<>(sRemoteValuesForRun);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        synchronized (this) {
            mSettings = settings;
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        Map<String, String> defaults;
        try {
            defaults = readDefaults(findApplicationContext(), resourceId);
        } catch (Exception e) {
            source.setException(e);
            return source.getTask();
        }
        synchronized (this) {
            mDefaults.clear();
            mDefaults.putAll(defaults);
            mActive.clear();
            mActive.putAll(mDefaults);
        }
        source.setResult(null);
        return source.getTask();
    }

    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, String> remote = remoteValuesForRun();
            if (remote == null) {
                source.setException(new IOException("Remote config fetch failed: offline"));
                return;
            }
            synchronized (this) {
                mActive.clear();
                mActive.putAll(mDefaults);
                mActive.putAll(remote);
            }
            source.setResult(true);
        });
        return source.getTask();
    }

    public long getLong(String key) {
        String value = activeValue(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        String value = activeValue(key);
        if (value == null) {
            return false;
        }
        String v = value.trim().toLowerCase(Locale.ROOT);
        return v.equals("true") || v.equals("1") || v.equals("yes") || v.equals("on");
    }

    private synchronized String activeValue(String key) {
        return mActive.get(key);
    }

    private static Context findApplicationContext() throws Exception {
        Object application = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
        if (application == null) {
            throw new IllegalStateException("No running application to read the defaults from");
        }
        return (Context) application;
    }

    private static Map<String, String> readDefaults(Context context, int resourceId)
            throws Exception {
        Map<String, String> defaults = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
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
                        defaults.put(key, value == null ? "" : value);
                    }
                    tag = null;
                }
                event = parser.next();
            }
        } finally {
            parser.close();
        }
        return defaults;
    }
}

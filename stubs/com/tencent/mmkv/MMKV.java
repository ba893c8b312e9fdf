package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Tencent's MMKV key-value store: the served AAR's native library can't load on the
 * JVM. It keeps the context that initialize gets and stores through Android's SharedPreferences,
 * with just the members that SPRepository's delegations call.
 */
public final class MMKV {
    private static Context context;

    private final String name;

    private MMKV(String name) {
        this.name = name;
    }

    /** The store of the context that initialize was given last (each process start initializes anew). */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Keeps the application context and returns the folder the values live under. */
    public static String initialize(Context context) {
        MMKV.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // MMKV's own initialize answers the files/mmkv folder; this answers the shared_prefs
        // folder instead.
        return MMKV.context.getFilesDir().getParent() + "/shared_prefs";
    }

    public static MMKV defaultMMKV() {
        if (context == null) throw new IllegalStateException("MMKV.initialize(context) was not called");
        return new MMKV("mmkv.default");
    }

    public boolean encode(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return prefs().edit().putFloat(key, value).commit();
    }

    /** A null value removes the key, so that decodeString answers its default again. */
    public boolean encode(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    /**
     * Reading a key stored with another type throws ClassCastException here; MMKV does not throw.
     */
    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public float decodeFloat(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void removeValueForKey(String key) {
        prefs().edit().remove(key).commit();
    }

    public boolean containsKey(String key) {
        return prefs().contains(key);
    }
}

/*
 * Process-wide holder of the application Context for SDK helpers. setContext must run first; after
 * that, getAssets and getCacheDir read through the stored Context. Before setContext, or once the
 * weak reference has cleared, both log an error and return null or an empty string respectively.
 */
package com.fenriro.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;

@Keep
public final class ContextProvider {
    private static WeakReference<Context> sContext = new WeakReference<>(null);

    public static void setContext(Context context) {
        // Storing getApplicationContext means an Activity passed in is not the object held;
        // passing a null context throws NullPointerException here.
        sContext = new WeakReference<>(context.getApplicationContext());
    }

    public static Context getContext() {
        return sContext.get();
    }

    public static AssetManager getAssets() {
        Context context = sContext.get();
        if (context != null) {
            return context.getAssets();
        } else {
            printError();
            return null;
        }
    }

    public static String getCacheDir() {
        Context context = sContext.get();
        if (context != null) {
            return context.getCacheDir().getAbsolutePath();
        } else {
            printError();
            return "";
        }
    }

    private ContextProvider() {
        // Nothing to do
    }

    private static void printError() {
        Log.e("ContextProvider", "`Context` is null, call `com.fenriro.sdk.utils.ContextProvider.setContext` first.");
    }
}

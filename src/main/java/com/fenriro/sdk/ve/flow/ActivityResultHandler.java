package com.fenriro.sdk.ve.flow;

import androidx.activity.result.ActivityResultCallback;

import callbacks.Callbacks;
import events.EventListener;

import java.util.Map;

/**
 * Serves two roles: a result callback for the gallery permission request and a Callbacks listener
 * that forwards invoke to an EventListener.
 */
public final class ActivityResultHandler implements ActivityResultCallback, Callbacks.Listener {
    public final Object activity;

    public ActivityResultHandler(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // The stored object must be a VideoCreationActivity and the result a Map, or this throws
        // ClassCastException.
        VideoCreationActivity.onGalleryPermissionsResult((VideoCreationActivity) this.activity, (Map) obj);
    }

    @Override
    public final void invoke(Object obj) {
        ((EventListener) obj).onEvent();
    }
}

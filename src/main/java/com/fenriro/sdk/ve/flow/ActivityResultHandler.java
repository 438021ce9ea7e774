package com.fenriro.sdk.ve.flow;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.Map;

/**
 * Serves two roles: a result callback for the gallery permission request and an ExoPlayer listener
 * event that tells a Player.Listener of the first rendered frame.
 */
public final class ActivityResultHandler implements ActivityResultCallback<Map<String, Boolean>>, ListenerSet.Event<Player.Listener> {
    public final Object activity;

    public ActivityResultHandler(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void onActivityResult(Map<String, Boolean> obj) {
        // The stored object must be a VideoCreationActivity, or this throws ClassCastException.
        VideoCreationActivity activity = (VideoCreationActivity) this.activity;
        activity.onGalleryPermissionsResult(activity, obj);
    }

    @Override
    public final void invoke(Player.Listener obj) {
        obj.onRenderedFirstFrame();
    }
}

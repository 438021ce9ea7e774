/*
 * Forwards the result of a multiple-permission request, a map from permission name to granted
 * flag, to the stored activity's required-permissions handler, passing that activity as the first
 * argument.
 */
package com.fenriro.sdk.ve.flow;

import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

public final class ActivityMapResultHandler implements ActivityResultCallback<Map<String, Boolean>> {
    public final Object activity;

    public ActivityMapResultHandler(Object obj) {
        this.activity = obj;
    }

    @Override
    public final void onActivityResult(Map<String, Boolean> obj) {
        // The stored object must be a VideoCreationActivity.
        VideoCreationActivity activity = (VideoCreationActivity) this.activity;
        activity.onRequiredPermissionsResult(activity, obj);
    }
}

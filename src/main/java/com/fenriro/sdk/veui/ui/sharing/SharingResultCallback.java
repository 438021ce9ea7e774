/*
 * Forwards an activity result carrying Unit straight to VideoSharingFragment.onSharingResult, and
 * offers a helper that joins two strings.
 */
package com.fenriro.sdk.veui.ui.sharing;

import androidx.activity.result.ActivityResultCallback;

import kotlin.Unit;

public final class SharingResultCallback implements ActivityResultCallback<Unit> {
    /**
     * Returns the builder rather than a String so callers can keep appending; a null argument is
     * appended as "null".
     */
    public static StringBuilder concat(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Unit obj) {
        VideoSharingFragment.onSharingResult(obj);
    }
}

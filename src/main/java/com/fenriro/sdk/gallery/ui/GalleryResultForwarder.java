/*
 * Receives fragment results and forwards the request key and bundle, together with the held
 * gallery fragment, to GalleryFragment's static onPreviewResult.
 */
package com.fenriro.sdk.gallery.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentResultListener;

public final class GalleryResultForwarder implements FragmentResultListener {
    public final GalleryFragment fragment;

    public GalleryResultForwarder(@NonNull GalleryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes the request key and bundle on to GalleryFragment.onPreviewResult.
     */
    @Override
    public void onFragmentResult(@NonNull String str, @NonNull Bundle bundle) {
        GalleryFragment.onPreviewResult(fragment, str, bundle);
    }
}

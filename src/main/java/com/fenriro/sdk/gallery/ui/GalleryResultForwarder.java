package com.fenriro.sdk.gallery.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.k0_2;

public final class GalleryResultForwarder implements k0_2 {
    public final GalleryFragment fragment;

    public GalleryResultForwarder(@NonNull GalleryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes the bundle and string on to GalleryFragment.onPreviewResult, string before bundle.
     */
    @Override
    public void a(Bundle bundle, String str) {
        GalleryFragment.onPreviewResult(fragment, str, bundle);
    }
}

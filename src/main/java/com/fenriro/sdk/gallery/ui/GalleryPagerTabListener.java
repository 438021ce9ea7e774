package com.fenriro.sdk.gallery.ui;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.d_2;

public final class GalleryPagerTabListener implements d_2.b_2 {
    public final GalleryPagerFragment pagerFragment;

    /**
     * Keeps a reference to the pager fragment it was created for.
     */
    public GalleryPagerTabListener(@NonNull GalleryPagerFragment pagerFragment) {
        this.pagerFragment = pagerFragment;
    }

}

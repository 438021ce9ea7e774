/*
 * Lets a material TabLayoutMediator configure each gallery tab by forwarding the tab and its
 * position to the pager fragment's configureTab.
 */
package com.fenriro.sdk.gallery.ui;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class GalleryPagerTabListener implements TabLayoutMediator.TabConfigurationStrategy {
    public final GalleryPagerFragment pagerFragment;

    public GalleryPagerTabListener(@NonNull GalleryPagerFragment pagerFragment) {
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        pagerFragment.configureTab(tab, position);
    }

}

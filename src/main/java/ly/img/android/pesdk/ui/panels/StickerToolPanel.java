/*
 * Lets the user pick an image sticker. A horizontal category list feeds either a grid of stickers
 * or a custom sticker fragment inside an expandable container. Choosing a sticker either adds a
 * new image sticker layer to LayerListSettings and selects it, or, when an image sticker layer was
 * selected at attach time, swaps that layer's sticker. Custom sticker fragments are tagged with a
 * shared prefix plus the category id, created on first use, and shown or hidden as categories
 * change. They are removed on attach and detach. Gallery picks and fragment picks both register a
 * temporary asset in AssetConfig before the sticker is chosen on the main thread.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ly.img.android.PESDK;
import ly.img.android.SourceType;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.AbstractAsset;
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.activity.ImgLyActivity;
import ly.img.android.pesdk.ui.adapter.DataSourceInterface;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiStateSticker;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.CustomStickerCategoryItem;
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem;
import ly.img.android.pesdk.ui.panels.item.PersonalStickerAddItem;
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem;
import ly.img.android.pesdk.ui.sticker.R;
import ly.img.android.pesdk.ui.sticker.custom.CustomStickerSelectedListener;
import ly.img.android.pesdk.ui.sticker.custom.CustomStickersFragment;
import ly.img.android.pesdk.ui.utils.IntentUtils;
import ly.img.android.pesdk.ui.widgets.DraggableExpandView;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Panel details:
 * <ul>
 * <li><b>Sticker selection screen</b></li>
 * </ul>
 *
 * @see UiConfigSticker
 * @see ImageStickerAsset
 */

public class StickerToolPanel extends AbstractToolPanel implements DataSourceListAdapter.OnItemClickListener<AbstractIdItem>, DataSourceArrayList.Callback, CustomStickerSelectedListener {
    public static final String TOOL_ID = "imgly_tool_sticker_selection";
    /**
     * Shared by every instance because it is static; onAttached sets its data, type and MIME extra
     * each time, and useGalleryUploadAction launches only a copy of it.
     */
    public static Intent STICKER_PICKER_INTENT = IntentUtils.getImagePickerIntent(false);
    /**
     * Fragment tags are this prefix followed by the category id, so hide and remove can find all
     * custom fragments with a contains check.
     */
    private static final String CUSTOM_STICKERS_FRAGMENT_TAG = "CUSTOM_STICKERS_FRAGMENT_TAG";

    private static final int LAYOUT = R.layout.imgly_panel_tool_sticker;
    private DataSourceListAdapter categoryListAdapter;
    private HorizontalListView listView;
    private DraggableExpandView expandView;
    private DataSourceListAdapter gridAdapter;
    private RecyclerView gridView;
    private AssetConfig assetConfig;
    /**
     * Snapshot taken in onAttached; null means a chosen sticker becomes a new layer instead of
     * replacing an existing layer's sticker.
     */
    private ImageStickerLayerSettings selectedSticker;
    /**
     * Set on the first sticker click so later sticker clicks are ignored. Only the replace path in
     * chooseSticker and onDetached reset it, so after a new layer is attached it stays set until
     * the panel detaches.
     */
    private boolean clickedOnSticker = false;
    private FragmentContainerView customStickersContainer;

    private LayerListSettings layerSettings;
    private UiConfigSticker uiConfigSticker;
    private UiStateSticker uiStateSticker;

    @Keep
    public StickerToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
        layerSettings = stateHandler.getSettingsModel(LayerListSettings.class);
        uiConfigSticker = stateHandler.getSettingsModel(UiConfigSticker.class);
        uiStateSticker = stateHandler.getStateModel(UiStateSticker.class);
    }

    /**
     * Matches by type, not by tag, so any CustomStickersFragment in the manager is told the panel
     * closed.
     */
    private void dispatchPanelClosedToCustomStickerFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof CustomStickersFragment) {
                ((CustomStickersFragment) fragment).onStickerPanelClosed();
            }
        }
    }

    /**
     * The transaction is created lazily, so nothing is committed when no tagged fragment matches.
     * Passing null hides every tagged fragment. The commit is asynchronous.
     */
    private void findAndHideAllCustomStickerFragments(Fragment except) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        FragmentTransaction transaction = null;
        for (Fragment fragment : fragments) {
            if (fragment != except) {
                String tag = fragment.getTag();
                if (tag != null && tag.contains(CUSTOM_STICKERS_FRAGMENT_TAG)) {
                    if (transaction == null) {
                        transaction = fragmentManager.beginTransaction();
                    }
                    transaction.hide(fragment);
                }
            }
        }
        if (transaction != null) {
            transaction.commit();
        }
    }

    /**
     * Uses commitNow so the fragments are gone before this method returns; a later
     * findFragmentByTag with the same tag then finds nothing and the fragment is created again.
     */
    private void findAndRemoveAllCustomStickerFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = null;
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            String tag = fragment.getTag();
            if (tag != null && tag.contains(CUSTOM_STICKERS_FRAGMENT_TAG)) {
                if (transaction == null) {
                    transaction = fragmentManager.beginTransaction();
                }
                transaction.remove(fragment);
            }
        }
        if (transaction != null) {
            transaction.commitNow();
        }
    }

    /**
     * Returns null when no fragment carries the tag; any fragment found under the prefix is
     * assumed to be a CustomStickersFragment.
     */
    private CustomStickersFragment findCustomStickersFragment(String targetTag) {
        Fragment result = getSupportFragmentManager().findFragmentByTag(CUSTOM_STICKERS_FRAGMENT_TAG + targetTag);
        if (result == null) {
            return null;
        }
        return (CustomStickersFragment) result;
    }

    @Override
    public void onAttached(final Context context, final View root) {
        super.onAttached(context, root);
        // Clears custom fragments left from an earlier attach, so onItemClick never reuses a
        // fragment whose listener points at an older panel.
        findAndRemoveAllCustomStickerFragments();

        STICKER_PICKER_INTENT.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        STICKER_PICKER_INTENT.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*",});

        // Read once here; chooseSticker decides between replacing and adding from this value.
        selectedSticker = getStickerLayerSettings();
        gridView = root.findViewById(R.id.grid);
        listView = root.findViewById(ly.img.android.pesdk.ui.R.id.optionList);
        expandView = root.findViewById(R.id.expandView);
        customStickersContainer = root.findViewById(R.id.custom_stickers_container);

        // List View
        final DataSourceArrayList stickerLists = uiConfigSticker.getStickerLists();
        // We want to get info when the list is changing
        stickerLists.addCallback(this);
        if (listView != null) {
            categoryListAdapter = new DataSourceListAdapter();
            categoryListAdapter.setData(stickerLists);
            categoryListAdapter.setOnItemClickListener(this);
            listView.setAdapter(categoryListAdapter);
        }

        // Grid View
        if (gridView != null) {
            gridAdapter = new DataSourceListAdapter();
            gridAdapter.setOnItemClickListener(this);
            gridView.setAdapter(gridAdapter);
        }
        // Select the stored category, or else the first category item in the list
        DataSourceInterface item = categoryListAdapter.getEntityAt(uiStateSticker.getSelectedCategory());
        // If the stored index holds an item that is neither category type, the loop rescans from
        // index 0. Example: stored index 1 gives a non-category item, so the entity at 0 is
        // checked, then 1, stopping at the first category. A null item ends the loop and nothing
        // is selected.
        int position = 0;
        while (item != null && !(item instanceof StickerCategoryItem) && !(item instanceof CustomStickerCategoryItem) && position < categoryListAdapter.getItemCount()) {
            item = categoryListAdapter.getEntityAt(position);
            position++;
        }

        if (item != null) {
            categoryListAdapter.dispatchOnItemClick(item);
            categoryListAdapter.setSelection(item);
        }
    }

    private ImageStickerLayerSettings getStickerLayerSettings() {
        AbsLayerSettings layerSettings = this.layerSettings.getSelected();
        if (layerSettings instanceof ImageStickerLayerSettings) {
            return ((ImageStickerLayerSettings) layerSettings);
        }
        return null;
    }

    /**
     * Only accepting clears the layer selection; cancelling leaves the current selection as it is.
     */
    @Override
    public int onBeforeDetach(final View root, final boolean buttonActionIsAccept) {
        if (buttonActionIsAccept) {
            layerSettings.setSelected(null);
        }
        return super.onBeforeDetach(root, buttonActionIsAccept);
    }

    /**
     * Static wrapper so the runnable posted in onItemClick can open the view of a given panel.
     */
    public static void openExpandView(StickerToolPanel form) {
        form.openExpandView();
    }

    private void openExpandView() {
        expandView.open();
    }

    /**
     * The list slides up by its full height and the expand view by half of its height while both
     * fade in over 300 ms; heights read as zero before the views are laid out.
     */
    @Override
    public Animator createShowAnimator(View root) {
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(listView, View.ALPHA, 0, 1),
                ObjectAnimator.ofFloat(expandView, View.ALPHA, 0, 1),

                ObjectAnimator.ofFloat(listView, View.TRANSLATION_Y, listView.getHeight(), 0f),
                ObjectAnimator.ofFloat(expandView, View.TRANSLATION_Y, expandView.getHeight() / 2f, 0f)
        );

        animatorSet.addListener(new SetHardwareAnimatedViews(listView, expandView));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    /**
     * Fades the whole root out while moving it down by the list's height.
     */
    @Override
    public Animator createExitAnimator(View root) {
        final AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(root, View.ALPHA, 1, 0),
                ObjectAnimator.ofFloat(root, View.TRANSLATION_Y, 0, listView.getHeight())
        );
        animatorSet.addListener(new SetHardwareAnimatedViews(root));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @Override
    public Class<? extends Settings<?>>[] getHistorySettings() {
        // Declares LayerListSettings as the settings whose history this panel works with.
        return new Class[]{LayerListSettings.class};
    }

    /**
     * Fragments are notified before they are removed; in the other order the removed fragments
     * would no longer be in the manager's list.
     */
    @Override
    public void onDetach() {
        // Handle CustomStickerFragments
        dispatchPanelClosedToCustomStickerFragments();
        findAndRemoveAllCustomStickerFragments();
    }

    @Override
    public void onDetached() {
        clickedOnSticker = false;
    }

    /**
     * Builds the layer model from the asset through the state handler, adds it, selects it, then
     * saves the local state.
     */
    public void attachSticker(final ImageStickerAsset item) {
        SpriteLayerSettings stateModel = getStateHandler().createLayerSettingsModel(ImageStickerLayerSettings.class, item);
        layerSettings.addLayer(stateModel);
        layerSettings.setSelected(stateModel);
        saveLocalState();
    }

    /**
     * With no layer selected at attach, a new layer is added. Otherwise the selected layer's
     * sticker is swapped and the guard flag is cleared so another sticker can replace it again.
     */
    public void chooseSticker(final ImageStickerAsset item) {
        if (selectedSticker == null) {
            attachSticker(item);
        } else {
            selectedSticker.setStickerConfig(item);
            // For assets with no options, the layer's solid and colorize colors are both reset to
            // 0.
            if (ImageStickerAsset.OPTION_MODE.NO_OPTIONS.equals(item.getOptionMode())) {
                selectedSticker.setStickerSolidColor(0x0);
                selectedSticker.setStickerColorizeColor(0x0);
            }
            clickedOnSticker = false;
        }
        if (expandView != null) {
            expandView.close();
        }
    }

    @Override
    public int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    public void onItemClick(final AbstractIdItem item) {
        // The sticker branch comes first; while clickedOnSticker is set, a sticker item matches
        // none of the later branches and the click is ignored.
        if (!clickedOnSticker && item instanceof ImageStickerItem) {
            clickedOnSticker = true;
            chooseSticker(((ImageStickerItem) item).getData(assetConfig.getAssetMap(ImageStickerAsset.class)));
        } else if (item instanceof PersonalStickerAddItem) {
            useGalleryUploadAction();
        } else if (item instanceof StickerCategoryItem) {
            gridView.setVisibility(View.VISIBLE);
            customStickersContainer.setVisibility(View.GONE);
            findAndHideAllCustomStickerFragments(null);
            // The category's adapter position is stored in UI state; onAttached and the list
            // removal callbacks read it back.
            int oldSelected = categoryListAdapter.getPosition(item);
            uiStateSticker.setSelectedCategory(oldSelected);
            // Scrolls back to the top before the grid receives the new category's stickers.
            gridView.scrollToPosition(0);
            gridAdapter.setData(((StickerCategoryItem) item).getStickerList());
            // Posted to the view's queue instead of opened at once, so it runs after the
            // visibility changes above are handled.
            if (expandView != null) expandView.post(() -> openExpandView(this));
        } else if (item instanceof CustomStickerCategoryItem) {
            CustomStickersFragment stickersFragment = findCustomStickersFragment(item.getId());
            gridView.setVisibility(View.GONE);
            customStickersContainer.setVisibility(View.VISIBLE);
            int oldSelected = categoryListAdapter.getPosition(item);
            uiStateSticker.setSelectedCategory(oldSelected);
            // The fragment is created from its class's no-arg constructor. Any failure is caught
            // and printed, leaving the container visible but empty.
            if (stickersFragment == null) {
                Class<? extends CustomStickersFragment> fragmentClass =
                        ((CustomStickerCategoryItem) item).getFragmentClass();
                try {
                    stickersFragment = fragmentClass.newInstance();
                    stickersFragment.setStickerSelectedListener(this);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.custom_stickers_container, stickersFragment,
                            CUSTOM_STICKERS_FRAGMENT_TAG + item.getId());
                    // Committed synchronously so the fragment is in the manager before
                    // findAndHideAllCustomStickerFragments excludes it below; state loss is
                    // allowed so this does not throw after state is saved.
                    transaction.commitNowAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(stickersFragment);
                transaction.commitNowAllowingStateLoss();
            }
            // Hides every other custom fragment. If creation failed, stickersFragment is null and
            // all of them are hidden.
            findAndHideAllCustomStickerFragments(stickersFragment);
            if (expandView != null) expandView.post(() -> openExpandView());
        }
    }

    public void useGalleryUploadAction() {
        final ImgLyActivity activity = getActivity();
        // A copy is launched, so the shared static intent is never handed over itself.
        final Intent chooseIntent = new Intent(STICKER_PICKER_INTENT);
        try {
            activity.getActivityResult(chooseIntent, (resultCode, result) -> {
                // Results other than RESULT_OK are dropped without a message.
                if (resultCode == Activity.RESULT_OK) {
                    // Only image sources become stickers; any other detected type shows a toast.
                    if (SourceType.detectTypeSafe(result.getData()) == SourceType.IMAGE) {
                        final ImageStickerAsset stickerAsset = ImageStickerAsset.createTemporaryStickerAsset(result.getData());
                        StateHandler stateHandler = getStateHandler();
                        AssetConfig assetConfig = stateHandler.get(AssetConfig.class);
                        assetConfig.addAsset(new AbstractAsset[]{stickerAsset});
                        // Gallery stickers also go into the personal sticker list; stickers picked
                        // in fragments in onStickerSelected do not.
                        stateHandler.get(UiConfigSticker.class).addToPersonalStickerList(ImageStickerItem.createFromAsset(stickerAsset));
                        ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                            @Override
                            public void run() {
                                chooseSticker(stickerAsset);
                            }
                        });
                    } else {
                        Toast.makeText(PESDK.getAppContext(), ly.img.android.R.string.imgly_unknown_source_from_gallery, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (ActivityNotFoundException ignored) {
            // Thrown when no app can handle the picker intent.
            Toast.makeText(PESDK.getAppContext(), ly.img.android.R.string.imgly_no_gallery_found, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void listItemAdded(List model, int index) {

    }

    @Override
    public void listItemsAdded(List model, int index, int count) {

    }

    @Override
    public void beforeListItemRemoved(List model, int index) {

    }

    @Override
    public void listItemRemoved(List model, final int index) {
        // After 100 ms, if the removed index was the selected category, the item now at that index
        // is clicked and selected. Example: category 2 selected, item 2 removed, so the item that
        // was at 3 is shown.
        listView.postDelayed(() -> {
            if (uiStateSticker.getSelectedCategory() == index) {
                categoryListAdapter.dispatchOnItemClick(index);
                categoryListAdapter.setSelection(index);
            }
        }, 100);
    }

    @Override
    public void listItemChanged(List model, int index) {

    }

    @Override
    public void listInvalid(List model) {

    }

    @Override
    public void beforeListItemsRemoved(List model, int index, int count) {

    }

    @Override
    public void listItemsRemoved(List model, final int index, final int count) {
        // Same as the single removal, but for a range. Example: selected 4, removal at index 3
        // with count 2 covers 3 and 4, so the item now at index 4 (formerly at 6) is clicked and
        // selected.
        listView.postDelayed(() -> {
            if (uiStateSticker.getSelectedCategory() >= index
                    && uiStateSticker.getSelectedCategory() < index + count) {
                categoryListAdapter.dispatchOnItemClick(uiStateSticker.getSelectedCategory());
                categoryListAdapter.setSelection(uiStateSticker.getSelectedCategory());
            }
        }, 100);
    }

    @Override
    public void onStickerSelected(ImageSource source) {
        final ImageStickerAsset stickerAsset = ImageStickerAsset.
                createTemporaryStickerAsset(source);
        StateHandler stateHandler = getStateHandler();
        AssetConfig assetConfig = stateHandler.get(AssetConfig.class);
        assetConfig.addAsset(new AbstractAsset[]{stickerAsset});
        ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
            @Override
            public void run() {
                chooseSticker(stickerAsset);
            }
        });
    }
}

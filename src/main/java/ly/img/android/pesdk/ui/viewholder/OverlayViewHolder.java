/*
 * Binds one overlay entry of a list adapter to its row view: a label, a thumbnail, an intensity
 * percentage and two selection markers. bindData(item) runs first and either shows a static
 * thumbnail at once or hides the image with alpha 0. For items without a static thumbnail,
 * createAsyncData renders a bitmap and bindData(item, bitmap) then shows it at full alpha. The
 * none item, matched by its id, keeps its markers and value text hidden through a flag that
 * bindData sets and setSelectedState reads. The intensity text is refreshed by the
 * OverlaySettings.INTENSITY event.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import ly.img.android.PESDK;
import ly.img.android.pesdk.annotations.OnEvent;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.overlay.R;
import ly.img.android.pesdk.ui.panels.item.OverlayItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

/**
 * This ViewHolder can be used to show overlay thumbnails.
 */
@Keep
public class OverlayViewHolder extends DataSourceListAdapter.DataSourceViewHolder<OverlayItem, Bitmap> implements View.OnClickListener {

    public static boolean SHOW_PREVIEW_IMAGE_ON_NONE_OVERLAY_ITEM = true;

    protected final ImageSourceView imageView;
    protected final TextView labelTextView;
    protected final TextView valueTextView;
    public final View contentHolder;
    protected final ImageSourceView selectedOverlay;
    protected final ImageSourceView selectedShuffle;
    /**
     * Set in bindData and read in setSelectedState, so the holder must be bound to its current
     * item before a selection update can hide or show the value text correctly.
     */
    private boolean isNoneOverlayItem = false;

    @Keep
    public OverlayViewHolder(View itemView) {
        super(itemView);
        // Any of these lookups gives null when the layout has no such id; the methods below check
        // every view for null except contentHolder, which must exist because a click listener is
        // set on it at once.
        imageView = itemView.findViewById(R.id.image);
        labelTextView = itemView.findViewById(R.id.label);
        valueTextView = itemView.findViewById(R.id.value);
        contentHolder = itemView.findViewById(R.id.contentHolder);
        selectedOverlay = itemView.findViewById(R.id.selected_overlay);
        selectedShuffle = itemView.findViewById(R.id.selected_shuffle);

        contentHolder.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A tap anywhere in contentHolder sends both the selection and the item click, selection
        // first.
        dispatchSelection();
        dispatchOnItemClick();
    }

    @OnEvent("OverlaySettings.INTENSITY")
    public void onValueChanged(OverlaySettings overlaySettings) {
        if (valueTextView != null) {
            // The intensity is scaled to a whole percent before formatting: an intensity of 0.456
            // gives round(45.6) = 46.
            final String valueText = PESDK.getAppResource().getString(
                R.string.pesdk_overlay_text_intensityValue,
                Math.round(overlaySettings.getIntensity() * 100));
            valueTextView.setText(valueText);
        }

    }

    @Override
    public void setSelectedState(boolean isSelected) {
        contentHolder.setSelected(isSelected);
        if (valueTextView != null) {
            // The value text shows only for a selected item that is not the none item; INVISIBLE
            // keeps its layout space so the row does not shift.
            valueTextView.setVisibility(isSelected && !isNoneOverlayItem ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public Bitmap createAsyncData(OverlayItem dataItem) {
        // Null means no async bitmap, because bindData has already set the static source for such
        // items.
        if (dataItem.hasStaticThumbnail()) {
            return null;
        }
        // The thumbnail edge is 64 density units turned into pixels: at uiDensity 2.5 this is
        // round(160.0) = 160.
        int size = Math.round(64 * uiDensity);
        return dataItem.getThumbnailBitmap(size);
    }

    @Override
    public void bindData(OverlayItem dataItem) {
        if (labelTextView != null) {
            labelTextView.setText(dataItem.getName());
        }

        // Only an exact id match marks the none item; every other id counts as a normal overlay.
        isNoneOverlayItem = "imgly_overlay_none".equals(dataItem.getId());

        if (selectedOverlay != null) {
            selectedOverlay.setVisibility(isNoneOverlayItem ? View.INVISIBLE : View.VISIBLE);
        }

        if (selectedShuffle != null) {
            selectedShuffle.setVisibility(isNoneOverlayItem ? View.INVISIBLE : View.VISIBLE);
        }

        if (imageView != null) {
            if (dataItem.hasStaticThumbnail()) {
                imageView.setAlpha(1f);
                imageView.setImageSource(dataItem.getThumbnailSource());
            } else {
                // Alpha 0 hides any image left from an earlier bind until the async bitmap
                // arrives.
                imageView.setAlpha(0f);
            }
        }
    }

    @Override
    public void bindData(OverlayItem dataItem, Bitmap dataType) {
        if (imageView != null) {
            // Restores the alpha that bindData(item) set to 0 for items without a static
            // thumbnail.
            imageView.setAlpha(1f);
            imageView.setImageBitmap(dataType);
        }
    }
}

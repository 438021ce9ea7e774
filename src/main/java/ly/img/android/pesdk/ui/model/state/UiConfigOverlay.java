/*
 * Holds two item lists for a settings-backed overlay UI config, overlays and blend modes, and
 * carries both across Parcel round-trips. A new instance starts with an empty overlay list and
 * nine blend-mode entries. Every setter replaces list contents in place, so references from the
 * getters stay current. hasChanges and hasNonDefaults always return false, so the config never
 * reports itself as modified. The parcel format is the superclass state, then the overlay list,
 * then the blend-mode list, and the writer and the Parcel constructor must keep that order.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.model.constant.BlendMode;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.overlay.R;
import ly.img.android.pesdk.ui.panels.item.BlendModeItem;
import ly.img.android.pesdk.ui.panels.item.OverlayItem;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

public class UiConfigOverlay extends Settings<UiConfigOverlay.Event> {
    private DataSourceIdItemList<OverlayItem> overlayList = new DataSourceIdItemList<OverlayItem>();
    private DataSourceIdItemList<BlendModeItem> blendModeList = new DataSourceIdItemList<>();

    public UiConfigOverlay() {
        super(Event.class);

        // Seeds the default blend modes in display order, from NORMAL through COLOR_BURN, each
        // paired with its label id. The Parcel constructor skips this and takes whatever list was
        // written.
        blendModeList.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeNormal, BlendMode.NORMAL));
        blendModeList.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeMultiply, BlendMode.MULTIPLY));
        blendModeList.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeOverlay, BlendMode.OVERLAY));
        blendModeList.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeScreen, BlendMode.SCREEN));
        blendModeList.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeLighten, BlendMode.LIGHTEN));
        blendModeList.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeSoftLight, BlendMode.SOFT_LIGHT));
        blendModeList.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeHardLight, BlendMode.HARD_LIGHT));
        blendModeList.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeDarken, BlendMode.DARKEN));
        blendModeList.add(new BlendModeItem(R.string.pesdk_overlay_button_blendModeColorBurn, BlendMode.COLOR_BURN));
    }

    public DataSourceIdItemList<OverlayItem> getOverlayList() {
        return overlayList;
    }

    public void setOverlayList(List<OverlayItem> overlayList) {
        this.overlayList.set(overlayList);
    }

    /**
     * Clears the overlays, then appends each list in argument order; with no arguments the overlay
     * list ends up empty.
     */
    public void setOverlayList(List<OverlayItem>... overlayList) {
        this.overlayList.clear();
        for (List<OverlayItem> overlay : overlayList) {
            this.overlayList.addAll(overlay);
        }
    }

    public void setOverlayList(OverlayItem... items) {
        overlayList.set(Arrays.asList(items));
    }

    public DataSourceIdItemList<BlendModeItem> getBlendModeList() {
        return blendModeList;
    }

    /**
     * Replaces the nine defaults completely; nothing of the defaults is kept unless the given list
     * contains it.
     */
    public void setBlendModeList(List<BlendModeItem> blendModeList) {
        this.blendModeList.set(blendModeList);
    }

    /**
     * Same as the list setter; an empty call clears every blend mode, defaults included.
     */
    public void setBlendModeList(BlendModeItem... items) {
        blendModeList.set(Arrays.asList(items));
    }

    @Override
    public boolean hasChanges() {
        return false;
    }

    @Override
    public boolean hasNonDefaults() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @StateEvents
    public enum Event {CONFIG_DIRTY}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.overlayList);
        // Must come after the overlay list, because the constructor reads the overlay list first.
        dest.writeList(this.blendModeList);
    }

    public UiConfigOverlay(Parcel in) {
        super(in);
        // Each list is rebuilt with its own item class's loader, in the order the writer wrote
        // them.
        this.overlayList = DataSourceIdItemList.createTypedDataSourceIdItemList(in,
                OverlayItem.class.getClassLoader());
        this.blendModeList = DataSourceIdItemList.createTypedDataSourceIdItemList(in,
                BlendModeItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<UiConfigOverlay> CREATOR = new Parcelable
            .Creator<UiConfigOverlay>() {
        @Override
        public UiConfigOverlay createFromParcel(Parcel source) {
            return new UiConfigOverlay(source);
        }

        @Override
        public UiConfigOverlay[] newArray(int size) {
            return new UiConfigOverlay[size];
        }
    };
}

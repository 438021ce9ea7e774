/*
 * Settings object holding the crop aspect choices of the transform UI, plus the mode that decides
 * when the crop tool is forced open. The constructor builds a default list: a reset item, a free
 * crop item, a square item and three toggle items, each pairing an identifier with its swapped
 * counterpart. The list setters replace that list in place and return this for chaining. The
 * object reports no non-defaults and no changes, and it writes the list and the mode to a Parcel.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.panels.item.CropAspectItem;
import ly.img.android.pesdk.ui.panels.item.CropResetItem;
import ly.img.android.pesdk.ui.panels.item.ToggleAspectItem;
import ly.img.android.pesdk.ui.transform.R;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

public class UiConfigAspect extends Settings<UiConfigAspect.Event> {

    public static final Parcelable.Creator<UiConfigAspect> CREATOR
            = new Parcelable.Creator<UiConfigAspect>() {
        @Override
        public UiConfigAspect createFromParcel(Parcel source) {
            return new UiConfigAspect(source);
        }

        @Override
        public UiConfigAspect[] newArray(int size) {
            return new UiConfigAspect[size];
        }
    };
    private DataSourceIdItemList<CropAspectItem> aspectList;
    private ForceCrop forceCropMode = ForceCrop.SHOW_TOOL_WHEN_CROP_UNMATCHED;

    public UiConfigAspect() {
        super(Event.class);
        this.aspectList = new DataSourceIdItemList<>();

        aspectList.add(new CropResetItem());
        aspectList.add(new CropAspectItem(
                "imgly_crop_free",
                R.string.pesdk_transform_button_freeCrop,
                ImageSource.create(R.drawable.imgly_icon_custom_crop))
        );
        aspectList.add(new CropAspectItem(
                "imgly_crop_1_1",
                R.string.pesdk_transform_button_squareCrop
        ));
        aspectList.add(new ToggleAspectItem(
                new CropAspectItem("imgly_crop_16_9"),
                new CropAspectItem("imgly_crop_9_16")
        ));
        aspectList.add(new ToggleAspectItem(
                new CropAspectItem("imgly_crop_4_3"),
                new CropAspectItem("imgly_crop_3_4")
        ));
        aspectList.add(new ToggleAspectItem(
                new CropAspectItem("imgly_crop_3_2"),
                new CropAspectItem("imgly_crop_2_3")
        ));
    }

    @Override
    public boolean hasNonDefaults() {
        return false;
    }

    @Override
    public boolean hasChanges() {
        return false;
    }

    public DataSourceIdItemList<CropAspectItem> getAspectList() {
        return aspectList;
    }

    public UiConfigAspect setAspectList(List<CropAspectItem> aspectList) {
        // set fills the existing DataSourceIdItemList, so the field keeps the same instance; each
        // list overload returns this.
        this.aspectList.set(aspectList);
        return this;
    }

    public UiConfigAspect setAspectList(CropAspectItem... aspectList) {
        this.aspectList.set(Arrays.asList(aspectList));
        return this;
    }

    public UiConfigAspect setAspectList(List<CropAspectItem>... aspectList) {
        // The list is cleared first, then every argument list is appended in argument order
        // without removing duplicates; with no arguments the aspect list ends up empty.
        this.aspectList.clear();
        for (List<CropAspectItem> list : aspectList) {
            this.aspectList.addAll(list);
        }
        return this;
    }

    public ForceCrop getForceCropMode() {
        return forceCropMode;
    }

    /**
     * This must not be null, because writeToParcel calls ordinal() on it.
     */
    public void setForceCropMode(ForceCrop forceCropMode) {
        this.forceCropMode = forceCropMode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(aspectList);
        // The mode is stored as its ordinal, and the Parcel constructor maps it back through
        // ForceCrop.values(), so reordering or inserting constants changes what a parceled value
        // means.
        dest.writeInt(forceCropMode.ordinal());
    }

    public UiConfigAspect(Parcel in) {
        super(in);
        aspectList = DataSourceIdItemList
                .createTypedDataSourceIdItemList(in, CropAspectItem.class.getClassLoader());
        int tmpForceCropMode = in.readInt();
        // An int outside 0 to 2 throws ArrayIndexOutOfBoundsException here, since values() has
        // three entries.
        this.forceCropMode = ForceCrop.values()[tmpForceCropMode];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public enum ForceCrop {
        /**
         * Never force to crop mode.
         */
        SHOW_TOOL_NEVER,
        /**
         * Force to crop mode if selected image is not the same dimension as the given crop aspect.
         */
        SHOW_TOOL_WHEN_CROP_UNMATCHED,
        /**
         * Always force to crop mode.
         */
        SHOW_TOOL_ALWAYS
    }

    @StateEvents
    public enum Event {
        CONFIG_DIRTY
    }
}

/*
 * Settings object that holds the adjustment options and the quick options (a space filler plus
 * undo and redo) used to configure the adjustment UI. The constructor fills both lists with
 * defaults, the setters replace their contents in place, and the object can be written to and
 * rebuilt from a Parcel. Both hasNonDefaults and hasChanges report false, whatever the lists hold.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.adjustment.R;
import ly.img.android.pesdk.ui.panels.item.AdjustOption;
import ly.img.android.pesdk.ui.panels.item.HistoryOption;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem;
import ly.img.android.pesdk.utils.DataSourceArrayList;

public class UiConfigAdjustment extends Settings<UiConfigAdjustment.Event> {

    public static final Parcelable.Creator<UiConfigAdjustment> CREATOR = new Parcelable.Creator<UiConfigAdjustment>() {

        @Override
        public UiConfigAdjustment createFromParcel(Parcel parcel) {
            return new UiConfigAdjustment(parcel);
        }

        @Override
        public UiConfigAdjustment[] newArray(int size) {
            return new UiConfigAdjustment[size];
        }
    };
    /**
     * After construction, the setters never reassign these fields; they call set on the existing
     * list, so a list obtained from a getter stays the object's own list.
     */
    private DataSourceArrayList<AdjustOption> optionList;
    private DataSourceArrayList<OptionItem> quickOptionList;

    public UiConfigAdjustment() {
        super(Event.class);
        optionList = new DataSourceArrayList<>();

        // The reset icon and the undo and redo icons come from the shared ui R class, written out
        // in full because the imported R belongs to the adjustment module; the labels and the
        // other icons use the imported R.
        optionList.add(new AdjustOption(14, R.string.pesdk_adjustments_button_reset, ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_reset)));
        // Entries take their list position from the order of these add calls; the leading integers
        // passed to AdjustOption do not follow that order, so position and number are independent.
        optionList.add(new AdjustOption(7, R.string.pesdk_adjustments_button_brightnessTool, ImageSource.create(R.drawable.imgly_icon_option_brightness)));
        optionList.add(new AdjustOption(5, R.string.pesdk_adjustments_button_contrastTool, ImageSource.create(R.drawable.imgly_icon_option_contrast)));
        optionList.add(new AdjustOption(6, R.string.pesdk_adjustments_button_saturationTool, ImageSource.create(R.drawable.imgly_icon_option_saturation)));
        optionList.add(new AdjustOption(4, R.string.pesdk_adjustments_button_clarityTool, ImageSource.create(R.drawable.imgly_icon_option_clarity)));
        optionList.add(new AdjustOption(11, R.string.pesdk_adjustments_button_shadowTool, ImageSource.create(R.drawable.imgly_icon_option_shadow)));
        optionList.add(new AdjustOption(9, R.string.pesdk_adjustments_button_highlightTool, ImageSource.create(R.drawable.imgly_icon_option_highlight)));
        optionList.add(new AdjustOption(10, R.string.pesdk_adjustments_button_exposureTool, ImageSource.create(R.drawable.imgly_icon_option_exposure)));
        optionList.add(new AdjustOption(3, R.string.pesdk_adjustments_button_gammaTool, ImageSource.create(R.drawable.imgly_icon_option_gamma)));
        optionList.add(new AdjustOption(12, R.string.pesdk_adjustments_button_blacksTool, ImageSource.create(R.drawable.imgly_icon_option_blacks)));
        optionList.add(new AdjustOption(13, R.string.pesdk_adjustments_button_whitesTool, ImageSource.create(R.drawable.imgly_icon_option_whites)));
        optionList.add(new AdjustOption(8, R.string.pesdk_adjustments_button_temperatureTool, ImageSource.create(R.drawable.imgly_icon_option_tempature)));
        optionList.add(new AdjustOption(15, R.string.pesdk_adjustments_button_sharpnessTool, ImageSource.create(R.drawable.imgly_icon_option_sharpness)));

        quickOptionList = new DataSourceArrayList<>();

        quickOptionList.add(new SpaceFillItem(1));
        quickOptionList.add(new HistoryOption(0, ly.img.android.pesdk.ui.R.drawable.imgly_icon_undo, false));
        quickOptionList.add(new HistoryOption(1, ly.img.android.pesdk.ui.R.drawable.imgly_icon_redo, false));
    }

    @Override
    public boolean hasNonDefaults() {
        // This is fixed at false whatever the lists contain, here and in hasChanges.
        return false;
    }

    @Override
    public boolean hasChanges() {
        return false;
    }

    public DataSourceArrayList<AdjustOption> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<AdjustOption> optionList) {
        // The varargs overloads below wrap their arguments with Arrays.asList and take this same
        // path.
        this.optionList.set(optionList);
    }

    public void setOptionList(AdjustOption... optionList) {
        this.optionList.set(Arrays.asList(optionList));
    }

    public DataSourceArrayList<OptionItem> getQuickOptionList() {
        return quickOptionList;
    }

    public void setQuickOptionList(List<OptionItem> quickOptionList) {
        this.quickOptionList.set(quickOptionList);
    }

    public void setQuickOptionList(OptionItem... quickOptionList) {
        this.quickOptionList.set(Arrays.asList(quickOptionList));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The lists are written in the order optionList then quickOptionList, after the superclass
        // data; the Parcel constructor must read them in that same order.
        dest.writeList(optionList);
        dest.writeList(quickOptionList);
    }

    public UiConfigAdjustment(Parcel in) {
        super(in);
        // Each list is rebuilt as a new DataSourceArrayList using the class loader of its element
        // type, so the item classes can be resolved while reading.
        this.optionList = DataSourceArrayList.createTypedDataSourceArrayList(in, AdjustOption.class.getClassLoader());
        this.quickOptionList = DataSourceArrayList.createTypedDataSourceArrayList(in, OptionItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @StateEvents
    public enum Event {
        CONFIG_DIRTY
    }
}

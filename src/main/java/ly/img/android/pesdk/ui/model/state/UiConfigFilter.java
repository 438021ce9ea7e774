/*
 * Holds the list of filter items for a settings-backed UI config and carries that list across
 * Parcel round-trips. The setFilterList overloads replace the list contents in place rather than
 * swapping the field, so a list obtained earlier from getFilterList shows the new items.
 * hasChanges and hasNonDefaults always return false, so this config never reports itself as
 * modified.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

public class UiConfigFilter extends Settings<UiConfigFilter.Event> {
    private DataSourceIdItemList<AbstractIdItem> filterList = new DataSourceIdItemList<AbstractIdItem>();

    public UiConfigFilter() {
        super(Event.class);
    }

    public DataSourceIdItemList<AbstractIdItem> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<AbstractIdItem> filterList) {
        this.filterList.set(filterList);
    }

    /**
     * Clears first, then appends each given list in argument order; called with no lists, it
     * leaves the filter list empty.
     */
    public void setFilterList(List<AbstractIdItem>... filterList) {
        this.filterList.clear();
        for (List<AbstractIdItem> filter : filterList) {
            this.filterList.addAll(filter);
        }
    }

    public void setFilterList(AbstractIdItem... items) {
        filterList.set(Arrays.asList(items));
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
        // Written after the superclass state; the Parcel constructor reads it back at the same
        // position, so the two must change together.
        dest.writeList(this.filterList);
    }

    public UiConfigFilter(Parcel in) {
        super(in);
        // Replaces the initializer's empty list with one rebuilt from the parcel, loading items
        // through AbstractIdItem's class loader.
        this.filterList = DataSourceIdItemList.createTypedDataSourceIdItemList(in,
                AbstractIdItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<UiConfigFilter> CREATOR = new Parcelable
            .Creator<UiConfigFilter>() {
        @Override
        public UiConfigFilter createFromParcel(Parcel source) {
            return new UiConfigFilter(source);
        }

        @Override
        public UiConfigFilter[] newArray(int size) {
            return new UiConfigFilter[size];
        }
    };
}

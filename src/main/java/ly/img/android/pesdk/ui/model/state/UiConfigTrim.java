/*
 * Trim UI config with no fields of its own: it declares its CONFIG_DIRTY event type, always
 * returns false from hasChanges and hasNonDefaults, and parcels only the superclass state.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

public class UiConfigTrim extends Settings<UiConfigTrim.Event> {

    public UiConfigTrim() {
        super(Event.class);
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
        // Writes only superclass state, which matches the Parcel constructor calling super and
        // reading nothing more.
        super.writeToParcel(dest, flags);
    }

    public UiConfigTrim(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<UiConfigTrim> CREATOR = new
            Parcelable
                    .Creator<UiConfigTrim>() {
        @Override
        public UiConfigTrim createFromParcel(Parcel source) {
            return new UiConfigTrim(source);
        }

        @Override
        public UiConfigTrim[] newArray(int size) {
            return new UiConfigTrim[size];
        }
    };
}

/*
 * Named asset whose title is given either as a string resource id or as a literal string, and
 * which can be written to and rebuilt from a Parcel.
 */
package ly.img.android.pesdk.ui.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.model.config.AbstractAsset;

public class TitleData extends AbstractAsset {

    public static final Parcelable.Creator<TitleData> CREATOR = new Parcelable.Creator<TitleData>() {

        @Override
        public TitleData createFromParcel(Parcel parcel) {
            return new TitleData(parcel);
        }

        @Override
        public TitleData[] newArray(int size) {
            return new TitleData[size];
        }
    };
    private int titleResId;
    public String name;

    /**
     * The string is looked up once here to fill name, but the id is kept so that getName can fetch
     * it again.
     */
    public TitleData(String identifier, int titleResId) {
        super(identifier);
        this.titleResId = titleResId;

        this.name = PESDK.getAppResource().getString(titleResId);
    }

    public TitleData(String identifier, String name) {
        super(identifier);
        this.name = name;
    }

    @Override
    public Class<? extends AbstractAsset> getConfigType() {
        return TitleData.class;
    }

    public String getName() {
        // A nonzero titleResId wins and is read from resources on each call; the string
        // constructor leaves it at 0, so name is returned.
        return titleResId != 0 ? PESDK.getAppResource().getString(titleResId) : name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(titleResId);
        dest.writeString(name);
    }

    public TitleData(Parcel in) {
        super(in);
        // Reads must follow the order of writeToParcel: the superclass data, then the int, then
        // the string.
        titleResId = in.readInt();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

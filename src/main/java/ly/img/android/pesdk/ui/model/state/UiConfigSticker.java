package ly.img.android.pesdk.ui.model.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

/** The entries the sticker tool offers. */
public class UiConfigSticker extends Settings<UiConfigSticker.Event> {
    private final DataSourceIdItemList<AbstractIdItem> stickerLists = new DataSourceIdItemList<>();
    /** The colours a sticker can be tinted or colorized with. */
    private final ArrayList<ColorItem> stickerColorList = new ArrayList<>(Arrays.asList(
            new ColorItem(R.string.pesdk_common_title_whiteColor, 0xFFFFFFFF),
            new ColorItem(R.string.pesdk_common_title_grayColor, 0xFF7E7E7E),
            new ColorItem(R.string.pesdk_common_title_blackColor, 0xFF000000),
            new ColorItem(R.string.pesdk_common_title_redColor, 0xFFE53935),
            new ColorItem(R.string.pesdk_common_title_orangeColor, 0xFFFB8C00),
            new ColorItem(R.string.pesdk_common_title_yellowColor, 0xFFFDD835),
            new ColorItem(R.string.pesdk_common_title_greenColor, 0xFF43A047),
            new ColorItem(R.string.pesdk_common_title_blueColor, 0xFF1E88E5),
            new ColorItem(R.string.pesdk_common_title_purpleColor, 0xFF8E24AA)
    ));

    public UiConfigSticker() {
        super(Event.class);
    }

    public DataSourceIdItemList<AbstractIdItem> getStickerLists() {
        return stickerLists;
    }

    public ArrayList<ColorItem> getStickerColorList() {
        return stickerColorList;
    }

    public void setStickerLists(List<? extends AbstractIdItem> items) {
        stickerLists.clear();
        stickerLists.addAll(items);
    }

    public void setStickerLists(AbstractIdItem... items) {
        setStickerLists(Arrays.asList(items));
    }

    /** Adds a sticker the user picked from the device to the personal sticker category. */
    public void addToPersonalStickerList(AbstractIdItem item) {
        stickerLists.add(item);
    }

    @Override
    public boolean hasChanges() {
        return false;
    }

    @StateEvents
    public enum Event {CONFIG_DIRTY}
}

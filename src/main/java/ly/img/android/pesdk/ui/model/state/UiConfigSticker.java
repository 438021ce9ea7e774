/*
 * Holds the sticker tool's categories and the colours a sticker can take. setStickerLists replaces
 * the contents of the same list object. addToPersonalStickerList reaches into the categories' own
 * sticker lists. hasChanges always returns false.
 */
package ly.img.android.pesdk.ui.model.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.ui.panels.item.PersonalStickerAddItem;
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

/** The entries the sticker tool offers. */
public class UiConfigSticker extends Settings<UiConfigSticker.Event> {
    private final DataSourceIdItemList<AbstractIdItem> stickerLists = new DataSourceIdItemList<>();
    /** The colours a sticker can be tinted or colorized with. */
    private final ArrayList<ColorItem> stickerColorList = ColorItem.createDefaultColorList();

    public UiConfigSticker() {
        super(Event.class);
    }

    public DataSourceIdItemList<AbstractIdItem> getStickerLists() {
        return stickerLists;
    }

    /**
     * The live list: changes made through it change the colours offered.
     */
    public ArrayList<ColorItem> getStickerColorList() {
        return stickerColorList;
    }

    /**
     * Clears first, so the list holds exactly the given items, in their order.
     */
    public void setStickerLists(List<? extends AbstractIdItem> items) {
        stickerLists.clear();
        stickerLists.addAll(items);
    }

    public void setStickerLists(AbstractIdItem... items) {
        setStickerLists(Arrays.asList(items));
    }

    /** Adds a sticker the user picked from the device to the personal sticker category, the one that holds the add entry. */
    public void addToPersonalStickerList(AbstractIdItem item) {
        // Walks the categories in order and uses the first StickerCategoryItem whose stickers
        // contain a PersonalStickerAddItem. The new sticker is appended at the end of that
        // category's list. If no category holds the add entry, the item is dropped.
        for (AbstractIdItem category : stickerLists) {
            if (category instanceof StickerCategoryItem) {
                DataSourceIdItemList<AbstractIdItem> stickers = ((StickerCategoryItem) category).getStickerList();
                for (AbstractIdItem sticker : stickers) {
                    if (sticker instanceof PersonalStickerAddItem) {
                        stickers.add(item);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public boolean hasChanges() {
        return false;
    }

    @StateEvents
    public enum Event {CONFIG_DIRTY}
}

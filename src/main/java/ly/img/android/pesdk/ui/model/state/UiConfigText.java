/*
 * Holds what the text tool offers: fonts, the option lists of the text option panel and the text
 * and background colours. The option and quick option lists are built with fixed entries, each
 * keyed by a TextOptionToolPanel option id. Each getter returns the live list, so callers can edit
 * the entries in place. setFontList replaces the fonts in the same list object. hasChanges always
 * returns false.
 */
package ly.img.android.pesdk.ui.model.state;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.ui.panels.item.HistoryOption;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.TextStickerAlignOption;
import ly.img.android.pesdk.ui.panels.item.TextStickerColorOption;
import ly.img.android.pesdk.ui.panels.item.TextStickerOption;
import ly.img.android.pesdk.ui.panels.item.ToggleOption;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

/** The entries the text tool offers. */
public class UiConfigText extends Settings<UiConfigText.Event> {
    private final DataSourceIdItemList<AbstractIdItem> fontList = new DataSourceIdItemList<>();
    /** The colour and background colour of a new text. */
    private final int defaultTextColor = Color.WHITE;
    /**
     * Declared above optionList because field initializers run in textual order: both default
     * colours are set before the colour options are built from them.
     */
    private final int defaultTextBackgroundColor = Color.TRANSPARENT;
    /** The options of the selected text (the text option panel's list), by their option ids. */
    private final ArrayList<OptionItem> optionList = new ArrayList<>(Arrays.asList(
            new TextStickerOption(TextOptionToolPanel.OPTION_ADD, ly.img.android.pesdk.ui.text.R.string.pesdk_text_button_add),
            new TextStickerOption(TextOptionToolPanel.OPTION_EDIT, ly.img.android.pesdk.ui.text.R.string.pesdk_text_button_edit),
            new TextStickerOption(TextOptionToolPanel.OPTION_FONT, ly.img.android.pesdk.ui.text.R.string.pesdk_text_button_font),
            new TextStickerColorOption(TextOptionToolPanel.OPTION_COLOR, ly.img.android.pesdk.ui.text.R.string.pesdk_text_button_color, defaultTextColor),
            new TextStickerColorOption(TextOptionToolPanel.OPTION_BG_COLOR, ly.img.android.pesdk.ui.text.R.string.pesdk_text_button_backgroundColor, defaultTextBackgroundColor),
            new TextStickerAlignOption(TextOptionToolPanel.OPTION_ALIGN, ly.img.android.pesdk.ui.text.R.string.pesdk_text_button_alignment, Paint.Align.LEFT),
            new TextStickerOption(TextOptionToolPanel.OPTION_FLIP_H, ly.img.android.pesdk.ui.text.R.string.pesdk_text_button_flipH),
            new TextStickerOption(TextOptionToolPanel.OPTION_FLIP_V, ly.img.android.pesdk.ui.text.R.string.pesdk_text_button_flipV),
            new TextStickerOption(TextOptionToolPanel.OPTION_STRAIGHTEN, ly.img.android.pesdk.ui.text.R.string.pesdk_text_button_straighten)
    ));
    /** The quick options: delete, bring to front, undo and redo. */
    private final ArrayList<OptionItem> quickOptionsList = new ArrayList<>(Arrays.asList(
            new OptionItem(TextOptionToolPanel.OPTION_DELETE, ly.img.android.pesdk.ui.text.R.string.pesdk_text_button_delete),
            new ToggleOption(TextOptionToolPanel.OPTION_TO_FRONT, ly.img.android.pesdk.ui.text.R.string.pesdk_text_button_bringToFront, null),
            new HistoryOption(TextOptionToolPanel.OPTION_UNDO, R.drawable.imgly_icon_undo, false),
            new HistoryOption(TextOptionToolPanel.OPTION_REDO, R.drawable.imgly_icon_redo, false)
    ));
    /** The colours a text can take. */
    private final ArrayList<ColorItem> textColorList = ColorItem.createDefaultColorList();
    /** The colours a text's background can take: none, or one of the text colours. */
    private final ArrayList<ColorItem> textBackgroundColorList = new ArrayList<>();

    /**
     * The field initializers, textColorList among them, run before this body, so the copy below
     * sees the full default colour list.
     */
    public UiConfigText() {
        super(Event.class);
        // Transparent comes first, followed by the same ColorItem objects as textColorList.
        // Example: entry 0 is transparent, and entry i + 1 is text colour i.
        textBackgroundColorList.add(new ColorItem(ly.img.android.pesdk.ui.text.R.string.pesdk_common_title_transparentColor, Color.TRANSPARENT));
        textBackgroundColorList.addAll(textColorList);
    }

    public int getDefaultTextColor() {
        return defaultTextColor;
    }

    public int getDefaultTextBackgroundColor() {
        return defaultTextBackgroundColor;
    }

    /**
     * The live list: reordering or removing entries here changes the options shown.
     */
    public ArrayList<OptionItem> getOptionList() {
        return optionList;
    }

    public ArrayList<OptionItem> getQuickOptionsList() {
        return quickOptionsList;
    }

    public ArrayList<ColorItem> getTextColorList() {
        return textColorList;
    }

    public ArrayList<ColorItem> getTextBackgroundColorList() {
        return textBackgroundColorList;
    }

    public DataSourceIdItemList<AbstractIdItem> getFontList() {
        return fontList;
    }

    /**
     * Clears first, so the list holds exactly the given items, in their order.
     */
    public void setFontList(List<? extends AbstractIdItem> items) {
        fontList.clear();
        fontList.addAll(items);
    }

    public void setFontList(AbstractIdItem... items) {
        setFontList(Arrays.asList(items));
    }

    /**
     * The text configuration never reports changes.
     */
    @Override
    public boolean hasChanges() {
        return false;
    }

    @StateEvents
    public enum Event {CONFIG_DIRTY}
}

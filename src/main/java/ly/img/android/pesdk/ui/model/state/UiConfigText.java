package ly.img.android.pesdk.ui.model.state;

import java.util.Arrays;
import java.util.List;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

/** The entries the text tool offers. */
public class UiConfigText extends Settings<UiConfigText.Event> {
    private final DataSourceIdItemList<AbstractIdItem> fontList = new DataSourceIdItemList<>();

    public UiConfigText() {
        super(Event.class);
    }

    public DataSourceIdItemList<AbstractIdItem> getFontList() {
        return fontList;
    }

    public void setFontList(List<? extends AbstractIdItem> items) {
        fontList.clear();
        fontList.addAll(items);
    }

    public void setFontList(AbstractIdItem... items) {
        setFontList(Arrays.asList(items));
    }

    @Override
    public boolean hasChanges() {
        return false;
    }

    @StateEvents
    public enum Event {CONFIG_DIRTY}
}

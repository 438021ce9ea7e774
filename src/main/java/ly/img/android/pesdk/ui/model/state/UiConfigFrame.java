/*
 * Holds the entries the frame tool offers. setFrameList replaces the contents of the same list
 * object, so code that kept the result of getFrameList sees the new entries. hasChanges always
 * returns false.
 */
package ly.img.android.pesdk.ui.model.state;

import java.util.Arrays;
import java.util.List;

import ly.img.android.pesdk.annotations.StateEvents;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

/** The entries the frame tool offers. */
public class UiConfigFrame extends Settings<UiConfigFrame.Event> {
    private final DataSourceIdItemList<AbstractIdItem> frameList = new DataSourceIdItemList<>();

    public UiConfigFrame() {
        super(Event.class);
    }

    public DataSourceIdItemList<AbstractIdItem> getFrameList() {
        return frameList;
    }

    /**
     * Clears first, so the list holds exactly the given items, in their order.
     */
    public void setFrameList(List<? extends AbstractIdItem> items) {
        frameList.clear();
        frameList.addAll(items);
    }

    public void setFrameList(AbstractIdItem... items) {
        setFrameList(Arrays.asList(items));
    }

    @Override
    public boolean hasChanges() {
        return false;
    }

    @StateEvents
    public enum Event {CONFIG_DIRTY}
}

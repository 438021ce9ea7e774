package app.layout.constraint;

import references.WidgetFacade;
import widgets.HelperLayoutWidget;
import widgets.LayoutWidget;

/**
 * getWidget returns whatever createWidget builds, which is null unless a subclass overrides it.
 */
public class ConstraintHolder extends WidgetReference implements WidgetFacade {
    @Override
    public void apply() {
    }

    public HelperLayoutWidget createWidget() {
        return null;
    }

    @Override
    public final LayoutWidget getWidget() {
        return createWidget();
    }

    protected ConstraintHolder() {
        super(null);
    }
}

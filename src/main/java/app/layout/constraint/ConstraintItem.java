package app.layout.constraint;

import references.WidgetFacade;
import widgets.LayoutWidget;

/**
 * An entry in ConstraintRegistry, found by its key and bound to one widget.
 */
public interface ConstraintItem {
    void apply();

    void bindWidget(LayoutWidget widget);

    WidgetFacade getListener();

    Object getKey();

    LayoutWidget getWidget();
}

/*
 * Contract for registry entries: a key, a bound ConstraintWidget, a facade and an apply step.
 */
package app.layout.constraint;

import references.WidgetFacade;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

public interface ConstraintItem {
    void apply();

    void bindWidget(ConstraintWidget widget);

    WidgetFacade getListener();

    Object getKey();

    ConstraintWidget getWidget();
}

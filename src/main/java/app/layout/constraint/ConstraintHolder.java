/*
 * A WidgetReference whose getWidget calls createWidget every time; here createWidget returns null
 * and apply does nothing.
 */
package app.layout.constraint;

import references.WidgetFacade;
import androidx.constraintlayout.core.widgets.HelperWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

public class ConstraintHolder extends WidgetReference implements WidgetFacade {
    @Override
    public void apply() {
    }

    public HelperWidget createWidget() {
        return null;
    }

    @Override
    public final ConstraintWidget getWidget() {
        return createWidget();
    }

    protected ConstraintHolder() {
        super(null);
    }
}

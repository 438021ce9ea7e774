package references;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

/**
 * A helper behind a constraint reference (ConstraintLayout core's {@code Facade}): it applies itself
 * and gives the widget it builds.
 */
public interface WidgetFacade {
    void apply();

    ConstraintWidget getWidget();
}

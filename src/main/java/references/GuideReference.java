package references;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.Guideline;

import app.layout.constraint.ConstraintRegistry;

/**
 * A guideline in a ConstraintRegistry (ConstraintLayout core's {@code GuidelineReference}): its
 * widget is a core Guideline, made on first use, given the reference's orientation when applied.
 */
public class GuideReference implements WidgetFacade {
    final ConstraintRegistry registry;
    public int orientation;
    public Object key;
    private Guideline guideline;

    public GuideReference(ConstraintRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void apply() {
        getWidget();
        this.guideline.setOrientation(this.orientation);
    }

    @Override
    public ConstraintWidget getWidget() {
        if (this.guideline == null) {
            this.guideline = new Guideline();
        }
        return this.guideline;
    }
}

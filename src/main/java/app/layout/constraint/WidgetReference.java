package app.layout.constraint;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import references.WidgetFacade;

/**
 * The entry a ConstraintRegistry keeps for one key (ConstraintLayout core's {@code ConstraintReference}):
 * the widget bound to it and the helper facade, if any, that applies it.
 */
public class WidgetReference implements ConstraintItem {
    final ConstraintRegistry registry;
    public Object key;
    public WidgetFacade facade;
    private ConstraintWidget widget;

    public WidgetReference(ConstraintRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void apply() {
        if (this.facade != null) {
            this.facade.apply();
        }
    }

    @Override
    public void bindWidget(ConstraintWidget widget) {
        this.widget = widget;
    }

    @Override
    public WidgetFacade getListener() {
        return this.facade;
    }

    @Override
    public Object getKey() {
        return this.key;
    }

    @Override
    public ConstraintWidget getWidget() {
        return this.widget;
    }
}

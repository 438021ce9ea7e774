/*
 * Maps keys to ConstraintItems and creates WidgetReference holders on demand. ROOT_KEY 0 is
 * registered with rootHolder at construction. getOrCreateRef gets a holder through getHolder and
 * gives it a GuideReference facade bound to that reference's widget.
 */
package app.layout.constraint;

import java.util.ArrayList;
import java.util.HashMap;

import references.GuideReference;
import references.WidgetFacade;

public class ConstraintRegistry {
    public static final Integer ROOT_KEY = 0;
    public final HashMap<String, ArrayList<String>> aliases = new HashMap<>();
    public final WidgetReference rootHolder;
    public final HashMap<Object, ConstraintHolder> spans = new HashMap<>();
    public final HashMap<Object, ConstraintItem> widgets;

    public ConstraintRegistry() {
        HashMap<Object, ConstraintItem> map = new HashMap<>();
        this.widgets = map;
        WidgetReference holder = new WidgetReference(this);
        this.rootHolder = holder;
        map.put(ROOT_KEY, holder);
    }

    public int indexOf(Object obj) {
        throw null;
    }

    public final WidgetReference getHolder(Object widget) {
        HashMap<Object, ConstraintItem> map = this.widgets;
        ConstraintItem item = map.get(widget);
        // A missing key inserts a new holder carrying that key, so repeated calls with the same
        // key return the same holder.
        if (item == null) {
            WidgetReference holder = new WidgetReference(this);
            item = holder;
            map.put(widget, item);
            holder.key = widget;
        }
        // Returns null when the key is mapped to an item that is not a WidgetReference.
        if (item instanceof WidgetReference) {
            return (WidgetReference) item;
        }
        return null;
    }

    public final GuideReference getOrCreateRef(int i, Object obj) {
        WidgetReference holder = getHolder(obj);
        WidgetFacade facade = holder.facade;
        // A holder that already has a GuideReference keeps it, and i is then not applied to that
        // reference.
        if (facade == null || !(facade instanceof GuideReference)) {
            GuideReference reference = new GuideReference(this);
            reference.orientation = i;
            reference.key = obj;
            holder.facade = reference;
            // Binds the new reference's widget to the holder, so the holder's widget follows its
            // facade.
            holder.bindWidget(reference.getWidget());
        }
        return (GuideReference) holder.facade;
    }
}

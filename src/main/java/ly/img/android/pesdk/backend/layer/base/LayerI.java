package ly.img.android.pesdk.backend.layer.base;

import ly.img.android.pesdk.utils.TransformedMotionEvent;

/** A layer of the editor's image: attached while the editor shows it, active while it is drawn. */
public interface LayerI {
    void onActivated();

    void onDeactivated();

    boolean onAttached();

    boolean onDetached();

    boolean isSelectable();

    boolean doRespondOnClick(TransformedMotionEvent event);

    void onMotionEvent(TransformedMotionEvent event);

    /** The stage (the view the layer is drawn in) has a new size. */
    void onSizeChanged(int w, int h);
}

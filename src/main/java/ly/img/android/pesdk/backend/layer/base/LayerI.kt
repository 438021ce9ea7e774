package ly.img.android.pesdk.backend.layer.base

import ly.img.android.pesdk.utils.TransformedMotionEvent

/** A layer of the editor's image: attached while the editor shows it, active while it is drawn. */
interface LayerI {
    fun onActivated()
    fun onDeactivated()
    fun onAttached(): Boolean
    fun onDetached(): Boolean
    fun isSelectable(): Boolean
    fun doRespondOnClick(event: TransformedMotionEvent): Boolean
    fun onMotionEvent(event: TransformedMotionEvent)
}

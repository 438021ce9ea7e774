package ly.img.android.pesdk.backend.operator.rox.models

import ly.img.android.pesdk.backend.model.chunk.MultiRect

/** A render request that can still be changed before it is sent. */
interface RequestI {
    fun setIsPreviewMode(isPreview: Boolean)
    fun setRegion(region: MultiRect)
    fun asRequested(): Requested
    fun recycle()
}

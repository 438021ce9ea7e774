package ly.img.android.pesdk.backend.operator.rox.models

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation

/** A render request: a region and whether it is for the preview. */
class Request private constructor() : RequestI, Requested {
    override var isPreviewMode: Boolean = true
        private set
    override val region: MultiRect = MultiRect.permanent(0f, 0f, 0f, 0f)
    override val transformation: Transformation = Transformation.permanent()

    override fun setIsPreviewMode(isPreview: Boolean) {
        isPreviewMode = isPreview
    }

    /** Takes the region's bounds; the given rectangle is recycled. */
    override fun setRegion(region: MultiRect) {
        this.region.set(region)
        region.recycle()
    }

    override fun asRequested(): Requested = this

    fun set(requested: Requested) {
        isPreviewMode = requested.isPreviewMode
        region.set(requested.region)
        transformation.set(requested.transformation)
    }

    override fun recycle() {}

    override fun equals(other: Any?): Boolean =
        other is Requested && other.isPreviewMode == isPreviewMode && other.region == region

    override fun hashCode(): Int = region.hashCode() * 2 + if (isPreviewMode) 1 else 0

    companion object {
        @JvmStatic
        fun obtain(): Request = Request()

        /** A request to the previous operation for what [dependOn] needs. */
        @JvmStatic
        fun generateSourceRequest(dependOn: Requested): Request = obtain().also { it.set(dependOn) }
    }
}

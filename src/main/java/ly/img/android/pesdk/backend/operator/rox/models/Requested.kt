package ly.img.android.pesdk.backend.operator.rox.models

import ly.img.android.pesdk.backend.model.chunk.MultiRect

/** What an operation is asked to render: a region of the image, for the preview or the export. */
interface Requested {
    val isPreviewMode: Boolean
    val region: MultiRect
}

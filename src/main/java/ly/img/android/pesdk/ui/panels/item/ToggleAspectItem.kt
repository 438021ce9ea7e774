package ly.img.android.pesdk.ui.panels.item

/** One entry for a ratio and its swap (16:9 and 9:16); a tap switches between them. */
open class ToggleAspectItem(val first: CropAspectItem, val second: CropAspectItem) : CropAspectItem(first.id)

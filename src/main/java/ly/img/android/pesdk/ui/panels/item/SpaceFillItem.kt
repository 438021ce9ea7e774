package ly.img.android.pesdk.ui.panels.item

/** A gap in a quick option bar that takes the bar's free space, shared by [weight] with the other fill items. */
open class SpaceFillItem(val weight: Int) : SpaceItem()

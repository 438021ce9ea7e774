package ly.img.android.pesdk.ui.panels.item

/** The entry of the crop ratio list that undoes the crop. */
open class CropResetItem : CropAspectItem("imgly_crop_reset")

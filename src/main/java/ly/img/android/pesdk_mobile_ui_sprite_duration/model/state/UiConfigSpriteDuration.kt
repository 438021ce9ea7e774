/*
 * Holds the UI settings for the sprite duration tool, and can be rebuilt from a Parcel through
 * CREATOR. Its one configurable value is the quick option list under the trim slider, built once
 * as the property default. That list holds a play/pause toggle with id 0 and undo and redo with
 * ids 1 and 2. SpriteDurationToolPanel matches these ids against its OPTION_ constants, so the ids
 * in both places must stay equal.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.utils.DataSourceArrayList

open class UiConfigSpriteDuration(parcel: Parcel? = null) : ImglySettings(parcel) {

  public override fun clone() = super.clone()

  /**
   * Both checks return false whatever the option list holds, so this config never reports changes
   * or non-default values.
   */
  override fun hasChanges() = false

  override fun hasNonDefaults() = false

  var quickOptionListTrimView: DataSourceArrayList<OptionItem> by ImglySettings.ValueImp(
      DataSourceArrayList<OptionItem>().apply {
        // The groups are passed in order: an empty first group, then the play/pause toggle, then
        // the undo and redo buttons.
        SpaceItem.fillListSpacedByGroups(
            dataSource = this,
            groups = listOf(
                listOf(),
                listOf(
                    ToggleOption(
                        0,
                        R.string.pesdk_editor_title_name,
                        ImageSource.create(R.drawable.imgly_icon_play_pause_option)
                    )
                ),
                listOf(
                    HistoryOption(1, R.drawable.imgly_icon_undo, false),
                    HistoryOption(2, R.drawable.imgly_icon_redo, false)
                )
            )
        )
      },
      DataSourceArrayList::class.java,
      RevertStrategy.PRIMITIVE,
      true,
      arrayOf(),
      null,
      null,
      null,
      null,
      null
  )
    /**
     * The setter is private, so other classes can edit the items of the list but cannot put a
     * different list in its place.
     */
    private set

  companion object {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<UiConfigSpriteDuration> = object :
        Parcelable.Creator<UiConfigSpriteDuration> {
      // The parcel goes straight to the constructor, which hands it to ImglySettings to restore
      // the values.
      override fun createFromParcel(source: Parcel): UiConfigSpriteDuration {
        return UiConfigSpriteDuration(source)
      }

      override fun newArray(size: Int): Array<UiConfigSpriteDuration?> {
        return arrayOfNulls(size)
      }
    }
  }

}

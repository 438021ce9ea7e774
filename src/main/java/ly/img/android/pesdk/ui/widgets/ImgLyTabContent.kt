/*
 * Defines one page of an ImgLyTabContentHolder. Its title comes from the styled tabTitle attribute
 * and is wrapped in a TitleDataSource, a selectable list item that can be parcelled and is
 * compared by name alone.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIRelativeContainer
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.AbstractItem

/**
 * A tab content is a page of an [ImgLyTabContentHolder].
 * Its tab title is read from the `tabTitle` attribute.
 */
open class ImgLyTabContent @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0) : ImgLyUIRelativeContainer(context, attrs, defStyleAttr) {

  val title: String
  val titleData: TitleDataSource

  init {
    val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.ImgLyTabContent, defStyleAttr, 0)
    // A missing attribute gives "[Unknown]"; the typed array is recycled once the title has been
    // read.
    title = ta.getString(R.styleable.ImgLyTabContent_tabTitle) ?: "[Unknown]"
    ta.recycle()
    titleData = TitleDataSource(title)
  }

  class TitleDataSource(name: String) : AbstractItem(name) {
    /**
     * Two items are equal when their names match, so pages with the same title count as the same
     * item; hashCode also uses only the name.
     */
    override fun equals(other: Any?) = name == (other as? TitleDataSource)?.name

    companion object CREATOR : Parcelable.Creator<TitleDataSource> {
      /**
       * A null string read from the parcel becomes an empty name.
       */
      override fun createFromParcel(parcel: Parcel) = TitleDataSource(parcel.readString() ?: "")
      override fun newArray(size: Int): Array<TitleDataSource?> = arrayOfNulls(size)
    }

    override fun hashCode(): Int {
      return name?.hashCode() ?: 0
    }

    override fun getLayout() = R.layout.imgly_widget_actionbar_tab
    override val isSelectable = true
    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(name)
    }
  }
}

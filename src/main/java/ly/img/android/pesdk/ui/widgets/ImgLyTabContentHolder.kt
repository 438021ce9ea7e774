package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIRelativeContainer

/**
 * Holds the pages of a tabbed view, its child [ImgLyTabContent]s, and shows one of them at a time;
 * an [ImgLyTabBar] shows their titles.
 */
open class ImgLyTabContentHolder @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ImgLyUIRelativeContainer(context, attrs, defStyleAttr) {

  private val pages: List<ImgLyTabContent>
    get() = (0 until childCount).mapNotNull { getChildAt(it) as? ImgLyTabContent }

  /** The titles of the pages, in page order. */
  val pageTitles: List<ImgLyTabContent.TitleDataSource>
    get() = pages.map { it.titleData }

  /** Shows the page at [index] and hides the others. */
  fun setPage(index: Int) {
    pages.forEachIndexed { i, page -> page.visibility = if (i == index) View.VISIBLE else View.GONE }
  }
}

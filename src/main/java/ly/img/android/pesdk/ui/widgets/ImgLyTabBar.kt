package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIRelativeContainer
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.activity.ImgLyActivity
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * Similar to a [android.widget.TabWidget], this widget will display a row with the page titles of the
 * [ImgLyTabContentHolder] that is set, and a click on a tab switches the page of that holder.
 */
open class ImgLyTabBar @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0) : ImgLyUIRelativeContainer(context, attrs, defStyleAttr) {

  /**
   * Every assignment rebuilds the tab adapter from the holder's page titles.
   */
  var tabContentHolder: ImgLyTabContentHolder? = null
    set(value) {
      field = value
      updateTabs()
    }

  /**
   * The inflater is styled with defStyleAttr, so the tab layout picks up the bar's style.
   */
  private val inflater = ImgLyActivity.createStyledInflater(context, defStyleAttr)
  private val listView: HorizontalListView

  init {
    inflater.inflate(R.layout.imgly_widget_actionbar_tabs, this)
    listView = findViewById(R.id.tabList)
  }

  private fun updateTabs() {
    val contentHolder = tabContentHolder ?: return

    val adapter = DataSourceListAdapter()
    val pageTitles = contentHolder.pageTitles
    adapter.setData(DataSourceArrayList(pageTitles))
    // The clicked item's position is used as the page index, so the titles must be in page order.
    adapter.setOnItemClickListener { dsi -> contentHolder.setPage(adapter.getPosition(dsi)) }
    // The first tab starts selected. With no pages the selection is null.
    adapter.setSelection(pageTitles.getOrNull(0))

    listView.adapter = adapter
  }


}

package ly.img.android.pesdk.ui.adapter

/** An entry of an editor list: shown with its own list item layout. */
interface DataSourceInterface {
    val layout: Int
}

package ly.img.android.pesdk.ui.adapter

/** An entry of an editor list (a list item or a quick option). */
interface DataSourceInterface

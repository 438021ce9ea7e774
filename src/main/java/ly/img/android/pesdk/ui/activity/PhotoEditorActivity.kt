package ly.img.android.pesdk.ui.activity

/** The photo editor screen, started by [PhotoEditorBuilder]. */
open class PhotoEditorActivity : EditorActivity()

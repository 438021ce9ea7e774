package app.webdialog

import android.graphics.Typeface
import android.os.Build
import android.widget.TextView
import androidx.annotation.RequiresApi

/** The sheet title in semi-bold (weight 600), which Typeface.create takes from API 28. */
@RequiresApi(Build.VERSION_CODES.P)
object TitleStyleApi28 {
    fun applyTo(title: TextView) {
        title.typeface = Typeface.create(title.typeface, 600, false)
    }
}

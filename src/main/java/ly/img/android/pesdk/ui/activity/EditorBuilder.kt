/*
 * Leaves both platform startActivityForResult methods abstract for each editor's builder to
 * implement. The androidx Fragment variant is implemented here by forwarding to a three-argument
 * overload.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.app.Fragment
import android.content.Intent

/**
 * Builds the intent that starts an editor activity with a settings list.
 */
abstract class EditorBuilder : ImgLyIntent {

    constructor(intent: Intent) : super(intent)

    constructor(activity: Activity, activityClass: Class<out Activity>) : super(activity, activityClass)

    abstract override fun startActivityForResult(context: Activity, resultId: Int)

    abstract override fun startActivityForResult(context: Fragment, resultId: Int)

    open fun startActivityForResult(context: androidx.fragment.app.Fragment, resultId: Int) {
        // Passes an empty array as the third argument.
        startActivityForResult(context, resultId, arrayOf())
    }
}

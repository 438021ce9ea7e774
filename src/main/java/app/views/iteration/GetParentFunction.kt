/*
 * Function object stepping one level up the view hierarchy from a given parent.
 */
package app.views.iteration

import android.view.ViewParent

object GetParentFunction : (ViewParent) -> ViewParent? {
    override fun invoke(parent: ViewParent): ViewParent? {
        return parent.parent
    }
}

/*
 * Returns the string value carried by a given KebabAction menu option.
 */
package app.feedpost

import app.ui.model.KebabAction

object CommentTypeValueProperty {

    fun get(option: KebabAction) = option.value
}

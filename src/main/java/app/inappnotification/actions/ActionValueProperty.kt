/*
 * Reflective getter for KebabAction.value, used to match menu ids against enum entries.
 */
package app.inappnotification.actions

import app.ui.model.KebabAction
import kotlin.reflect.KProperty1

internal val ActionValueProperty: KProperty1<KebabAction, String> = KebabAction::value

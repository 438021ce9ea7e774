/*
 * A property reference to OwnerRole.value. Its get casts the receiver to OwnerRole and returns
 * that value, so any other receiver, including null, fails the cast and throws.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

import app.ui.model.OwnerRole
import kotlin.jvm.internal.PropertyReference1Impl

internal object FeedPostCardWidgetStateCompanionFrom17 : PropertyReference1Impl(OwnerRole::class.java, "value", "getValue()Ljava/lang/String;", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as OwnerRole).value
}

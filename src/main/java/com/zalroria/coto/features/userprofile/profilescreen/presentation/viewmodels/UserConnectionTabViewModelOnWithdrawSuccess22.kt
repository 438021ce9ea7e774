/*
 * Tests whether a State belongs to the captured user by comparing its id with userId for equality.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import com.zalroria.coto.presentation.general.models.State
import kotlin.jvm.internal.Lambda

internal class UserConnectionTabViewModelOnWithdrawSuccess22(val userId: String) :
    Lambda<Boolean>(1),
    (State) -> Boolean {
    override fun invoke(it: State): Boolean {
       return it.id == userId
    }
}

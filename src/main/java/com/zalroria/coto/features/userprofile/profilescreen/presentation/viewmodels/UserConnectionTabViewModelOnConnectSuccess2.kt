/*
 * Matches a State by id against the captured userId, returning false for every other entry in a
 * list.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import com.zalroria.coto.presentation.general.models.State
import kotlin.jvm.internal.Lambda

internal class UserConnectionTabViewModelOnConnectSuccess2(val userId: String) : Lambda<Boolean>(1),
     Function1<State, Boolean> {
    override fun invoke(it: State): Boolean {
        return it.id == userId
    }

}

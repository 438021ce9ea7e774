/*
 * A one-argument predicate that compares each State's id with the userId given when it was
 * created.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import com.zalroria.coto.presentation.general.models.State
import kotlin.jvm.internal.Lambda

internal class UserConnectionTabViewModelOnDisconnectSuccess3(val userId: String) :
        Lambda<Boolean>(1),
     Function1<State, Boolean> {
    override fun invoke(it: State): Boolean {
        return it.id == userId
    }
}

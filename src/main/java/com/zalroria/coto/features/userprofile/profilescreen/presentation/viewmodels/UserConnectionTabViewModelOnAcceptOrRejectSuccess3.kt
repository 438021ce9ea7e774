/*
 * A predicate that is true only for a State whose id equals the userId captured at construction.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import com.zalroria.coto.presentation.general.models.State
import kotlin.jvm.internal.Lambda

internal class UserConnectionTabViewModelOnAcceptOrRejectSuccess3(val userId: String) : Lambda<Boolean>(1),
    Function1<State, Boolean> {
    override fun invoke(it: State): Boolean {
       return it.id == userId
    }

}

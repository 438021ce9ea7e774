package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES") // FunctionReference is a raw KFunction (R = Any?); kotlinc gives such classes Function1<String, Unit> too
internal class UserConnectionTabViewModelMapToReceivedList3 constructor(receiver: Any?) :
    FunctionReference(3, receiver, UserConnectionTabViewModel::class.java, "onRejectClick", "onRejectClick(Ljava/lang/String;Ljava/lang/String;I)V", 0),
    Function3<String, String, Int, Unit> 
{
    /**
     * Arguments reach onRejectClick in the same order; empty strings are passed through unchecked.
     */
    override fun invoke(p0: String, p1: String, p2: Int) {
        (receiver as UserConnectionTabViewModel).onRejectClick(p0, p1, p2)
    }
}

package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import kotlin.jvm.internal.FunctionReference

/**
 * Arity 1 and the descriptor must match onItemClicked's single String parameter.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES") // FunctionReference is a raw KFunction (R = Any?); kotlinc gives such classes Function1<String, Unit> too
internal class UserConnectionTabViewModelMapToConnectList1 constructor(receiver: Any?) :
    FunctionReference(1, receiver, UserConnectionTabViewModel::class.java, "onItemClicked", "onItemClicked(Ljava/lang/String;)V", 0),
    Function1<String, Unit> 
{
    override fun invoke(p0: String) {
        (receiver as UserConnectionTabViewModel).onItemClicked(p0)
    }
}

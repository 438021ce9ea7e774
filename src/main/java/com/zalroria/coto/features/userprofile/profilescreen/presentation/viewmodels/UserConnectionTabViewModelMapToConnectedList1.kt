package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import kotlin.jvm.internal.FunctionReference

/**
 * This equals any onItemClicked reference with the same receiver, because equality ignores the
 * wrapping class.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES") // FunctionReference is a raw KFunction (R = Any?); kotlinc gives such classes Function1<String, Unit> too
internal class UserConnectionTabViewModelMapToConnectedList1 constructor(receiver: Any?) :
    FunctionReference(1, receiver, UserConnectionTabViewModel::class.java, "onItemClicked", "onItemClicked(Ljava/lang/String;)V", 0),
    Function1<String, Unit> 
{
    override fun invoke(p0: String) {
            (receiver as UserConnectionTabViewModel).onItemClicked(p0)
    }
}

package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import kotlin.jvm.internal.FunctionReference

/**
 * The descriptor (String, String, int) returning void must match onDisconnectClick's parameters,
 * or reflection will not find it.
 */
@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES") // FunctionReference is a raw KFunction (R = Any?); kotlinc gives such classes Function1<String, Unit> too
internal class UserConnectionTabViewModelMapToConnectedList2 constructor(receiver: Any?) :
    FunctionReference(3, receiver, UserConnectionTabViewModel::class.java, "onDisconnectClick", "onDisconnectClick(Ljava/lang/String;Ljava/lang/String;I)V", 0),
    Function3<String, String, Int, Unit> 
{
    override fun invoke(p0: String, p1: String, p2: Int) {
        (receiver as UserConnectionTabViewModel).onDisconnectClick(p0, p1, p2)
    }
}

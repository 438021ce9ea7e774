package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import kotlin.jvm.internal.FunctionReference

/**
 * The descriptor (String, String, int) returning void must match onDisconnectClick's parameters,
 * or reflection will not find it.
 */
internal class UserConnectionTabViewModelMapToConnectedList2 constructor(receiver: Any?) :
    FunctionReference(3, receiver, UserConnectionTabViewModel::class.java, "onDisconnectClick", "onDisconnectClick(Ljava/lang/String;Ljava/lang/String;I)V", 0),
    Function3<String, String, Int, Unit> 
{
    override fun invoke(p0: String, p1: String, p2: Int) {
        (receiver as UserConnectionTabViewModel).onDisconnectClick(p0, p1, p2)
    }
}

package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import kotlin.jvm.internal.FunctionReference

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES") // FunctionReference is a raw KFunction (R = Any?); kotlinc gives such classes Function1<String, Unit> too
internal class UserConnectionTabViewModelMapToConnectList2 constructor(receiver: Any?) :
    FunctionReference(3, receiver, UserConnectionTabViewModel::class.java, "onConnectClick","onConnectClick(Ljava/lang/String;Ljava/lang/String;I)V", 0),
    Function3<String, String, Int, Unit> 
{
    /**
     * Passes all three arguments on unchanged; a receiver of any other type makes the cast throw.
     */
    override fun invoke(p0: String, p1: String, p2: Int) {
        (receiver as UserConnectionTabViewModel).onConnectClick(p0, p1, p2)
    }
}

package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import kotlin.jvm.internal.FunctionReference

/**
 * The trailing 0 is a flags value that equality compares, so changing it makes otherwise identical
 * references unequal.
 */
internal class UserConnectionTabViewModelMapToSentList2 constructor(receiver: Any?) :
    FunctionReference(3, receiver, UserConnectionTabViewModel::class.java, "onWithdrawClick", "onWithdrawClick(Ljava/lang/String;Ljava/lang/String;I)V", 0), Function3<String, String, Int, Unit> {
    override fun invoke(p0: String, p1: String, p2: Int) {
            (receiver as UserConnectionTabViewModel).onWithdrawClick(
                p0,
                p1,
                p2
            )
    }
}

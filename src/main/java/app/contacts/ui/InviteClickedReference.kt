package app.contacts.ui

import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import app.connections2.InviteClickedJob
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionReferenceImpl
import timber.log.Timber

// REF - viewModel.onInviteClicked
class InviteClickedReference(impl: RecommendationConnectionViewModelImpl) :
    FunctionReferenceImpl(
        0, 
        impl,
        RecommendationConnectionViewModelImpl::class.java,
        "onInviteClicked",
        "onInviteClicked${'$'}valnerio_release()V",
        0
    ),
    () -> Unit {
    /**
     * Arity 0 reference to the internal onInviteClicked, whose JVM name carries the module suffix.
     */
    override fun invoke() {
        val viewModel = receiver as RecommendationConnectionViewModelImpl
        Timber.i("Invite of a contact clicked. Opening native share menu")
        // No dispatcher is passed, so the job runs in the scope's own context and invoke returns
        // at once.
        viewModel.viewModelScope.launch { InviteClickedJob(viewModel) }
    }
}

package app.contacts.ui

import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.FunctionReferenceImpl
import timber.log.Timber

/**
 * Bound reference to setQuery with arity 1, so the view model method can be passed wherever a
 * (String) -> Unit is expected.
 */
class SetQueryReference(impl: RecommendationConnectionViewModelImpl) : FunctionReferenceImpl(1, impl, RecommendationConnectionViewModelImpl::class.java, "setQuery", "setQuery(Ljava/lang/String;)V", 0), (String) -> Unit {
    override fun invoke(p1: String) {
        Timber.i("setQuery: $p1")
        (receiver as RecommendationConnectionViewModelImpl)._searchQuery.update {
            p1
        }
    }
}

package fenralia

import com.zalroria.coto.feature.search.category.presentation.viewmodel.FenraLiaViewModelImpl
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Same binding as OnCategoryTagClickReference; the receiver must be a
 * FenraLiaViewModelImpl or invoke throws.
 */
class OnCategoryTagClickReferenceAlt(
    receiver: Any
) : FunctionReferenceImpl(2, receiver, FenraLiaViewModelImpl::class.java, "onCategoryTagClick", "onCategoryTagClick(Ljava/lang/String;Ljava/lang/String;)V", 0), (String, String) -> Unit {
    override fun invoke(p0: String, p1: String) {
        (this.receiver as FenraLiaViewModelImpl).onCategoryTagClick(p0, p1)
    }
}

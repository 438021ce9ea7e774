package app.evrelio.ui

import com.zalroria.coto.domain.models.user.PrivacyOption

/**
 * Holds the list and callback; invoking renders PrivacyOptionList with them.
 */
class PrivacyOptionsListRecomposer(
    val options: List<PrivacyOption>,
    val onSelected: (Int?) -> Unit
) :
    () -> Unit {
    override fun invoke() = PrivacyOptionList(options, onSelected)
}

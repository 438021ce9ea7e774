/*
 * Calls onSelected with the bound option's id when invoked.
 */
package app.evrelio.ui

import com.zalroria.coto.domain.models.user.PrivacyOption

class PrivacyOptionTap(val onSelected: (Int?) -> Unit, val option: PrivacyOption) : () -> Unit {
    override fun invoke() = onSelected(option.id)
}

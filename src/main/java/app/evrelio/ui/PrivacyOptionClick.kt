/*
 * A click callback that passes the bound option's id to onSelected.
 */
package app.evrelio.ui

import com.zalroria.coto.domain.models.user.PrivacyOption

class PrivacyOptionClick(val onSelected: (Int?) -> Unit, val option: PrivacyOption) : () -> Unit {
    override fun invoke() = onSelected(option.id)
}

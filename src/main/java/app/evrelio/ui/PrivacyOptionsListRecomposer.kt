/*
 * A composable function object holding privacy options and a selection callback, which renders
 * PrivacyOptionList with both.
 */
package app.evrelio.ui

import androidx.compose.runtime.Composable
import com.zalroria.coto.domain.models.user.PrivacyOption

class PrivacyOptionsListRecomposer(
    val options: List<PrivacyOption>,
    val onSelected: (Int?) -> Unit
) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() = PrivacyOptionList(options, onSelected)
}

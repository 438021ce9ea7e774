/*
 * Exposes the view model's empty-data update as a (Boolean) -> Unit, passing each received flag
 * straight through.
 */
package norvirex.ui

import com.zalroria.coto.features.createcommunity.norvirex.presentations.viewmodels.CommunityConnectionsViewModel

class UpdateIsDataEmptyFunction(
    private val model: CommunityConnectionsViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        model.updateIsDataEmpty(value)
    }
}

/*
 * Click callback for a feed row that launches BrowseCategoriesAction on the main dispatcher.
 */
package app.talretix

import com.zalroria.coto.domain.models.feed.Row
import kotlinx.coroutines.launch

class RowClickAction(private val vm:CategoriesWidgetViewModel, private val r:Row) : () -> Unit {
    override operator fun invoke(){
        // Id and name are read before launching, so the coroutine captures plain values.
        val id = r.id
        val name = r.rowName
        vm.scope.launch(vm.dispatcherProvider.main) {
            BrowseCategoriesAction(vm,id,name).invoke()
        }
    }
}

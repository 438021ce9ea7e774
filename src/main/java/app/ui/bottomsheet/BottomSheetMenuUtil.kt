package app.ui.bottomsheet

import android.content.Context
import app.pager.PagerFlowFactory
import app.ui.model.KebabItemUiState

/**
 * A menu in a bottom sheet: the option sheet of [PagerFlowFactory] (one card per item); a tap closes
 * the sheet and hands the item's action value (KebabAction.value) to the item and to menuClickListener.
 */
object BottomSheetMenuUtil {

    fun show(
        context: Context,
        title: String,
        menuList: List<KebabItemUiState>,
        showTitle: Boolean = true,
        onDismissListener: () -> Unit = {},
        menuClickListener: (String) -> Unit,
    ) = PagerFlowFactory.showBottomSheet(
        context,
        if (showTitle) title else "",
        menuList,
        false,
        { action -> menuClickListener(action.value) },
        onDismissListener,
    )
}

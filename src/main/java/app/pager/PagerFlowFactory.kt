package app.pager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.model.KebabAction
import app.ui.model.KebabItemUiState
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The option sheet of a screen that is not a compose dialog of its own: a title over one row per
 * menu item (its title and description); a tap closes the sheet and hands the item's action on.
 */
object PagerFlowFactory {

    fun showBottomSheet(
        context: Context,
        title: String,
        menuItems: List<KebabItemUiState>,
        showTopBorder: Boolean,
        clicked: (KebabAction) -> Unit,
    ): BottomSheetDialog {
        val dialog = BottomSheetDialog(context)
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        if (showTopBorder) {
            list.addView(View(context).apply { setBackgroundColor(0x1F000000) }, ViewGroup.LayoutParams.MATCH_PARENT, 1)
        }
        list.addView(TextView(context).apply { text = title })
        menuItems.forEach { item ->
            list.addView(TextView(context).apply {
                text = if (item.description.isEmpty()) item.title else "${item.title}\n${item.description}"
                setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0)
                setOnClickListener {
                    dialog.dismiss()
                    clicked(item.id)
                }
            })
        }
        dialog.setContentView(list)
        dialog.show()
        return dialog
    }
}

package app.ui.bottomsheet

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.model.KebabItemUiState
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A menu in a bottom sheet: one row per item (its icon and title); a tap closes the sheet and hands the
 * item's action value (KebabAction.value) to the item and to menuClickListener.
 */
object BottomSheetMenuUtil {

    fun show(
        context: Context,
        title: String,
        menuList: List<KebabItemUiState>,
        showTitle: Boolean = true,
        onDismissListener: () -> Unit = {},
        menuClickListener: (String) -> Unit,
    ): BottomSheetDialog {
        val dialog = BottomSheetDialog(context)
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        if (showTitle) {
            column.addView(TextView(context).apply {
                text = title
                setPadding(padding, padding, padding, padding)
            })
        }
        menuList.forEach { item ->
            column.addView(TextView(context).apply {
                text = item.title
                gravity = Gravity.CENTER_VERTICAL
                compoundDrawablePadding = padding
                setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    dialog.dismiss()
                    item.onClick(item.id.value)
                    menuClickListener(item.id.value)
                }
            })
        }
        dialog.setContentView(column)
        dialog.setOnDismissListener { onDismissListener() }
        dialog.show()
        return dialog
    }
}

package app.webdialog

import androidx.compose.runtime.Composable
import app.toolbar.state.ToolbarState

/**
 * The web-page bottom sheet (terms, privacy policy, NFT and rewards pages) under the name most screens
 * call it by; terms and toolBarState are the names some of them give the url and the toolbar state.
 */
@Composable
fun CustomBottomSheetDialog(
    url: String = "",
    toolbarState: ToolbarState = ToolbarState.EmptyState,
    terms: String = url,
    toolBarState: ToolbarState = toolbarState,
    onDismiss: () -> Unit = NoOpAction,
) = WebViewBottomSheetDialog(webViewUrl = terms, toolbarState = toolBarState, onDismiss = onDismiss)

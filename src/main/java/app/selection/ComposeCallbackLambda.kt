/*
 * Wraps both callbacks in a composable that shows DeleteCommunityDialog.
 */
package app.selection

import androidx.compose.runtime.Composable

fun ComposeCallbackLambda(onConfirm: () -> Unit, onDismiss: () -> Unit) : @Composable ()-> Unit ={DeleteCommunityDialog(onConfirm, onDismiss)}

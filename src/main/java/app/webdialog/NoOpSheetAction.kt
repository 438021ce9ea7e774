/*
 * Empty callback used as BottomSheetContent's default for onConfirm.
 */
package app.webdialog

internal val NoOpSheetAction: () -> Unit = {}

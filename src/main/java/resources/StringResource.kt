package resources

import androidx.compose.runtime.Composable

/** The string of this resource id, read at composition. */
@Composable
fun Int.stringResource(): String = androidx.compose.ui.res.stringResource(this)

package app.tooltip

import androidx.compose.runtime.compositionLocalOf
import app.ui.model.TooltipPayload

/** The tooltips the screen shows on its post cards (none unless a screen provides them). */
val LocalTooltipPayloads = compositionLocalOf<List<TooltipPayload>> { emptyList() }

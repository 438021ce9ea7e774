package renratia.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Bundles the callbacks and modifier into one composable call, in ImageOrInstructions' order
 * (camera, gallery, delete, modifier, image path); the last goes in as a provider, so
 * ImageOrInstructions decides when to read it.
 */
class PassportFallbackContentLambda(
    private val onRetry: () -> Unit,
    private val onPickImage: () -> Unit,
    private val onBack: () -> Unit,
    private val modifier: Modifier,
    private val contentDescriptionProvider: () -> String
) {
    @Composable
    operator fun invoke() {
        ImageOrInstructions(
            onRetry,
            onPickImage,
            onBack,
            modifier,
            contentDescriptionProvider
        )
    }
}

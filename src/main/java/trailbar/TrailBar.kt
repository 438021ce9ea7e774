/*
 * Draws a segmented progress strip: one row of equal-width bars, each coloured from the theme by
 * whether its index falls before the current step.
 */
package trailbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors

/** A flow's steps as [stepCount] bars across the width; the first [currentStep] (done and this one) in the accent colour. */
@Composable
fun TrailBarComposable(stepCount: Int, currentStep: Int, modifier: Modifier = Modifier) {
    // The bars' weights share this full row width, so longer flows get narrower bars rather than a
    // wider strip.
    Row(modifier = modifier.fillMaxWidth()) {
        // A 4 dp gap goes before every bar but the first, so n bars have n-1 gaps; a stepCount of
        // 0 leaves the row empty.
        repeat(stepCount) { index ->
            if (index > 0) Spacer(modifier = Modifier.width(4.dp))
            // Example: stepCount 4 and currentStep 2 colour indices 0 and 1 with the accent and 2
            // and 3 gray. A currentStep of 0 or less colours none, and one of stepCount or more
            // colours all.
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .height(4.dp)
                    .background(if (index < currentStep) LocalEveColors.current.accent else LocalEveColors.current.getGrayEAEAEA()),
            )
        }
    }
}

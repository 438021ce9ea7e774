package app.components.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import trailbar.TrailBarComposable

/** The onboarding steps as [step] bars across the width, the first (this step) in the accent colour. */
@Composable
fun StepIndicator(step: Int, modifier: Modifier = Modifier) = TrailBarComposable(step, 1, modifier)

/*
 * Holds one shared composable lambda that renders a SlideScreen through SlideScreenContent.
 */
package app.benefits.pager

import androidx.compose.runtime.Composable
import com.zalroria.coto.feature.appbenefits.presentation.models.SlideScreen

val pagerSectionLambda: @Composable (SlideScreen) -> Unit = { state -> SlideScreenContent(state) }

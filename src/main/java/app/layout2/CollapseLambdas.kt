/*
 * Defines two composable lambdas whose bodies are empty, so neither emits anything.
 */
package app.layout2

import androidx.compose.runtime.Composable

val collapseContentOne =
    @Composable {
    }

val collapseContentTwo =
    @Composable {
    }

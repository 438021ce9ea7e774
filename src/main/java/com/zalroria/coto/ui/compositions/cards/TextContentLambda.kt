/*
 * Holds a title and, when invoked inside a composition, draws it as full-width Text sized to its
 * content, padded 16dp on every side, in the theme's subTitle2SemiBold style. Because invoke is an
 * operator, an instance can be called like a composable function.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.LocalTypography

class TextContentLambda(
    private val title: String
) {
    @Composable
    operator fun invoke() {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(16.dp),
            style = LocalTypography.current.subTitle2SemiBold
        )
    }
}

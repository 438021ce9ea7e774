/*
 * Converts an answer row to QuizData, leaving out the placeholder flag.
 */
@file:JvmName("QuizParamsKt")

package com.fenriro.sdk.veui.ui.interaction

import com.fenriro.sdk.veui.domain.QuizData

internal fun QuizParams.toQuizData() = QuizData(
    id = id,
    text = text,
    isSelected = isSelected
)

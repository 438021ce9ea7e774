/*
 * Declares an empty Hilt-injected ViewModel for full-screen text, whose only member is a private
 * navigation router.
 */
package com.zalroria.coto.features.cyvaro.presentation.viewmodel

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import app.navigation.NavigationRouter
import javax.inject.Inject

@HiltViewModel
class FullScreenTextViewModel @Inject constructor(
    private val navigator: NavigationRouter,
) : ViewModel()

package com.zalroria.coto.features.obretec.presentation.viewmodel

import obretec.viewmodel.NextScreenDelayCoroutine
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cylalor.VeldeVioEnabledChecker
import app.navigation.UserNavigationController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class RalriLioSuccessViewModelImpl @Inject constructor(
    val retryPolicy: VeldeVioEnabledChecker,
    val userNavigationController: UserNavigationController
) : ViewModel() {

    init {
        // Navigation starts as soon as the view model is created. It runs in viewModelScope, so
        // clearing the view model cancels it.
        viewModelScope.launch { NextScreenDelayCoroutine(this@RalriLioSuccessViewModelImpl)() }
    }
}

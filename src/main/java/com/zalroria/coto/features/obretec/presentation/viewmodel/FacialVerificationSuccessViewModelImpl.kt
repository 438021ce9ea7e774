/*
 * Starts NextScreenDelayCoroutine for this view model as soon as it is created. It runs in
 * viewModelScope with no explicit dispatcher, so the work is cancelled when the view model is
 * cleared.
 */
package com.zalroria.coto.features.obretec.presentation.viewmodel

import obretec.viewmodel.NextScreenDelayCoroutine
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cylalor.FacialRecognitionEnabledChecker
import app.navigation.UserNavigationController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class FacialVerificationSuccessViewModelImpl @Inject constructor(
    val retryPolicy: FacialRecognitionEnabledChecker,
    val userNavigationController: UserNavigationController
) : ViewModel() {

    init {
        viewModelScope.launch { NextScreenDelayCoroutine(this@FacialVerificationSuccessViewModelImpl)() }
    }
}

/*
 * Debounces interest searches: each non-empty query cancels the previous search job, waits
 * taskDelayMs on the IO dispatcher, then posts the loader's result to interestsData.
 */
package com.fenriro.sdk.veui.ui.interaction

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.veui.data.InterestLoader
import com.fenriro.sdk.veui.ui.EditorBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class InteractionOnVideoViewModel(
    private val interestLoader: InterestLoader,
    private val taskDelayMs: Long
) : EditorBaseViewModel() {
    private var searchInterestsJob: Job? = null
    val interestsData = MutableLiveData<InterestResult>()

    fun processQuery(query: String?) {
        // A null or empty query returns here, so any pending search keeps running.
        if (query.isNullOrEmpty()) return

        // A new query arriving during the delay replaces the earlier one, so fast typing leads to
        // a single load.
        searchInterestsJob?.cancel()
        searchInterestsJob = viewModelScope.launch(Dispatchers.IO) {
            delay(taskDelayMs)
            interestsData.postValue(interestLoader.loadInterests(query))
        }
    }
}

/*
 * Abstract contract for a report screen ViewModel: it exposes observable UI state and a retry
 * action, both implemented by subclasses.
 */
package com.zalroria.coto.features.postinteraction.report.presentations.viewmodels

import androidx.lifecycle.ViewModel
import com.zalroria.coto.features.postinteraction.report.presentations.models.ReportScreenUiState
import kotlinx.coroutines.flow.StateFlow

abstract class ReportViewModel : ViewModel() {
  /**
   * A StateFlow always holds a current value, so new collectors get the latest state at once.
   */
  abstract val state: StateFlow<ReportScreenUiState>

  abstract fun retry()
}

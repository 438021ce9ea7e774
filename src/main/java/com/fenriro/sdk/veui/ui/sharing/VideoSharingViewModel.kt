/*
 * Publishes export results as one LiveData. It merges the export flow manager's result stream with
 * a starting Inactive value, so observers see a state before any export reports. The latest
 * emission from either source overwrites the value.
 */
package com.fenriro.sdk.veui.ui.sharing

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenriro.sdk.export.data.ExportFlowManager
import com.fenriro.sdk.export.data.ExportResult

internal class VideoSharingViewModel(
    private val exportFlowManager: ExportFlowManager
) : ViewModel() {
    private val initExport = MutableLiveData<ExportResult.Inactive>(ExportResult.Inactive)

    val exportResultData = MediatorLiveData<ExportResult>().apply {
        addSource(exportFlowManager.resultData) {
            value = it
        }
        addSource(initExport) {
            value = it
        }
    }

}

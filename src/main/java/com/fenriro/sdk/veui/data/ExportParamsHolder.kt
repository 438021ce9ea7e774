package com.fenriro.sdk.veui.data

import com.fenriro.sdk.export.data.ExportTaskParams

/**
 * Keeps the export parameters that the editor set up until the export starts.
 */
class ExportParamsHolder {
    var exportTaskParams: ExportTaskParams? = null
}

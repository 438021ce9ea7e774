package app.feature.screens

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalroria.coto.features.postinteraction.report.presentations.viewmodels.ReportViewModelImpl
import com.zalroria.coto.presentation.navigation.models.ReportBundle
import report.ui.ReportScreen

class ReportRouteContent(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // The navigation effect keeps the bundle in the saved state of the entry that opened this
        // one. If there is no such key, the bundle is null and is passed on as is.
        val bundle = navController.previousBackStackEntry?.savedStateHandle?.get<ReportBundle>("report_bundle")

        ReportScreen(bundle = bundle, viewModel = hiltViewModel<ReportViewModelImpl>())
    }

}

package app.feature.screens

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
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
        // The typed getParcelable overload exists only from API 33; older versions need the
        // untyped call.
        val bundle = if (Build.VERSION.SDK_INT >= 33)
            // This reads currentBackStackEntry, not the entry passed in. If there are no arguments
            // or no such key, the bundle is null and is passed on as is.
            navController.currentBackStackEntry?.arguments?.getParcelable("report_bundle", ReportBundle::class.java)
        else
            navController.currentBackStackEntry?.arguments?.getParcelable<ReportBundle>("report_bundle")

        ReportScreen(bundle = bundle, viewModel = viewModel<ReportViewModelImpl>())
    }

}

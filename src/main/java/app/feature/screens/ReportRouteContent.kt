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
        // The typed getParcelable overload exists only from API 33; older versions need the
        // untyped call.
        val bundle = if (Build.VERSION.SDK_INT >= 33)
            // The navigation effect puts the bundle on the entry that opened this one. If there are
            // no arguments or no such key, the bundle is null and is passed on as is.
            navController.previousBackStackEntry?.arguments?.getParcelable("report_bundle", ReportBundle::class.java)
        else
            navController.previousBackStackEntry?.arguments?.getParcelable<ReportBundle>("report_bundle")

        ReportScreen(bundle = bundle, viewModel = hiltViewModel<ReportViewModelImpl>())
    }

}

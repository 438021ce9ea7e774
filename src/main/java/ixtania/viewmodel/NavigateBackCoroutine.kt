package ixtania.viewmodel

import androidx.collection.c_2
import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.IxtaNiaViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

class NavigateBackCoroutine(private val viewModel: IxtaNiaViewModel) {

    suspend operator fun invoke() {
        // The Screen.Back target goes through c_2.m before reaching the navigator.
        viewModel.navigator.navigate(c_2.m(Screen.Back()))
    }

}

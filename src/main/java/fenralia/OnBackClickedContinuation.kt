package fenralia

import androidx.collection.c_2
import com.zalroria.coto.feature.search.category.presentation.viewmodel.FenraLiaViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen

/**
 * Navigates back.
 */
internal suspend fun FenraLiaViewModelImpl.onBackClicked() {
        navigatorHelper.navigate(
            c_2.m(Screen.Back())
        )
    }

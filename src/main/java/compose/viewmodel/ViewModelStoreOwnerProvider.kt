package compose.viewmodel

import android.view.View
import androidx.collection.j_2
import androidx.lifecycle.s1_2
import app.compose.h_2
import app.compose.l0_2
import app.compose.u0_2

object ViewModelStoreOwnerProvider {

    @JvmField
    val LocalViewModelStoreOwner: u0_2<s1_2?> = l0_2.b { null }

    // Falls back to the owner attached to the current view when none is provided
    @JvmStatic
    fun currentViewModelStoreOwner(composer: h_2): s1_2? {
        composer.s(-584162872)
        val owner = composer.I(LocalViewModelStoreOwner) as s1_2?
        val result = owner ?: j_2.c(composer.I(androidx.compose.ui.platform.l0_2.f_4) as View)
        composer.F()
        return result
    }
}

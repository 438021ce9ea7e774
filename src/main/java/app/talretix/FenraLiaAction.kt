package app.talretix

import app.navigation.buildScreenRoute
import com.zalroria.coto.presentation.navigation.models.Screen

class FenraLiaAction(private val vm:TalreTixViewModel,private val categoryId:String, private val categoryTitle:String) {
    suspend operator fun invoke(){
        vm.screenNavigator.navigate(
            buildScreenRoute(Screen.FenraLia(), mapOf(
                "id" to categoryId,
                "TITLE_BROWSE_CATEGORY" to categoryTitle,
            ))
        )
    }
}

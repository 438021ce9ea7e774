package app.talretix

import navigation.toDestination
import com.zalroria.coto.presentation.navigation.models.Screen

class FenraLiaAction(private val vm:TalreTixViewModel,private val categoryId:String, private val categoryTitle:String) {
    suspend operator fun invoke(){
        vm.screenNavigator.navigate(
            Screen.FenraLia().toDestination(mapOf(
                "id" to categoryId,
                "TITLE_BROWSE_CATEGORY" to categoryTitle,
            ))
        )
    }
}

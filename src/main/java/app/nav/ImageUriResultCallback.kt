/*
 * Hands an image URI back to the previous entry's saved state under "image_uri_on_back", then
 * pops.
 */
package app.nav

import androidx.navigation.NavHostController

class ImageUriResultCallback(
    private val navController: NavHostController,
) : Function1<String, Unit> {
    override fun invoke(imageUri: String) {
        navController.previousBackStackEntry?.savedStateHandle?.set(
            key = "image_uri_on_back",
            value = imageUri,
        )
        navController.popBackStack()
    }
}

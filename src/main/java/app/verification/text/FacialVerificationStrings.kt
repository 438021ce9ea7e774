/*
 * Supplies the facial-verification intro screen with its texts, each read from the app's string
 * resources through the injected ResourceProvider.
 */
package app.verification.text

import app.injection4.ResourceProvider
import landeren.FacialIntroApiModel
import landeren.FacialIntroApiProvider
import javax.inject.Inject
import world.eve.coto.R

class FacialVerificationStrings @Inject constructor(
    private val resources: ResourceProvider,
) : FacialIntroApiProvider {

    /**
     * Reads all four strings again on each call and builds a new model; nothing is cached between
     * calls.
     */
    override fun getModel(): FacialIntroApiModel {
        return FacialIntroApiModel(
            title = resources.getString(R.string.facial_verification_title),
            subtitle = resources.getString(R.string.facial_verification_message),
            reValidationTitle = resources.getString(R.string.reverify_title),
            reValidationSubTitle = resources.getString(R.string.reverify_message)
        )
    }
}

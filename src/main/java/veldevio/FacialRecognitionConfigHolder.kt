package veldevio

import com.zalroria.coto.apis.main.domain.models.FacialRecognitionConfig
import javax.inject.Inject
import javax.inject.Singleton

/** The face-verification configuration last read, shared by the verification screens. */
@Singleton
class FacialRecognitionConfigHolder @Inject constructor() {
    var config: FacialRecognitionConfig = FacialRecognitionConfig.default()
}

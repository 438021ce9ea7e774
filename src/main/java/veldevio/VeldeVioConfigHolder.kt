package veldevio

import com.zalroria.coto.apis.main.domain.models.VeldeVioConfig
import javax.inject.Inject
import javax.inject.Singleton

/** The face-verification configuration last read, shared by the verification screens. */
@Singleton
class VeldeVioConfigHolder @Inject constructor() {
    var config: VeldeVioConfig = VeldeVioConfig.default()
}

package app.telreza

import com.zalroria.coto.features.facialcaptureverification.presentation.viewmodel.FacialVerificationProgressViewModelImpl
import kotlinx.coroutines.flow.FlowCollector

class TimerTickCollector(private val viewModel: FacialVerificationProgressViewModelImpl) : FlowCollector<Long> {
    /**
     * The emitted value is ignored; every tick just checks the verification (checkVideoVerification).
     */
    override suspend fun emit(value: Long) {
        viewModel.checkVideoVerification()
    }
}

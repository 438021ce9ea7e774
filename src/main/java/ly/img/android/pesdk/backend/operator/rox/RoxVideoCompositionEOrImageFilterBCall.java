/*
 * Forwards an event-accessor call to one of two dispatchers, picked by the index fixed at
 * construction: 0 calls $RoxVideoCompositionOperation_EventAccessor.dispatchSeekStop, and any
 * other value calls $ImageFilterViewHolder_EventAccessor.notifyValueChanged.
 */
package ly.img.android.pesdk.backend.operator.rox;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.viewholder.$ImageFilterViewHolder_EventAccessor;

public final class RoxVideoCompositionEOrImageFilterBCall implements EventAccessorInterface.Call {

	public final int dispatchIndex;

	public RoxVideoCompositionEOrImageFilterBCall(int dispatchIndex) {
		this.dispatchIndex = dispatchIndex;
	}

	@Override
	public final void call(EventSetInterface eventSetImp, Object onBox, boolean debugMode) {
		// Every non-zero index, negatives included, takes the default branch, and all three
		// arguments are passed on unchanged.
		switch (dispatchIndex) {
			case 0:
				$RoxVideoCompositionOperation_EventAccessor.dispatchSeekStop(eventSetImp, onBox, debugMode);
				break;
			default:
				$ImageFilterViewHolder_EventAccessor.notifyValueChanged(eventSetImp, onBox, debugMode);
				break;
		}
	}
}

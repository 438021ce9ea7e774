/*
 * Dispatches an event-accessor call by the constructor's index: 0 calls
 * $RoxWatermarkOperation_EventAccessor.dispatchAlignmentChange, and all other values call
 * $EditorRootView_EventAccessor.notifyExportState.
 */
package ly.img.android.pesdk.backend.operator.rox;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.ui.widgets.$EditorRootView_EventAccessor;

public final class WatermarkCOrEditorRootACall implements EventAccessorInterface.Call {

	public final int dispatchIndex;

	public WatermarkCOrEditorRootACall(int dispatchIndex) {
		this.dispatchIndex = dispatchIndex;
	}

	@Override
	public final void call(EventSetInterface eventSetImp, Object onBox, boolean debugMode) {
		// Any non-zero index, including a negative one, selects the default branch, and all three
		// arguments pass through as given.
		switch (dispatchIndex) {
			case 0:
				$RoxWatermarkOperation_EventAccessor.dispatchAlignmentChange(eventSetImp, onBox, debugMode);
				break;
			default:
				$EditorRootView_EventAccessor.notifyExportState(eventSetImp, onBox, debugMode);
				break;
		}
	}
}

/*
 * A text button whose click asks the editor to close while the current panel is the ground tool,
 * and otherwise asks it to cancel the open tool. On attach it looks up the state handler from its
 * context, registers for events and keeps the UiStateMenu. On detach it unregisters and forgets
 * it, so clicks then do nothing. The label starts as the close text and, after tool enter and
 * leave events, shows close or cancel by the same ground-tool comparison.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import ly.img.android.pesdk.annotations.OnEvent;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;

/**
 * Text button that closes the editor while the ground tool is shown and cancels the current tool
 * otherwise; the counterpart of {@link AcceptTextButton}.
 */
public class CancelTextButton extends AppCompatTextView implements View.OnClickListener {

    private int cancelText = R.string.pesdk_editor_cancel;
    private int closeText = R.string.pesdk_editor_close;
    /**
     * Set only between attach and detach, and only when a state handler was found; both onClick
     * and onToolChanged check it for null.
     */
    private UiStateMenu uiStateMenu;

    public CancelTextButton(Context context) {
        super(context);
        init();
    }

    public CancelTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CancelTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by every constructor: the close label shows until the first tool event, and clicks
     * come back to this view.
     */
    private void init() {
        setText(closeText);
        setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            StateHandler stateHandler = StateHandler.findInViewContext(getContext());
            stateHandler.registerSettingsEventListener(this);
            uiStateMenu = stateHandler.getStateModel(UiStateMenu.class);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            // No state handler here leaves uiStateMenu null, so clicks and tool events are
            // ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (uiStateMenu != null) {
            if (uiStateMenu.getGroundToolId().equals(uiStateMenu.getCurrentPanelData().getId())) {
                uiStateMenu.notifyCloseClicked();
            } else {
                uiStateMenu.notifyCancelClicked();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            StateHandler stateHandler = StateHandler.findInViewContext(getContext());
            stateHandler.unregisterSettingsEventListener(this);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
        uiStateMenu = null;
    }

    @OnEvent(value = {"UiStateMenu.ENTER_TOOL", "UiStateMenu.LEAVE_TOOL", "UiStateMenu.LEAVE_AND_REVERT_TOOL"}, triggerDelay = 30)
    public void onToolChanged() {
        AbstractToolPanel tool = uiStateMenu != null ? uiStateMenu.getCurrentTool() : null;
        // The label is left as it was when there is no current tool or the tool is not yet
        // attached.
        if (tool != null && tool.isAttached()) {
            if (uiStateMenu.getGroundToolId().equals(uiStateMenu.getCurrentPanelData().getId())) {
                setText(closeText);
            } else {
                setText(cancelText);
            }
        }
    }
}

/*
 * An image button whose click asks the editor to close while the menu state's current panel is the
 * ground tool, and otherwise asks it to cancel the open tool. On attach it finds the state handler
 * in the view context, registers for its events and keeps the UiStateMenu. On detach it
 * unregisters and drops it, so a click while detached does nothing. The icon starts as the close
 * icon, and after each tool enter or leave event it switches between close and cancel by the same
 * ground-tool test.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ly.img.android.pesdk.annotations.OnEvent;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.widgets.AutoRotateImageSource;

/**
 * Image button that closes the editor while the ground tool is shown and cancels the current tool
 * otherwise; the counterpart of {@link AcceptButton}.
 */
public class CancelButton extends AutoRotateImageSource implements View.OnClickListener {

    private final ImageSource cancelIcon = ImageSource.create(R.drawable.imgly_icon_cancel);
    private final ImageSource closeIcon = ImageSource.create(R.drawable.imgly_icon_close);
    /**
     * Null until attach finds a state handler, and null again after detach; onClick and
     * onToolChanged test it first.
     */
    private UiStateMenu settings;

    public CancelButton(Context context) {
        super(context);
        init();
    }

    public CancelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CancelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so the button starts with the close icon and handles its own
     * clicks.
     */
    private void init() {
        setImageSource(closeIcon);
        setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            StateHandler stateHandler = StateHandler.findInViewContext(getContext());
            stateHandler.registerSettingsEventListener(this);
            settings = stateHandler.getStateModel(UiStateMenu.class);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            // With no state handler in the context, settings stays null and the button stays
            // inert.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (settings != null) {
            if (settings.getGroundToolId().equals(settings.getCurrentPanelData().getId())) {
                settings.notifyCloseClicked();
            } else {
                settings.notifyCancelClicked();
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
        settings = null;
    }

    @OnEvent(value = {"UiStateMenu.ENTER_TOOL", "UiStateMenu.LEAVE_TOOL", "UiStateMenu.LEAVE_AND_REVERT_TOOL"}, triggerDelay = 30)
    public void onToolChanged() {
        AbstractToolPanel tool = settings != null ? settings.getCurrentTool() : null;
        // Only a current tool that is attached changes the icon; with no tool, or one not yet
        // attached, the old icon stays.
        if (tool != null && tool.isAttached()) {
            if (settings.getGroundToolId().equals(settings.getCurrentPanelData().getId())) {
                setImageSource(closeIcon);
            } else {
                setImageSource(cancelIcon);
            }
        }
    }
}

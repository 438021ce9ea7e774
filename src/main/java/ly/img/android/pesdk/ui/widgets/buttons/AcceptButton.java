/*
 * Image button that asks the UiStateMenu for a save when the current panel is the ground tool, and
 * for an accept otherwise. It registers with the StateHandler on attach and unregisters on detach,
 * holding the menu model only in between. While registered, events hide it for a broken source
 * and, after a delay of 30, update its visibility and icon for the current tool.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ly.img.android.pesdk.annotations.OnEvent;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.widgets.AutoRotateImageSource;

/**
 * Image button that saves while the ground tool is shown and accepts the current tool otherwise.
 */
public class AcceptButton extends AutoRotateImageSource implements View.OnClickListener {

    private final ImageSource confirmIcon = ImageSource.create(R.drawable.imgly_icon_confirm);
    private final ImageSource saveIcon = ImageSource.create(R.drawable.imgly_icon_save_compat);
    /**
     * Null until attach finds a StateHandler, and again after detach, and every use checks for
     * null first.
     */
    private UiStateMenu settings;

    public AcceptButton(Context context) {
        super(context);
        init();
    }

    public AcceptButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AcceptButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starts with the save icon until the first tool event picks one.
        setImageSource(saveIcon);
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
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (settings != null) {
            // Equal ids mean the ground tool is the current panel, so the click saves instead of
            // accepting.
            if (settings.getGroundToolId().equals(settings.getCurrentPanelData().getId())) {
                settings.notifySaveClicked();
            } else {
                settings.notifyAcceptClicked();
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
        // Cleared so clicks and delayed tool events after detach do nothing.
        settings = null;
    }

    @OnEvent("LoadState.SOURCE_INFO")
    public void onImageBroken(final LoadState loadState) {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        setVisibility(loadState.isSourceBroken() ? INVISIBLE : VISIBLE);
    }

    @OnEvent(value = {"UiStateMenu.ENTER_TOOL", "UiStateMenu.LEAVE_TOOL", "UiStateMenu.LEAVE_AND_REVERT_TOOL"}, triggerDelay = 30)
    public void onToolChanged() {
        AbstractToolPanel tool = settings != null ? settings.getCurrentTool() : null;
        // Does nothing when no tool is current or it is not attached, so visibility and icon keep
        // their last values.
        if (tool != null && tool.isAttached()) {
            setVisibility(tool.isAcceptable() ? VISIBLE : GONE);

            if (settings.getGroundToolId().equals(settings.getCurrentPanelData().getId())) {
                setImageSource(saveIcon);
            } else {
                setImageSource(confirmIcon);
            }
        }
    }
}

/*
 * Text-label counterpart of AcceptButton with the same logic: on click it asks the UiStateMenu to
 * save when the ground tool is current, and to accept otherwise. It registers for state events
 * between attach and detach. A broken source hides it, and tool events, after a delay of 30, set
 * its visibility and switch its label between the save and accept strings.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import ly.img.android.pesdk.annotations.OnEvent;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;

/**
 * Text button that saves while the ground tool is shown and accepts the current tool otherwise.
 */
public class AcceptTextButton extends AppCompatTextView implements View.OnClickListener {

    /**
     * String resource ids passed to setText, which resolves them to the text.
     */
    private int confirmText = R.string.pesdk_editor_accept;
    private int saveText = R.string.pesdk_editor_save;
    /**
     * Holds the menu model only while attached, and is null otherwise, which every use checks.
     */
    private UiStateMenu uiStateMenu;

    public AcceptTextButton(Context context) {
        super(context);
        init();
    }

    public AcceptTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AcceptTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Shows the save label until the first tool event decides.
        setText(saveText);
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
            // Without a StateHandler the button is never registered and uiStateMenu stays null, so
            // clicks are ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (uiStateMenu != null) {
            if (uiStateMenu.getGroundToolId().equals(uiStateMenu.getCurrentPanelData().getId())) {
                uiStateMenu.notifySaveClicked();
            } else {
                uiStateMenu.notifyAcceptClicked();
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

    @OnEvent("LoadState.SOURCE_INFO")
    public void onImageBroken(final LoadState loadState) {
        // INVISIBLE keeps the label's layout space, unlike GONE, which onToolChanged uses for
        // tools that cannot be accepted.
        setVisibility(loadState.isSourceBroken() ? INVISIBLE : VISIBLE);
    }

    @OnEvent(value = {"UiStateMenu.ENTER_TOOL", "UiStateMenu.LEAVE_TOOL", "UiStateMenu.LEAVE_AND_REVERT_TOOL"}, triggerDelay = 30)
    public void onToolChanged() {
        AbstractToolPanel tool = uiStateMenu != null ? uiStateMenu.getCurrentTool() : null;
        // Skips the update when no tool is current or it is detached, so the label keeps its last
        // text and visibility.
        if (tool != null && tool.isAttached()) {
            setVisibility(tool.isAcceptable() ? VISIBLE : GONE);

            if (uiStateMenu.getGroundToolId().equals(uiStateMenu.getCurrentPanelData().getId())) {
                setText(saveText);
            } else {
                setText(confirmText);
            }
        }
    }
}

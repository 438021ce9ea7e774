/*
 * Binds a playback controller layout made of cancel, done and play controls after inflate has
 * added its views into a caller-given parent. That parent is passed to bind, which looks up the
 * three IDs in order and either stores them or throws naming the first ID not found. Because no
 * root view is cast, the binding's root is whatever view bind was given.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.fenriro.sdk.veui.R;

/**
 * A view binding for the view "view_playback_controller.xml".
 */
public final class ViewPlaybackControllerBinding {

    /**
     * Through inflate this is the parent passed by the caller, not a view from the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView playbackControllerCancelButton;

    /**
     * Declared as TextView, so any TextView subclass with this ID is accepted; a view of an
     * unrelated class throws ClassCastException on the assignment in bind.
     */
    @NonNull
    public final TextView playbackControllerDoneButton;

    @NonNull
    public final AppCompatImageView playbackControllerPlayButton;

    private ViewPlaybackControllerBinding(@NonNull View rootView,
                                          @NonNull AppCompatImageView playbackControllerCancelButton,
                                          @NonNull TextView playbackControllerDoneButton,
                                          @NonNull AppCompatImageView playbackControllerPlayButton) {
        this.rootView = rootView;
        this.playbackControllerCancelButton = playbackControllerCancelButton;
        this.playbackControllerDoneButton = playbackControllerDoneButton;
        this.playbackControllerPlayButton = playbackControllerPlayButton;
    }

    /**
     * Bind all the views.
     * @param rootView The root view from which to get views.
     * @return Bound views.
     */
    @NonNull
    public static ViewPlaybackControllerBinding bind(@NonNull View rootView) {
        // Holds the ID being tried; since it sits outside the labeled block, the error path after
        // the break can still read it.
        int id;
        missingId: {
            id = R.id.playbackControllerCancelButton;
            AppCompatImageView playbackControllerCancelButton = rootView.findViewById(id);
            if (playbackControllerCancelButton == null) {
                break missingId;
            }

            // Checked only after the cancel button was found; if both are missing, only the cancel
            // button's ID is reported.
            id = R.id.playbackControllerDoneButton;
            TextView playbackControllerDoneButton = rootView.findViewById(id);
            if (playbackControllerDoneButton == null) {
                break missingId;
            }

            id = R.id.playbackControllerPlayButton;
            AppCompatImageView playbackControllerPlayButton = rootView.findViewById(id);
            if (playbackControllerPlayButton == null) {
                break missingId;
            }

            // Only reached with all three views non-null. The two AppCompatImageView arguments
            // share a type, so their order must match the constructor's.
            return new ViewPlaybackControllerBinding(rootView, playbackControllerCancelButton,
                    playbackControllerDoneButton, playbackControllerPlayButton);
        }
        // Example: cancel and done are present, but the play button is not. The break leaves id at
        // R.id.playbackControllerPlayButton, and the message ends with that resource's full name.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflate the layout and bind it.
     * @param inflater The LayoutInflater used to inflate the layout.
     * @param root The parent view that the inflated layout will be attached to.
     * @return Bound views.
     */
    @NonNull
    public static ViewPlaybackControllerBinding inflate(@NonNull LayoutInflater inflater,
                                                        @NonNull ViewGroup root) {
        // The @NonNull annotation does not stop a null at run time, so this check throws first
        // with the message "parent".
        if (root == null) {
            throw new NullPointerException("parent");
        }
        // Adds the layout's views directly into root. Calling inflate again on the same root adds
        // a second copy.
        inflater.inflate(R.layout.view_playback_controller, root);
        // Binding on root makes root the stored rootView and lets the lookups reach the views just
        // added to it.
        return bind(root);
    }

    @NonNull
    public View getRoot() {
        // Returns the view bind received, which after inflate is the caller's parent.
        return rootView;
    }
}

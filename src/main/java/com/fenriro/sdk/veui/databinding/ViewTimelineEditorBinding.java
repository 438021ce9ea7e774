/*
 * Binds a timeline editor made of an effects strip, a seek bar and a thumbnails view, after
 * inflate has put the layout's views into a given parent. The parent itself is bound: bind finds
 * the three IDs in order and either stores them or throws naming the first ID it could not find.
 * getRoot therefore hands back the caller's parent.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.fenriro.sdk.veui.R;
import com.fenriro.sdk.veui.ui.widget.ThumbnailsView;
import com.fenriro.sdk.veui.ui.widget.TimelineEffectsView;

/**
 * A view binding for the view "view_timeline_editor.xml".
 */
public final class ViewTimelineEditorBinding {

    /**
     * Any View is accepted, as bind does not cast it; through inflate it is the caller's parent.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TimelineEffectsView timelineEffectsView;

    @NonNull
    public final AppCompatSeekBar timelineSeekBar;

    @NonNull
    public final ThumbnailsView timelineThumbNailsView;

    private ViewTimelineEditorBinding(@NonNull View rootView,
                                      @NonNull TimelineEffectsView timelineEffectsView,
                                      @NonNull AppCompatSeekBar timelineSeekBar,
                                      @NonNull ThumbnailsView timelineThumbNailsView) {
        this.rootView = rootView;
        this.timelineEffectsView = timelineEffectsView;
        this.timelineSeekBar = timelineSeekBar;
        this.timelineThumbNailsView = timelineThumbNailsView;
    }

    /**
     * Bind all the views.
     * @param rootView The root view from which to get views.
     * @return Bound views.
     */
    @NonNull
    public static ViewTimelineEditorBinding bind(@NonNull View rootView) {
        // Outside the labeled block so the failing ID can still be used for the message after a
        // break.
        int id;
        missingId: {
            // Order matters: with the effects view and the seek bar both missing, only the effects
            // view's ID is reported.
            id = R.id.timelineEffectsView;
            TimelineEffectsView timelineEffectsView = rootView.findViewById(id);
            if (timelineEffectsView == null) {
                break missingId;
            }

            id = R.id.timelineSeekBar;
            AppCompatSeekBar timelineSeekBar = rootView.findViewById(id);
            if (timelineSeekBar == null) {
                break missingId;
            }

            // A view with this ID must be a ThumbnailsView, or the assignment throws
            // ClassCastException instead of the missing-view error.
            id = R.id.timelineThumbNailsView;
            ThumbnailsView timelineThumbNailsView = rootView.findViewById(id);
            if (timelineThumbNailsView == null) {
                break missingId;
            }

            // Reached only with all three views non-null, so every final field of the binding is
            // set.
            return new ViewTimelineEditorBinding(rootView, timelineEffectsView, timelineSeekBar,
                    timelineThumbNailsView);
        }
        // Example: only the thumbnails view is missing. id is R.id.timelineThumbNailsView at the
        // break, and getResourceName turns it into the full name at the end of the message.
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
    public static ViewTimelineEditorBinding inflate(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup root) {
        // Checks null explicitly because @NonNull is not enforced at run time; the exception
        // message is "parent".
        if (root == null) {
            throw new NullPointerException("parent");
        }
        // Adds the layout's views to root; calling this twice on one root adds a second copy.
        inflater.inflate(R.layout.view_timeline_editor, root);
        return bind(root);
    }

    @NonNull
    public View getRoot() {
        // Returns the view passed to bind, which after inflate is the caller's parent.
        return rootView;
    }
}

/*
 * Binds the views of the media timeline container after its layout has been inflated straight into
 * a caller-supplied parent. inflate adds the layout's views to that parent and passes the same
 * parent to bind. bind then resolves fourteen child IDs one at a time and stores them as final
 * fields. The first ID that cannot be found stops the lookup and throws a NullPointerException
 * carrying that ID's resource name, so a built binding always has every field set. getRoot returns
 * the parent handed to inflate or the view handed to bind, not a view created from the layout.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenriro.sdk.veui.R;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineEffectsContainerView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineSingleView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView;
import com.fenriro.sdk.veui.ui.widget.timeline.VideoVolumeView;
import com.google.android.material.textview.MaterialTextView;

/**
 * A view binding for the view "view_media_timeline_container.xml".
 */
public final class ViewMediaTimelineContainerBinding {

    /**
     * Plain View with no cast in bind, so any view class can serve as root. Through inflate this
     * is the caller's own parent ViewGroup.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView timelineAddVideo;

    /**
     * Typed as plain View, so the lookup only checks that some view with this ID exists, whatever
     * its class.
     */
    @NonNull
    public final View timelineContainerBottomTouchLine;

    @NonNull
    public final MaterialTextView timelineContainerCurrentDuration;

    /**
     * A view with this ID that is not a ConstraintLayout makes the assignment in bind throw
     * ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final ConstraintLayout timelineContainerParentView;

    @NonNull
    public final View timelineContainerPlayerLine;

    @NonNull
    public final MaterialTextView timelineContainerTotalDuration;

    @NonNull
    public final View timelineEffectContainerBottomIncrementIndicatorView;

    @NonNull
    public final View timelineEffectContainerBottomShadowView;

    @NonNull
    public final View timelineEffectContainerTopIncrementIndicatorView;

    @NonNull
    public final View timelineEffectContainerTopShadowView;

    @NonNull
    public final TimelineEffectsContainerView timelineEffectContainerView;

    @NonNull
    public final TimelineSingleView timelineSingleTimelineView;

    @NonNull
    public final TimelineVideoContainerView timelineVideoTimelineView;

    @NonNull
    public final VideoVolumeView videoVolumeView;

    /**
     * Private: instances come only from bind, which has already checked every argument for null.
     */
    private ViewMediaTimelineContainerBinding(@NonNull View rootView,
                                              @NonNull AppCompatImageView timelineAddVideo,
                                              @NonNull View timelineContainerBottomTouchLine,
                                              @NonNull MaterialTextView timelineContainerCurrentDuration,
                                              @NonNull ConstraintLayout timelineContainerParentView,
                                              @NonNull View timelineContainerPlayerLine,
                                              @NonNull MaterialTextView timelineContainerTotalDuration,
                                              @NonNull View timelineEffectContainerBottomIncrementIndicatorView,
                                              @NonNull View timelineEffectContainerBottomShadowView,
                                              @NonNull View timelineEffectContainerTopIncrementIndicatorView,
                                              @NonNull View timelineEffectContainerTopShadowView,
                                              @NonNull TimelineEffectsContainerView timelineEffectContainerView,
                                              @NonNull TimelineSingleView timelineSingleTimelineView,
                                              @NonNull TimelineVideoContainerView timelineVideoTimelineView,
                                              @NonNull VideoVolumeView videoVolumeView) {
        this.rootView = rootView;
        this.timelineAddVideo = timelineAddVideo;
        this.timelineContainerBottomTouchLine = timelineContainerBottomTouchLine;
        this.timelineContainerCurrentDuration = timelineContainerCurrentDuration;
        this.timelineContainerParentView = timelineContainerParentView;
        this.timelineContainerPlayerLine = timelineContainerPlayerLine;
        this.timelineContainerTotalDuration = timelineContainerTotalDuration;
        this.timelineEffectContainerBottomIncrementIndicatorView = timelineEffectContainerBottomIncrementIndicatorView;
        this.timelineEffectContainerBottomShadowView = timelineEffectContainerBottomShadowView;
        this.timelineEffectContainerTopIncrementIndicatorView = timelineEffectContainerTopIncrementIndicatorView;
        this.timelineEffectContainerTopShadowView = timelineEffectContainerTopShadowView;
        this.timelineEffectContainerView = timelineEffectContainerView;
        this.timelineSingleTimelineView = timelineSingleTimelineView;
        this.timelineVideoTimelineView = timelineVideoTimelineView;
        this.videoVolumeView = videoVolumeView;
    }

    /**
     * Bind all the views.
     * @param rootView The root view from which to get views.
     * @return Bound views.
     */
    @NonNull
    public static ViewMediaTimelineContainerBinding bind(@NonNull View rootView) {
        // Declared before the labeled block so it keeps the last ID tried once a break leaves the
        // block.
        int id;
        missingId: {
            // Lookups run in field order and stop at the first miss. If the layout lacks several
            // of these IDs, only the earliest one in this sequence is reported.
            id = R.id.timelineAddVideo;
            AppCompatImageView timelineAddVideo = rootView.findViewById(id);
            if (timelineAddVideo == null) {
                break missingId;
            }

            // Example: timelineAddVideo is found, but nothing has this ID. id still holds
            // R.id.timelineContainerBottomTouchLine when the break jumps to the throw, so the
            // message names this entry and no later one.
            id = R.id.timelineContainerBottomTouchLine;
            View timelineContainerBottomTouchLine = rootView.findViewById(id);
            if (timelineContainerBottomTouchLine == null) {
                break missingId;
            }

            id = R.id.timelineContainerCurrentDuration;
            MaterialTextView timelineContainerCurrentDuration = rootView.findViewById(id);
            if (timelineContainerCurrentDuration == null) {
                break missingId;
            }

            id = R.id.timelineContainerParentView;
            // findViewById returns a generic type, so the implicit cast to ConstraintLayout
            // happens on this assignment. A view of another class with this ID throws
            // ClassCastException here.
            ConstraintLayout timelineContainerParentView = rootView.findViewById(id);
            if (timelineContainerParentView == null) {
                break missingId;
            }

            id = R.id.timelineContainerPlayerLine;
            View timelineContainerPlayerLine = rootView.findViewById(id);
            if (timelineContainerPlayerLine == null) {
                break missingId;
            }

            id = R.id.timelineContainerTotalDuration;
            MaterialTextView timelineContainerTotalDuration = rootView.findViewById(id);
            if (timelineContainerTotalDuration == null) {
                break missingId;
            }

            id = R.id.timelineEffectContainerBottomIncrementIndicatorView;
            View timelineEffectContainerBottomIncrementIndicatorView = rootView.findViewById(id);
            if (timelineEffectContainerBottomIncrementIndicatorView == null) {
                break missingId;
            }

            id = R.id.timelineEffectContainerBottomShadowView;
            View timelineEffectContainerBottomShadowView = rootView.findViewById(id);
            if (timelineEffectContainerBottomShadowView == null) {
                break missingId;
            }

            id = R.id.timelineEffectContainerTopIncrementIndicatorView;
            View timelineEffectContainerTopIncrementIndicatorView = rootView.findViewById(id);
            if (timelineEffectContainerTopIncrementIndicatorView == null) {
                break missingId;
            }

            id = R.id.timelineEffectContainerTopShadowView;
            View timelineEffectContainerTopShadowView = rootView.findViewById(id);
            if (timelineEffectContainerTopShadowView == null) {
                break missingId;
            }

            id = R.id.timelineEffectContainerView;
            // The custom timeline classes here and below follow the same rule: the view with the
            // ID must be an instance of the declared class, or the assignment throws.
            TimelineEffectsContainerView timelineEffectContainerView = rootView.findViewById(id);
            if (timelineEffectContainerView == null) {
                break missingId;
            }

            id = R.id.timelineSingleTimelineView;
            TimelineSingleView timelineSingleTimelineView = rootView.findViewById(id);
            if (timelineSingleTimelineView == null) {
                break missingId;
            }

            id = R.id.timelineVideoTimelineView;
            TimelineVideoContainerView timelineVideoTimelineView = rootView.findViewById(id);
            if (timelineVideoTimelineView == null) {
                break missingId;
            }

            id = R.id.videoVolumeView;
            VideoVolumeView videoVolumeView = rootView.findViewById(id);
            if (videoVolumeView == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups returned non-null. The arguments must stay in
            // the constructor's parameter order, since several share the type View and a swap
            // would still compile.
            return new ViewMediaTimelineContainerBinding(rootView, timelineAddVideo,
                    timelineContainerBottomTouchLine, timelineContainerCurrentDuration,
                    timelineContainerParentView, timelineContainerPlayerLine,
                    timelineContainerTotalDuration, timelineEffectContainerBottomIncrementIndicatorView,
                    timelineEffectContainerBottomShadowView, timelineEffectContainerTopIncrementIndicatorView,
                    timelineEffectContainerTopShadowView, timelineEffectContainerView,
                    timelineSingleTimelineView, timelineVideoTimelineView, videoVolumeView);
        }
        // getResourceName gives the full "package:id/entry" form of the failing ID, so the message
        // becomes "Missing required view with ID: " followed by that form.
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
    public static ViewMediaTimelineContainerBinding inflate(@NonNull LayoutInflater inflater,
                                                            @NonNull ViewGroup root) {
        // @NonNull is only an annotation and is not checked at run time, so a null root is
        // rejected here with the message "parent".
        if (root == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root and no attach flag, the inflater adds the layout's views to root.
        // Each call adds another copy of those views to the same root.
        inflater.inflate(R.layout.view_media_timeline_container, root);
        // Binding on root rather than on a returned child means every lookup searches the whole
        // parent, and root itself becomes rootView.
        return bind(root);
    }

    @NonNull
    public View getRoot() {
        // Returns the view given to bind; after inflate this is the caller's parent.
        return rootView;
    }
}

package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenriro.sdk.veui.R;

/**
 * A view binding for the view "view_video_volume.xml".
 */
public final class ViewVideoVolumeBinding {

    /**
     * The root is not cast; it is the view given to bind() or the container passed to inflate().
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView videoVolumeIconView;

    @NonNull
    public final TextView videoVolumeTextView;

    private ViewVideoVolumeBinding(@NonNull View rootView,
                                   @NonNull ImageView videoVolumeIconView,
                                   @NonNull TextView videoVolumeTextView) {
        this.rootView = rootView;
        this.videoVolumeIconView = videoVolumeIconView;
        this.videoVolumeTextView = videoVolumeTextView;
    }

    /**
     * Bind all the views.
     * @param rootView The root view from which to get views.
     * @return Bound views.
     */
    @NonNull
    public static ViewVideoVolumeBinding bind(@NonNull View rootView) {
        int id;
        // The icon is looked up before the text. A missing icon ends the block with id on it, so
        // the text lookup is skipped.
        missingId: {
            id = R.id.videoVolumeIconView;
            ImageView videoVolumeIconView = rootView.findViewById(id);
            if (videoVolumeIconView == null) {
                break missingId;
            }

            id = R.id.videoVolumeTextView;
            TextView videoVolumeTextView = rootView.findViewById(id);
            if (videoVolumeTextView == null) {
                break missingId;
            }

            // Each view has its own type, so swapping these arguments would not compile.
            return new ViewVideoVolumeBinding(rootView, videoVolumeIconView, videoVolumeTextView);
        }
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
    public static ViewVideoVolumeBinding inflate(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup root) {
        // This check is needed because @NonNull is not enforced at runtime; a null root fails with
        // "parent".
        if (root == null) {
            throw new NullPointerException("parent");
        }
        // The layout is added to root, and bind() then searches root, so a view already there with
        // either id may be matched first.
        inflater.inflate(R.layout.view_video_volume, root);
        return bind(root);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }
}

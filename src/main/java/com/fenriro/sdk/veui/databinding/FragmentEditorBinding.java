/*
 * Gives typed access to the fragment_editor layout, whose root must be a FrameLayout. The inflate
 * overloads build the tree and pass its root to bind. bind needs one child, editorOverlayView,
 * found by ID, and throws naming that ID when it is absent. editorParentView is not looked up: it
 * is the root itself, the same instance getRootLayout returns.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.veui.R;
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView;

public final class FragmentEditorBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final EditorOverlayView editorOverlayView;

    @NonNull
    public final FrameLayout editorParentView;

    private FragmentEditorBinding(@NonNull FrameLayout rootView,
                                 @NonNull EditorOverlayView editorOverlayView,
                                 @NonNull FrameLayout editorParentView) {
        this.rootView = rootView;
        this.editorOverlayView = editorOverlayView;
        this.editorParentView = editorParentView;
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static FragmentEditorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditorBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params. addView attaches the
        // root only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditorBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.editorOverlayView;
            EditorOverlayView editorOverlayView = rootView.findViewById(id);
            if (editorOverlayView == null) {
                break missingId;
            }

            // A root of any other type fails here with ClassCastException rather than the
            // missing-ID error.
            FrameLayout editorParentView = (FrameLayout) rootView;

            return new FragmentEditorBinding((FrameLayout) rootView, editorOverlayView,
                    editorParentView);
        }
        // editorOverlayView is the only lookup that can break out, so this message always names
        // its ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

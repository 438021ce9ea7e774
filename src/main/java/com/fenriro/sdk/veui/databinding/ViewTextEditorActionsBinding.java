/*
 * Binds the text editor action bar: alignment, color, fill and typeface buttons, a done control,
 * and a ConstraintLayout Group. inflate adds the layout's views into a given parent and binds that
 * parent. bind walks six IDs in a fixed order, storing each found view. On the first one missing
 * it throws with that ID's resource name, so every field of a returned binding is set.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.fenriro.sdk.veui.R;

/**
 * A view binding for the view "view_text_editor_actions.xml".
 */
public final class ViewTextEditorActionsBinding {

    /**
     * Not cast, so any view works as root; after inflate it is the caller's parent ViewGroup.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView editorTextAlignBtn;

    /**
     * A ConstraintLayout Group is itself a View subclass, so it is found by ID like the buttons.
     * It exists only as a helper that sets visibility on the views it references.
     */
    @NonNull
    public final Group editorTextAppearanceParamsGroup;

    @NonNull
    public final ImageView editorTextColorBtn;

    /**
     * Typed as TextView unlike the ImageView buttons, so the view with this ID must be a TextView
     * or subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final TextView editorTextDoneBtn;

    @NonNull
    public final ImageView editorTextFillBtn;

    @NonNull
    public final ImageView editorTextTypefaceBtn;

    /**
     * Private, so a binding is only built by bind after all six views are checked.
     */
    private ViewTextEditorActionsBinding(@NonNull View rootView,
                                         @NonNull ImageView editorTextAlignBtn,
                                         @NonNull Group editorTextAppearanceParamsGroup,
                                         @NonNull ImageView editorTextColorBtn,
                                         @NonNull TextView editorTextDoneBtn,
                                         @NonNull ImageView editorTextFillBtn,
                                         @NonNull ImageView editorTextTypefaceBtn) {
        this.rootView = rootView;
        this.editorTextAlignBtn = editorTextAlignBtn;
        this.editorTextAppearanceParamsGroup = editorTextAppearanceParamsGroup;
        this.editorTextColorBtn = editorTextColorBtn;
        this.editorTextDoneBtn = editorTextDoneBtn;
        this.editorTextFillBtn = editorTextFillBtn;
        this.editorTextTypefaceBtn = editorTextTypefaceBtn;
    }

    /**
     * Bind all the views.
     * @param rootView The root view from which to get views.
     * @return Bound views.
     */
    @NonNull
    public static ViewTextEditorActionsBinding bind(@NonNull View rootView) {
        // Declared before the labeled block so the failing ID outlives the break and reaches the
        // error message.
        int id;
        missingId: {
            // IDs are tried in field order and the search stops at the first miss. Only that ID is
            // reported, even if later ones are missing too.
            id = R.id.editorTextAlignBtn;
            ImageView editorTextAlignBtn = rootView.findViewById(id);
            if (editorTextAlignBtn == null) {
                break missingId;
            }

            // The Group is looked up like any view; if it is missing, the buttons after it are
            // never looked up.
            id = R.id.editorTextAppearanceParamsGroup;
            Group editorTextAppearanceParamsGroup = rootView.findViewById(id);
            if (editorTextAppearanceParamsGroup == null) {
                break missingId;
            }

            id = R.id.editorTextColorBtn;
            ImageView editorTextColorBtn = rootView.findViewById(id);
            if (editorTextColorBtn == null) {
                break missingId;
            }

            id = R.id.editorTextDoneBtn;
            TextView editorTextDoneBtn = rootView.findViewById(id);
            if (editorTextDoneBtn == null) {
                break missingId;
            }

            id = R.id.editorTextFillBtn;
            ImageView editorTextFillBtn = rootView.findViewById(id);
            if (editorTextFillBtn == null) {
                break missingId;
            }

            id = R.id.editorTextTypefaceBtn;
            ImageView editorTextTypefaceBtn = rootView.findViewById(id);
            if (editorTextTypefaceBtn == null) {
                break missingId;
            }

            // Runs only when all six lookups found a view. Four arguments are ImageViews, so their
            // positions must match the constructor exactly or buttons end up in the wrong fields
            // without a compile error.
            return new ViewTextEditorActionsBinding(rootView, editorTextAlignBtn,
                    editorTextAppearanceParamsGroup, editorTextColorBtn, editorTextDoneBtn,
                    editorTextFillBtn, editorTextTypefaceBtn);
        }
        // Example: all buttons exist but the done control does not. The break leaves id at
        // R.id.editorTextDoneBtn, and the message is "Missing required view with ID: " plus that
        // ID's full resource name.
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
    public static ViewTextEditorActionsBinding inflate(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup root) {
        // Run-time guard that throws with "parent", since the @NonNull annotation alone does not
        // reject null.
        if (root == null) {
            throw new NullPointerException("parent");
        }
        // Adds the layout's views into root instead of returning a separate view tree; another
        // call on the same root adds them again.
        inflater.inflate(R.layout.view_text_editor_actions, root);
        // Binding on root makes it the stored rootView and lets all six lookups search the views
        // just added.
        return bind(root);
    }

    @NonNull
    public View getRoot() {
        // Returns the view bind received, which after inflate is the parent supplied by the
        // caller.
        return rootView;
    }
}

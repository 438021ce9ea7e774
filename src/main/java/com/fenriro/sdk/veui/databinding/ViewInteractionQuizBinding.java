/*
 * Holds the views of an inflated quiz layout whose root is a QuizView, with its answer list and
 * question field as typed final fields. Both inflate paths end in bind, which looks up each child
 * by ID in a fixed order. It either builds the binding or throws naming the first ID it could not
 * find, so a returned binding never holds a null view.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.veui.R;
import com.fenriro.sdk.veui.ui.widget.QuizView;

/**
 * A view binding for the view "view_interaction_quiz.xml".
 */
public final class ViewInteractionQuizBinding {

    /**
     * Typed as QuizView because bind casts the root to it once both children are found; a root of
     * any other class fails there with ClassCastException.
     */
    @NonNull
    private final QuizView rootView;

    @NonNull
    public final RecyclerView answersRecyclerView;

    @NonNull
    public final AppCompatEditText quizQuestionEditView;

    private ViewInteractionQuizBinding(@NonNull QuizView rootView,
                                       @NonNull RecyclerView answersRecyclerView,
                                       @NonNull AppCompatEditText quizQuestionEditView) {
        this.rootView = rootView;
        this.answersRecyclerView = answersRecyclerView;
        this.quizQuestionEditView = quizQuestionEditView;
    }

    /**
     * Bind all the views.
     * @param rootView The root view from which to get views.
     * @return Bound views.
     */
    @NonNull
    public static ViewInteractionQuizBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the ID that failed is still readable after the
        // break and can be put into the error message.
        int id;
        missingId: {
            id = R.id.answersRecyclerView;
            RecyclerView answersRecyclerView = rootView.findViewById(id);
            if (answersRecyclerView == null) {
                break missingId;
            }

            id = R.id.quizQuestionEditView;
            AppCompatEditText quizQuestionEditView = rootView.findViewById(id);
            if (quizQuestionEditView == null) {
                break missingId;
            }

            return new ViewInteractionQuizBinding((QuizView) rootView, answersRecyclerView, quizQuestionEditView);
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflate the layout and bind it.
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return Bound views.
     */
    @NonNull
    public static ViewInteractionQuizBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has no parent to build layout params from, so the
        // root's own layout_* attributes are not applied, and the root stays detached.
        return inflate(inflater, null, false);
    }

    /** This factory method that allows you to inflate and bind the layout. */
    @NonNull
    public static ViewInteractionQuizBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // attachToRoot is always false so the call returns the layout root, not the parent; a
        // given parent only supplies layout params. Attaching is done by addView below, so
        // attachToParent true with a null parent throws NullPointerException there.
        View rootView = inflater.inflate(R.layout.view_interaction_quiz, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }

        return bind(rootView);
    }

    @NonNull
    public QuizView getRoot() {
        return rootView;
    }
}

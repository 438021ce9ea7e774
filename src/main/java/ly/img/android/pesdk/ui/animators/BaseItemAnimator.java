/*
 * Collects the item adds, removals and moves that RecyclerView reports and starts them together in
 * runPendingAnimations, in the order removals, moves, adds. A holder waits in a pending list, goes
 * to a running list when its animation starts, and leaves that list in the matching listener's
 * onAnimationEnd. isRunning looks at all six lists, so the RecyclerView hears that animations are
 * finished only once every list is empty. Changes are never animated.
 */
package ly.img.android.pesdk.ui.animators;

import android.view.animation.Interpolator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list item animators: adds and removals wait until [runPendingAnimations], then each is
 * animated by the subclass knowing its place ([position] of [size]) in its batch; moves slide the item
 * from its old place.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * Available to subclasses for their add and removal animations; the move animation below does
     * not set an interpolator.
     */
    protected Interpolator interpolator = new DecelerateInterpolator();

    /**
     * Holders waiting for runPendingAnimations; endAnimation can still take a holder out of these
     * and finish it at once.
     */
    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingMoves = new ArrayList<>();
    /**
     * Holders whose animation has started. Only the default add, remove and move listeners'
     * onAnimationEnd take them out again, so a subclass animation has to end through
     * DefaultAddVpaListener or DefaultRemoveVpaListener, or isRunning stays true.
     */
    private final List<RecyclerView.ViewHolder> runningAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> runningRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> runningMoves = new ArrayList<>();

    /** Animates an added item into place. */
    public abstract void animateAddImpl(RecyclerView.ViewHolder holder, int position, int size);

    /** Animates a removed item away. */
    public abstract void animateRemoveImpl(RecyclerView.ViewHolder holder, int position, int size);

    /** Puts an added item in the state its animation starts from. */
    public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
    }

    /** Puts a removed item in the state its animation starts from. */
    public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Ends an earlier animation on this holder first, so the holder is not in a pending list
        // twice. The subclass then sets the start state before the layout pass shows the change.
        endAnimation(holder);
        preAnimateRemoveImpl(holder);
        // Returning true makes RecyclerView call runPendingAnimations later.
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        preAnimateAddImpl(holder);
        // Returning true makes RecyclerView call runPendingAnimations later.
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // Adds the current translation, so a move that interrupts a running one starts from where
        // the view is drawn now. Example: fromX 100 with translationX -30 gives 70; with toX 200,
        // deltaX is 130. This has to be read before endAnimation, which may reset the translation.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // With no distance to cover, the move finishes at once, and returning false tells
        // RecyclerView there is nothing to run.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        // The view is already laid out at its new place. Translating it by minus the delta draws
        // it at the old place, and runPendingAnimations animates the translation back to 0.
        // Example: deltaX 130 gives translationX -130.
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        pendingMoves.add(holder);
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        // A changed item is shown at once.
        dispatchChangeFinished(oldHolder, true);
        // When the old and new holder are the same object, only one finish is reported.
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        // Each removal gets its index and the batch size, so a subclass can stagger them. Example:
        // three removals are animated as positions 0, 1 and 2 of 3.
        int size = pendingRemovals.size();
        for (int i = 0; i < size; i++) {
            RecyclerView.ViewHolder holder = pendingRemovals.get(i);
            runningRemovals.add(holder);
            animateRemoveImpl(holder, i, size);
        }
        pendingRemovals.clear();

        // Each move animates the offset set in animateMove back to 0, using the move duration.
        for (RecyclerView.ViewHolder holder : pendingMoves) {
            runningMoves.add(holder);
            ViewCompat.animate(holder.itemView)
                    .translationX(0)
                    .translationY(0)
                    .setDuration(getMoveDuration())
                    .setListener(new DefaultMoveVpaListener(holder))
                    .start();
        }
        pendingMoves.clear();

        // Adds are counted apart from removals. Example: two adds after three removals are
        // positions 0 and 1 of 2.
        size = pendingAdds.size();
        for (int i = 0; i < size; i++) {
            RecyclerView.ViewHolder holder = pendingAdds.get(i);
            runningAdds.add(holder);
            animateAddImpl(holder, i, size);
        }
        pendingAdds.clear();
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder holder) {
        // Stops any animation running on this holder's view.
        ViewCompat.animate(holder.itemView).cancel();
        // Only holders that are still pending are reset and finished here; a holder whose
        // animation has started stays in its running list.
        if (pendingRemovals.remove(holder)) {
            reset(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdds.remove(holder)) {
            reset(holder.itemView);
            dispatchAddFinished(holder);
        }
        if (pendingMoves.remove(holder)) {
            reset(holder.itemView);
            dispatchMoveFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Iterates over copies, because endAnimation removes holders from the very lists being
        // walked.
        for (List<RecyclerView.ViewHolder> list : allLists()) {
            for (RecyclerView.ViewHolder holder : new ArrayList<>(list)) {
                endAnimation(holder);
            }
        }
        // Reported even when the running lists are not yet empty.
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        // True while any holder is pending or running.
        for (List<RecyclerView.ViewHolder> list : allLists()) {
            if (!list.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private List<List<RecyclerView.ViewHolder>> allLists() {
        List<List<RecyclerView.ViewHolder>> lists = new ArrayList<>();
        lists.add(pendingAdds);
        lists.add(pendingRemovals);
        lists.add(pendingMoves);
        lists.add(runningAdds);
        lists.add(runningRemovals);
        lists.add(runningMoves);
        return lists;
    }

    /**
     * The state of an item at rest: fully opaque and at its laid-out place.
     */
    private static void reset(View view) {
        view.setAlpha(1f);
        view.setTranslationX(0);
        view.setTranslationY(0);
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /** Ends an add: the item stays in place and visible. */
    protected class DefaultAddVpaListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        public DefaultAddVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(@NonNull View view) {
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationEnd(@NonNull View view) {
            // Clears the listener, because ViewCompat.animate returns the same animator for a view
            // each time, and a later animation on this view would otherwise call this listener
            // again.
            reset(view);
            ViewCompat.animate(view).setListener(null);
            runningAdds.remove(holder);
            dispatchAddFinished(holder);
            dispatchFinishedWhenDone();
        }

        @Override
        public void onAnimationCancel(@NonNull View view) {
            reset(view);
        }
    }

    /** Ends a removal: the item view is put back for reuse. */
    protected class DefaultRemoveVpaListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        public DefaultRemoveVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(@NonNull View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(@NonNull View view) {
            // Puts the view back at rest before it is reused for another item.
            reset(view);
            ViewCompat.animate(view).setListener(null);
            runningRemovals.remove(holder);
            dispatchRemoveFinished(holder);
            dispatchFinishedWhenDone();
        }

        @Override
        public void onAnimationCancel(@NonNull View view) {
            reset(view);
        }
    }

    /**
     * Ends a move. At the end the translation is already 0, so the view is not reset.
     */
    private class DefaultMoveVpaListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        DefaultMoveVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(@NonNull View view) {
            dispatchMoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(@NonNull View view) {
            ViewCompat.animate(view).setListener(null);
            runningMoves.remove(holder);
            dispatchMoveFinished(holder);
            dispatchFinishedWhenDone();
        }

        @Override
        public void onAnimationCancel(@NonNull View view) {
            // Resetting sets the translation to 0, which draws the view at its new place.
            reset(view);
        }
    }
}

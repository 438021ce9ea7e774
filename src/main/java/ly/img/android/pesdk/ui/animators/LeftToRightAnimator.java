/*
 * Item animator that slides RecyclerView rows in from the left while fading them in, and slides
 * them back to the left while fading them out on removal. Each row's start delay and length are
 * scaled by its position so that every row in a batch finishes at the full add or remove duration.
 * A negative Z per position keeps lower-indexed rows drawn above later ones while they move, and
 * the finish callbacks reset Z to zero.
 */
package ly.img.android.pesdk.ui.animators;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class LeftToRightAnimator extends BaseItemAnimator {

    @Override
    public void animateAddImpl(RecyclerView.ViewHolder holder, int position, int size) {
        // Example with duration 400 and size 4: position 1 gives round(3/4*400)=300 ms after a 100
        // ms delay, so the delay plus the length always equals the add duration.
        long duration = getAddDuration();
        // later items start later and run for a shorter time
        long tempDuration = Math.round(((float) size - position) / size * duration);
        ViewCompat.setTranslationZ(holder.itemView, -1 - position);
        ViewPropertyAnimatorCompat helper = ViewCompat.animate(holder.itemView);

        helper.translationX(0);
        helper.alpha(1f);
        helper.setDuration(tempDuration);
        helper.setInterpolator(interpolator);
        helper.setListener(new DefaultAddVpaListener(holder));
        helper.setStartDelay(duration - tempDuration);
        helper.start();
    }

    @Override
    public void animateRemoveImpl(RecyclerView.ViewHolder holder, int position, int size) {

        long duration = getRemoveDuration();
        // This is the reverse of adding: with duration 400 and size 4, position 0 runs 100 ms
        // after a 300 ms delay, while position 3 runs 400 ms with no delay, so later rows leave
        // first.
        long tempDuration = Math.round((position + 1f) / size * duration);
        ViewCompat.setTranslationZ(holder.itemView, -1 - position);

        ViewPropertyAnimatorCompat helper = ViewCompat.animate(holder.itemView);

        // The target offset equals the start offset set in preAnimateAddImpl, a fifth of the root
        // view's width to the left.
        helper.translationX(-holder.itemView.getRootView().getWidth() * 0.2f);
        helper.alpha(0f);
        helper.setDuration(tempDuration);
        helper.setInterpolator(interpolator);
        helper.setListener(new DefaultRemoveVpaListener(holder));
        helper.setStartDelay(duration - tempDuration);
        helper.start();
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        ViewCompat.setTranslationZ(item.itemView, 0f);
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        ViewCompat.setTranslationZ(item.itemView, 0f);
    }

    @Override
    public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        view.setTranslationX(-view.getRootView().getWidth() * 0.2f);
        holder.itemView.setAlpha(0f);
        ViewCompat.setTranslationZ(holder.itemView, -1f);
    }

    @Override
    public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
        holder.itemView.setTranslationX(0);
        holder.itemView.setAlpha(1f);
        ViewCompat.setTranslationZ(holder.itemView, -1f);
    }

    @Override
    public boolean animateMove(final RecyclerView.ViewHolder holder, int fromX, int fromY,
                               int toX, int toY) {
        return super.animateMove(holder, fromX, fromY, toX, toY);
    }

}

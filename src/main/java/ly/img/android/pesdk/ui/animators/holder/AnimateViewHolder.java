/*
 * Hooks for an item animator that prepare a holder's view before an add or remove and then run
 * that animation from the holder's ItemHolderInfo.
 */
package ly.img.android.pesdk.ui.animators.holder;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;

public interface AnimateViewHolder {
    void preAnimateAddImpl(RecyclerView.ViewHolder holder);

    void preAnimateRemoveImpl(RecyclerView.ViewHolder holder);

    void animateAddImpl(RecyclerView.ViewHolder holder, ItemHolderInfo info);

    void animateRemoveImpl(RecyclerView.ViewHolder holder, ItemHolderInfo info);
}

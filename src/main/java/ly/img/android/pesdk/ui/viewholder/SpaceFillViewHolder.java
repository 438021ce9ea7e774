/*
 * Puts an empty, non-touchable view of a given size into a list to fill space, sizing it along the
 * list's scroll direction.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.SpaceItem;

/**
 * This ViewHolder can be used as a filler item to fill empty space.
 */
@Keep
public class SpaceFillViewHolder extends DataSourceListAdapter.DataSourceViewHolder<SpaceItem, Void> {

    @Keep
    public SpaceFillViewHolder(View itemView) {
        super(itemView);
        // Clears the base class's touch flag for this filler, which also has no selected look.
        this.receiveTouches = false;
    }

    @Override
    public void setSelectedState(boolean isSelected) {
    }

    @Override
    public void bindData(SpaceItem dataItem) {
        int size = dataItem.getSize();
        // The item size applies along the scroll axis: in a vertical list it is the height with
        // full width, otherwise the width with full height, so size 40 in a horizontal list gives
        // a view 40 wide.
        if (isInVerticalLayout) {
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        } else {
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}

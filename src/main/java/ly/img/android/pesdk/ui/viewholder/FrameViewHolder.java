/*
 * Shows a FrameItem as a selectable cell whose label appears only for the item with id
 * imgly_frame_none, while every other item shows its thumbnail instead. bindData(item) records
 * whether the item is that none item and sets the label and static thumbnail. bindData(item,
 * bitmap) later relies on that flag to decide whether the image is visible.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.frame.R;
import ly.img.android.pesdk.ui.panels.item.FrameItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

@Keep
public class FrameViewHolder extends DataSourceListAdapter.DataSourceViewHolder<FrameItem, Bitmap> implements View.OnClickListener {

  /**
   * Written by bindData(item) and read by bindData(item, bitmap), so the former must run first for
   * the same item or the visibility uses the previous item's value.
   */
  private boolean isNoneFrameItem = false;
  /**
   * contains the image/thumbnail
   */
  protected final ImageSourceView imageView;
  /**
   * contains the label
   */
  protected final TextView labelTextView;
  public final View contentHolder;

  @Keep
  public FrameViewHolder(View itemView) {
    super(itemView);
    imageView = itemView.findViewById(R.id.image);
    labelTextView = itemView.findViewById(R.id.label);
    contentHolder = itemView.findViewById(R.id.contentHolder);
    contentHolder.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    dispatchSelection();
    dispatchOnItemClick();
  }

  @Override
  public void setSelectedState(boolean state) {
    contentHolder.setSelected(state);
  }

  @Override
  public Bitmap createAsyncData(FrameItem dataItem) {
    if (dataItem.hasStaticThumbnail()) {
      return null;
    } else {
      return dataItem.getThumbnailBitmap(Math.round(64 * uiDensity));
    }
  }

  @Override
  public void bindData(FrameItem dataItem) {
    isNoneFrameItem = "imgly_frame_none".equals(dataItem.getId());

    if (labelTextView != null) {
      labelTextView.setText(dataItem.getName());
      // INVISIBLE rather than GONE keeps the label's space, so cells keep the same layout whether
      // or not the label shows.
      labelTextView.setVisibility(isNoneFrameItem ? View.VISIBLE : View.INVISIBLE);
    }

    if (imageView != null) {
      imageView.setContentDescription(dataItem.getName());
      if (dataItem.hasStaticThumbnail()) {
        imageView.setAlpha(1f);
        imageView.setImageSource(dataItem.getThumbnailSource());
      } else {
        //to prevent recycled holder have a wrong image
        imageView.setAlpha(0f);
      }
    }
  }

  @Override
  public void bindData(FrameItem dataItem, Bitmap bitmap) {
    super.bindData(dataItem, bitmap);

    if (imageView != null) {
      imageView.setAlpha(1f);
      imageView.setImageBitmap(bitmap);
      // Only this method hides the image for the none item; bindData(item) leaves visibility as it
      // was.
      imageView.setVisibility(isNoneFrameItem ? View.INVISIBLE : View.VISIBLE);
    }
  }
}

/*
 * Shows a FolderItem as a tappable cell whose highlighted state follows whether the folder is open
 * rather than list selection. bindData(item) sets the label and either shows the static thumbnail
 * or hides the image. createAsyncData renders a bitmap for items without a static thumbnail, and
 * bindData(item, bitmap) reveals the image with that bitmap.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.FolderItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

@Keep
public class FolderViewHolder extends DataSourceListAdapter.DataSourceViewHolder<FolderItem, Bitmap> implements View.OnClickListener {

  private final ImageSourceView imageView;
  private final TextView textView;
  public final View contentHolder;

  @Keep
  public FolderViewHolder(View itemView) {
    super(itemView);

    textView = itemView.findViewById(R.id.label);
    imageView = itemView.findViewById(R.id.image);
    contentHolder = itemView.findViewById(R.id.contentHolder);
    contentHolder.setOnClickListener(this);

    // Sets the inherited receiveTouches flag, which DefaultViewHolder and FrameViewHolder do not
    // set.
    receiveTouches = true;
  }

  @Override
  public void onClick(View v) {
    // Only the item click is dispatched; there is no dispatchSelection call, matching the empty
    // setSelectedState.
    dispatchOnItemClick();
  }

  @Override
  public void setSelectedState(boolean state) {
    // No selection
  }

  @Override
  public Bitmap createAsyncData(FolderItem dataItem) {
    if (dataItem.hasStaticThumbnail()) {
      return null;
    } else {
      return dataItem.getThumbnailBitmap(Math.round(64 * uiDensity));
    }
  }

  @Override
  public void bindData(final FolderItem dataItem) {
    itemView.setContentDescription(dataItem.getName());
    // The selected look comes from isOpen, not from the adapter's selection.
    itemView.setSelected(dataItem.isOpen());
    if (textView != null) {
      textView.setText(dataItem.getName());
    }

    if (imageView != null) {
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
  public void bindData(final FolderItem dataItem, Bitmap bitmap) {
    if (imageView != null) {
      imageView.setAlpha(1f);
      // Alpha is restored unconditionally, so a null bitmap leaves a visible but empty image view.
      imageView.setImageBitmap(bitmap);
    }
  }
}

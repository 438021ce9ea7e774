/*
 * Binds a generic AbstractItem to a list cell with an optional label and thumbnail, and turns taps
 * on the content area into selection and item-click events. Binding happens in two phases.
 * bindData(item) sets the name and any static thumbnail at once, and createAsyncData produces a
 * bitmap or GIF drawable for items without one. bindData(item, result) then applies such a result,
 * and ThumbnailResult carries exactly one of the two image kinds between those steps.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import ly.img.android.IMGLYProduct;
import ly.img.android.pesdk.backend.decoder.ImageFileFormat;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.AbstractItem;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

@Keep
public class DefaultViewHolder
  extends DataSourceListAdapter.DataSourceViewHolder<AbstractItem, DefaultViewHolder.ThumbnailResult>
  implements View.OnClickListener {

  private final ImageSourceView imageView;
  private final TextView textView;
  private final Context context;
  public final View contentHolder;

  @Keep
  public DefaultViewHolder(View itemView) {
    super(itemView);

    textView = itemView.findViewById(R.id.label);
    imageView = itemView.findViewById(R.id.image);
    // Unlike label and image, contentHolder is used without a null check, so the layout must
    // contain R.id.contentHolder.
    contentHolder = itemView.findViewById(R.id.contentHolder);
    contentHolder.setOnClickListener(this);
    context = itemView.getContext();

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
  public ThumbnailResult createAsyncData(AbstractItem dataItem) {
    // Returns null when the layout has no image view or the item has a static thumbnail, since
    // bindData(item) already shows that thumbnail.
    if (imageView != null && !dataItem.hasStaticThumbnail()) {
      ImageSource source = dataItem.getThumbnailSource();

      // GIF sources yield a Drawable only when the context's product is VESDK; every other case
      // renders a bitmap whose size is 64 scaled by uiDensity, for example 64 times 2.5 rounds to
      // 160.
      if (source != null && source.getImageFormat() == ImageFileFormat.GIF
          && IMGLYProduct.getProductOfContext(context) == IMGLYProduct.VESDK) {
        return new ThumbnailResult(source.getDrawable());
      } else {
        return new ThumbnailResult(dataItem.getThumbnailBitmap(Math.round(64 * uiDensity)));
      }
    }
    return null;
  }

  @Override
  public void bindData(AbstractItem dataItem) {
    itemView.setContentDescription(dataItem.getName());
    if (textView != null) {
      textView.setText(dataItem.getName());
    }

    if (imageView != null) {
      if (dataItem.hasStaticThumbnail()) {
        imageView.setImageSource(dataItem.getThumbnailSource());
      } else {
        //to prevent recycled holder have a wrong image
        imageView.setImageBitmap(null);
      }
    }
  }

  @Override
  public void bindData(final AbstractItem dataItem, ThumbnailResult thumbnail) {
    if (imageView != null && thumbnail != null) {
      // A bitmap takes precedence; a result built with the Drawable constructor has a null bitmap
      // and so falls through to setImageDrawable.
      if (thumbnail.bitmap != null) {
        imageView.setImageBitmap(thumbnail.bitmap);
      } else {
        imageView.setImageDrawable(thumbnail.drawable);
      }
    }
  }

  public static class ThumbnailResult {
    private Bitmap bitmap;
    private Drawable drawable;

    public ThumbnailResult(Bitmap bitmap) {
      this.bitmap = bitmap;
    }

    public ThumbnailResult(Drawable drawable) {
      this.drawable = drawable;
    }

  }
}

/*
 * Shows text design thumbnails tinted with the theme's icon color. The constructor reads
 * imgly_icon_color from the theme style held in UiConfigTheme, builds a color matrix that first
 * removes saturation and then scales each channel by that color, and stores it as a filter on a
 * paint. bindData sets the thumbnail and draws the image view through a hardware layer with that
 * paint, so the filter applies to the whole rendered view. Clicks on contentHolder send the
 * selection and then the item click.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;
import ly.img.android.pesdk.ui.panels.item.TextDesignItem;
import ly.img.android.pesdk.ui.text_design.R;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

/**
 * This ViewHolder can be used for text designs.
 */
@Keep
public class TextDesignViewHolder extends DataSourceListAdapter.DataSourceViewHolder<TextDesignItem, Void> implements View.OnClickListener {

    protected final ImageSourceView imageView;
    public final View contentHolder;
    /**
     * Holds the tint filter built once in the constructor and reused on every bind.
     */
    private Paint paint = new Paint();

    @Keep
    public TextDesignViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image);
        contentHolder = itemView.findViewById(R.id.contentHolder);
        contentHolder.setOnClickListener(this);

        // The theme value is a style resource id; when that style lacks the attribute, the color
        // falls back to white.
        int apply_color = getStateHandler().getSettingsModel(UiConfigTheme.class).getTheme();
        TypedArray array = itemView.getContext().obtainStyledAttributes(apply_color,
                new int[]{ly.img.android.pesdk.ui.R.attr.imgly_icon_color});

        int color = array.getColor(0, Color.WHITE);
        // The TypedArray is recycled right after the one color is read, as the framework requires.
        array.recycle();

        ColorMatrix m1 = new ColorMatrix();

        ColorMatrix m2 = new ColorMatrix();
        // Saturation 0 turns every pixel to a gray level so that the next matrix tints that level
        // instead of mixing original hues.
        m2.setSaturation(0);
        float r = Color.red(color) / 255f;
        float g = Color.green(color) / 255f;
        float b = Color.blue(color) / 255f;
        float a = Color.alpha(color) / 255f;
        // Each channel is multiplied by its share of the icon color: with color (255, 128, 0, 255)
        // a gray pixel of 200 becomes about (200, 100, 0) and keeps its alpha.
        m2.postConcat(new ColorMatrix(new float[]{
                r, 0, 0, 0, 0, // R
                0, g, 0, 0, 0, // G
                0, 0, b, 0, 0, // B
                0, 0, 0, a, 0, // A
        }));
        m2.postConcat(m1);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        paint.setColorFilter(new ColorMatrixColorFilter(m2));


    }

    @Override
    public void onClick(View v) {
        dispatchSelection();
        dispatchOnItemClick();
    }

    @Override
    public void setSelectedState(boolean isSelected) {
        contentHolder.setSelected(isSelected);
    }

    @Override
    public void bindData(TextDesignItem dataItem) {
        ImageSource imageSource = dataItem.getThumbnailSource();

        if (imageView != null) {
            imageView.setImageSource(imageSource);
            // The paint's color filter takes effect when the hardware layer is drawn, tinting the
            // whole image; it is set again on every bind.
            imageView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

}

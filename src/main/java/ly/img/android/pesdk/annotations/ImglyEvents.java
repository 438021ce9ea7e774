package ly.img.android.pesdk.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks the holder of a state's event names ("Class.EVENT" strings). */
@Retention(RetentionPolicy.SOURCE)
public @interface ImglyEvents {
}

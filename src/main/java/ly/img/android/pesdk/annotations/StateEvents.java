package ly.img.android.pesdk.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an enum whose constants are a state's events. */
@Retention(RetentionPolicy.SOURCE)
public @interface StateEvents {
}

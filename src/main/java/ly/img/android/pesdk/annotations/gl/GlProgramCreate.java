package ly.img.android.pesdk.annotations.gl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a GL program class. */
@Retention(RetentionPolicy.SOURCE)
public @interface GlProgramCreate {
}

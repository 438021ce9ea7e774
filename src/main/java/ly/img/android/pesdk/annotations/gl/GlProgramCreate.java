package ly.img.android.pesdk.annotations.gl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a GL program class: its shaders, and the name of the base class with a setter for each
 * uniform that the GL program generator writes for it.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface GlProgramCreate {
    String create();

    String vertexShaderCode();

    String fragmentShaderCode();
}

package ly.img.android.pesdk.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that the state handler calls when one of the named events ("Class.EVENT") is
 * dispatched. With doInitCall the method also runs once when its object is registered;
 * triggerDelay (ms) collapses bursts into one call; ignoreReverts skips events sent by an undo.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnEvent {
    String[] value();

    boolean doInitCall() default true;

    int triggerDelay() default 0;

    boolean ignoreReverts() default false;
}

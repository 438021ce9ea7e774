/*
 * Sets the text justification mode on a StaticLayout builder, passing the int through unchanged.
 */
package app.compat;

import android.text.StaticLayout;

public final class StaticLayoutBuilderCompat {
   public static void setJustificationMode(StaticLayout.Builder builder, int justificationMode) {
      builder.setJustificationMode(justificationMode);
   }
}

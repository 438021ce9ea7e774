/*
 * Holds two static setters: one flags a job as important while the app is foregrounded, and one
 * toggles fallback line spacing on a StaticLayout builder.
 */
package app.compat;

import android.app.job.JobInfo;
import android.text.StaticLayout;

public final class JobInfoCompat {
   public static void setImportantWhileForeground(JobInfo.Builder builder) {
      builder.setImportantWhileForeground(true);
   }

   public static void setUseLineSpacingFromFallbacks(StaticLayout.Builder builder, boolean useLineSpacingFromFallbacks) {
      builder.setUseLineSpacingFromFallbacks(useLineSpacingFromFallbacks);
   }
}

/*
 * Lets a caller allow or forbid system-generated contextual actions on a notification builder.
 */
package app.compat;

import android.app.Notification;

public final class NotificationBuilderCompat {
   public static void setAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean allowed) {
      builder.setAllowSystemGeneratedContextualActions(allowed);
   }
}

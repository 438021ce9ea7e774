/*
 * Removes any bubble metadata from a notification builder by setting it to null.
 */
package app.compat;

import android.app.Notification;

public final class NotificationBubbleCompat {
   public static void clearBubbleMetadata(Notification.Builder builder) {
      builder.setBubbleMetadata(null);
   }
}

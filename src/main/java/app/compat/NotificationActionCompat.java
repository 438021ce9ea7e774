/*
 * Marks a notification action as contextual or not through its builder.
 */
package app.compat;

import android.app.Notification;

public final class NotificationActionCompat {
   public static void setContextual(Notification.Action.Builder builder, boolean contextual) {
      builder.setContextual(contextual);
   }
}

/*
 * Sets the accessibility description of a notification's big picture through a static helper.
 */
package app.compat;

import android.app.Notification;

public final class BigPictureStyleCompat {
   public static void setContentDescription(Notification.BigPictureStyle style, CharSequence contentDescription) {
      style.setContentDescription(contentDescription);
   }
}

/*
 * Asks the accessibility manager how long to keep content on screen, starting from a
 * caller-supplied default timeout.
 */
package app.compat;

import android.view.accessibility.AccessibilityManager;

public final class AccessibilityCompat {
   public static int getRecommendedTimeoutMillis(AccessibilityManager manager, int originalTimeout) {
      // 3 = FLAG_CONTENT_ICONS | FLAG_CONTENT_TEXT
      return manager.getRecommendedTimeoutMillis(originalTimeout, 3);
   }
}

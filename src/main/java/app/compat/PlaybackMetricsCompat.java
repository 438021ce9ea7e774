/*
 * Records a media item's duration, in milliseconds, on a playback metrics builder.
 */
package app.compat;

import android.media.metrics.PlaybackMetrics;

public final class PlaybackMetricsCompat {
   public static void setMediaDurationMillis(PlaybackMetrics.Builder builder, long durationMillis) {
      builder.setMediaDurationMillis(durationMillis);
   }
}

/*
 * Maps between a position inside one video window and a position on the combined timeline. Each
 * window's playback duration is kept in milliseconds, keyed by window index. setVideoRanges or
 * ensureWindowDuration fill the table and refresh the cached total. The conversion methods then
 * sum the durations of earlier windows to go forward, or walk the windows in turn to go back.
 */
package com.fenriro.sdk.ve.ext;

import android.util.SparseIntArray;

import com.fenriro.sdk.core.ext.CoreTimeUtils;
import com.fenriro.sdk.ve.domain.TimeBundle;
import com.fenriro.sdk.ve.domain.VideoRecordRange;
import com.fenriro.sdk.ve.render.GLEffectsDrawer;

import java.util.List;

public class DurationHelper implements GLEffectsDrawer.TotalPositionProvider {

    private final SparseIntArray mDurations = new SparseIntArray();
    private int mTotalDuration;

    public int calculateDurationTillWindow(final int index) {
        if (index < 0) {
            return 0;
        }
        int dur = 0;
        // Keys missing from the table read as 0, so an index past the last window simply returns
        // the full sum.
        for (int i = 0; i < index; i++) {
            dur += mDurations.get(i);
        }
        return dur;
    }

    public void ensureWindowDuration(final int index, final int duration) {
        // The total is recomputed only when the stored value actually changes, so reporting the
        // same duration again costs nothing.
        if (mDurations.get(index, 0) != duration) {
            mDurations.put(index, duration);
            mTotalDuration = calculateDurationTillWindow(mDurations.size());
        }
    }

    public double getDurationSecForWindow(int index) {
        return CoreTimeUtils.milli2sec(mDurations.get(index));
    }

    public int getPositionMsFromTimeBundle(TimeBundle time) {
        return time.getTime() + calculateDurationTillWindow(time.getWindow());
    }

    public TimeBundle getTimeBundleFromTotalPosition(int position) {
        int window = 0;
        int windowPos = 0;

        // A zero or negative position, or an empty table, yields window 0 at position 0.
        if (position > 0 && mDurations.size() != 0) {

            if (position <= mTotalDuration) {
                int duration = 0;
                for (int i = 0; i < mDurations.size(); i++) {
                    duration += mDurations.get(mDurations.keyAt(i));

                    // With durations 1000, 2000 and 500, position 1500 passes 1000, stops at
                    // cumulative 3000 in window 1, and gives 1500 - 3000 + 2000 = 500; a position
                    // of exactly 1000 stays in window 0 at 1000.
                    if (position <= duration) {
                        window = i;
                        windowPos = position - duration + mDurations.get(mDurations.keyAt(i));
                        break;
                    }
                }
            } else {
                // Positions past the total duration clamp to the end of the last window
                window = mDurations.size() - 1;
                windowPos = mDurations.get(mDurations.keyAt(window));
            }

        }

        return new TimeBundle(window, windowPos);
    }

    public int getTotalDuration() {
        return mTotalDuration;
    }

    @Override
    public int getTotalPositionFromWindowPosition(int window, int windowPosition) {
        // Inverse of getTimeBundleFromTotalPosition: with durations 1000 and 2000, window 1 at 500
        // ms gives 1000 + 500 = 1500.
        return calculateDurationTillWindow(window) + windowPosition;
    }

    public void setVideoRanges(List<VideoRecordRange> ranges) {
        // Clearing first drops windows from earlier ranges, so a shorter list leaves no stale
        // durations behind.
        mDurations.clear();

        for (int i = 0; i < ranges.size(); i++) {
            int value = (int) ranges.get(i).providePlaybackDurationMs();
            mDurations.put(i, value);
        }

        mTotalDuration = calculateDurationTillWindow(mDurations.size());
    }
}

/*
 * Wraps a string into lines that fit a pixel width and draws them onto a Canvas with a TextPaint.
 * Changing the text, paint or width reruns the layout in a fixed order: calculateSplitMarker cuts
 * the text at '\n' into fixedBreaksMarker, calculateFitSize can set the width to the widest such
 * line, and calculateStops wraps each line through binarySearchSplit into dynamicBreaksMarker
 * before recomputing the width and the left padding. Both marker tables hold from and to offset
 * pairs, end with a row whose start is END_MARKER, and grow by DEFAULT_MARKER_BUFFER rows when
 * full. pushStateToWorker hands a copy of the layout to WorkerSafe, which draws from its own copy
 * once update() moves the pushed data in.
 */
package ly.img.android.pesdk.backend.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.RectRecycler;

public class TextInBoundsDrawer {
    public static final float DEFAULT_RENDER_FONT_SIZE = 1000f;
    /**
     * Stored in the FROM column of the row after the last line; every loop over a marker table
     * stops there, so stale rows beyond it are never read.
     */
    private static final int END_MARKER = -1;
    private static final int FROM_MARKER = 0;
    private static final int TO_MARKER = 1;
    /**
     * Number of rows added each time a marker table is full.
     */
    private static final int DEFAULT_MARKER_BUFFER = 100;
    private TextPaint paint;
    /**
     * Row i holds the offsets of the i-th newline-separated line; the end offset points at the
     * '\n' itself, which is therefore never drawn.
     */
    private int[][] fixedBreaksMarker = new int[DEFAULT_MARKER_BUFFER][2];
    /**
     * One row per drawn line after wrapping, filled by calculateStops and copied into WorkerSafe
     * by pushStateToWorker.
     */
    private int[][] dynamicBreaksMarker = new int[DEFAULT_MARKER_BUFFER][2];
    private String text = "";
    /**
     * Wrap limit in pixels read by binarySearchSplit, and afterwards the laid-out width that
     * calculateStops writes back; it is zero until a layout or setWidth runs.
     */
    private int width = 0;
    private int dynamicLineCount = 0;
    private Paint.FontMetrics fontMetrics;
    /**
     * Largest distance that any wrapped line's glyphs reach left of x = 0, used as the negative
     * left edge in getRealBounds.
     */
    private int minimalHorizontalPadding = 0;
    private WorkerSafe workerSafe = new WorkerSafe();
    private boolean allowInWordBreak = true;
    private boolean useRealWidth = false;
    /**
     * Grapheme break offsets of the last text given to binarySearchSplit; they are recomputed only
     * when the text is not equal to cachedText, so repeated wraps of one text reuse them.
     */
    private String cachedText = null;
    private ArrayList<Integer> cachedBreaks = new ArrayList<>();

    public TextInBoundsDrawer() {
        this(null);
    }

    public TextInBoundsDrawer(TextPaint paint) {
        if (paint == null) {
            paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(DEFAULT_RENDER_FONT_SIZE);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setSubpixelText(true);
            paint.setHinting(Paint.HINTING_OFF);
        }

        this.paint = paint;
        width = 0;
    }

    public static InputFilter getEditTextFilterEmoji() {
        // Rejects the whole insertion if any of its chars is a surrogate (every char outside the
        // Basic Multilingual Plane) or OTHER_SYMBOL. Returning "" replaces the inserted range with
        // nothing, while null keeps it as typed, so pasting "ok" followed by an emoji drops the
        // "ok" too.
        InputFilter EMOJI_FILTER = (source, start, end, dest, dstart, dend) -> {
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        };
        return EMOJI_FILTER;
    }

    /**
     * Returns a new table 100 rows longer. Existing rows are copied by reference and new rows
     * start as {0, 0}. Callers must store the result, because the old table is not resized.
     */
    public static int[][] updateSplitArraySize(int[][] splits) {
        int[][] newSpitArray = new int[splits.length + DEFAULT_MARKER_BUFFER][2];
        System.arraycopy(splits, 0, newSpitArray, 0, splits.length);
        return newSpitArray;
    }

    /**
     * Splits the text at line feeds into fixed line ranges.<br>
     * The list of ranges is terminated by an entry whose start is {@link #END_MARKER}.
     */
    private int[][] calculateSplitMarker() {
        int lr = 0;
        int markerCount = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                if (markerCount >= fixedBreaksMarker.length) {
                    fixedBreaksMarker = updateSplitArraySize(fixedBreaksMarker);
                }
                fixedBreaksMarker[markerCount][FROM_MARKER] = lr;
                fixedBreaksMarker[markerCount][TO_MARKER] = i;
                lr = i + 1;
                markerCount++;
            }
        }
        // Text after the last '\n' becomes the final row. A trailing '\n' adds no empty row, so
        // "ab\n" gives only [0, 2], while "ab\n\ncd" gives [0, 2], [3, 3] and [4, 6].
        if (lr < text.length()) {
            if (markerCount >= fixedBreaksMarker.length) {
                fixedBreaksMarker = updateSplitArraySize(fixedBreaksMarker);
            }

            fixedBreaksMarker[markerCount][FROM_MARKER] = lr;
            fixedBreaksMarker[markerCount][TO_MARKER] = text.length();
            markerCount++;
        }

        // The terminator needs a row of its own, hence this extra capacity check. Empty text
        // yields only the END_MARKER row.
        if (markerCount >= fixedBreaksMarker.length) {
            fixedBreaksMarker = updateSplitArraySize(fixedBreaksMarker);
        }
        fixedBreaksMarker[markerCount][FROM_MARKER] = END_MARKER;
        return fixedBreaksMarker;
    }

    private void invalidateSize(boolean updateHeight) {
        // Order matters here: calculateFitSize and calculateStops both read fixedBreaksMarker, and
        // calculateStops must wrap against the width that was just fitted.
        calculateSplitMarker();
        if (updateHeight) {
            width = calculateFitSize();
        }
        calculateStops();
    }

    /**
     * Applies the same test as the emoji input filter: any surrogate or OTHER_SYMBOL char counts,
     * so symbols such as '©' also match.
     */
    public static boolean textContainsEmoji(String text) {
        int len = text.length();
        for (int i = 0; i < len; i++) {
            final int type = Character.getType(text.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the end offset of the first wrapped line that starts at lineRangeStart, picking only
     * grapheme break offsets so that a cluster is never split. The binary searches over
     * cachedBreaks rely on the list being ascending and on lineRangeEnd being one of its entries.
     * calculateStops feeds each result back in as the next lineRangeStart, so a result greater
     * than lineRangeStart keeps that loop moving.
     */
    public int binarySearchSplit(String text, int lineRangeStart, int lineRangeEnd) {
        if (!text.equals(cachedText)) {
            GraphemeSplitter.findBreaks(text, cachedBreaks);
            cachedText = text;
        }

        List<Integer> cursor = cachedBreaks;

        int start;
        if (lineRangeStart == 0) {
            start = 0;
        } else {
            // start becomes the index of the first break after lineRangeStart, so even the
            // shortest candidate line holds one grapheme.
            start = Collections.binarySearch(cursor, lineRangeStart) + 1;
        }
        int h;
        int m;

        m = Collections.binarySearch(cursor, lineRangeEnd);
        // Upper bound of the search: it reaches as far past m as m lies past start.
        h = (m - start) + m;
        int l = start;

        // Finds the furthest break whose prefix from lineRangeStart still measures within width. h
        // only moves on an overflow and m follows it, so at exit m is the last fitting break index
        // unless an exact fit breaks out first. If a fitting candidate already reaches
        // lineRangeEnd, the rest of the line fits and is returned at once.
        while (l <= h) {
            int mid = (h - l) / 2 + l;
            int length = measureTextWidth(text, lineRangeStart, cursor.get(mid));
            if (width < length) {
                h = mid - 1;
                m = h;
            } else if (width > length) {
                l = mid + 1;
                if (cursor.get(mid) >= lineRangeEnd) {
                    return lineRangeEnd;
                }
            } else {
                m = mid;
                break;
            }
        }

        // Even the first grapheme is wider than width, so it gets a line of its own rather than an
        // empty line, which would stall the caller.
        if (m < start) {
            return cursor.get(start);
        }

        if (cursor.get(m) > text.length()) {
            return text.length();
        }

        // Word wrap walks back from the break to the nearest char that trim() treats as whitespace
        // (any char up to U+0020) and ends the line just after it. For "hello world" with a break
        // at every char, if the prefix up to 8 overflows but up to 7 fits, the space at 5 is found
        // and 6 is returned, giving "hello " and then "world". Chars at lineRangeStart and
        // lineRangeStart + 1 are not checked.
        for (int cr = cursor.get(m) - 1; cr > lineRangeStart + 1; cr--) {
            if (("" + text.charAt(cr)).trim().isEmpty()) {
                return cr + 1;
            }
        }

        // When there is no space to break at and in-word breaks are off, the line runs on to just
        // after the next space, or to lineRangeEnd, even if that is wider than width. Otherwise
        // the line is cut at the fitting grapheme break.
        if (!allowInWordBreak) {
            for (int cr = cursor.get(m); cr < lineRangeEnd; cr++) {
                if (text.charAt(cr) == ' ') {
                    return cr + 1;
                }
            }
            return lineRangeEnd;
        } else {
            return cursor.get(m);
        }

    }

    /**
     * Returns the widest newline-separated line, measured by the right edge of its glyph bounds,
     * plus one. Used as the width, this keeps each such line whole in calculateStops: lines
     * measuring 250 and 310 give 311.
     */
    public int calculateFitSize() {
        int maxWidth = 0;
        int maxa = fixedBreaksMarker.length;
        for (int a = 0; a < maxa; a++) {
            int[] marker = fixedBreaksMarker[a];
            if (marker[FROM_MARKER] == END_MARKER) {
                break;
            }
            int width = measureTextWidth(text, marker[FROM_MARKER], marker[TO_MARKER]);
            maxWidth = Math.max(maxWidth, width);
        }

        return maxWidth + 1;
    }

    public void calculateStops() {
        dynamicLineCount = 0;

        int newSpliceIndex = 0;

        int maxa = fixedBreaksMarker.length;
        for (int a = 0; a < maxa; a++) {
            int[] marker = fixedBreaksMarker[a];
            int lineRangeStart = marker[FROM_MARKER];
            if (lineRangeStart == END_MARKER) {
                break;
            }
            int lineRangeEnd = marker[TO_MARKER];

            // An empty line (two '\n' in a row) still gets a row, so it takes up one line of
            // height in getHeight and draw.
            if (lineRangeStart == lineRangeEnd) {
                if (newSpliceIndex >= dynamicBreaksMarker.length) {
                    dynamicBreaksMarker = updateSplitArraySize(dynamicBreaksMarker);
                }
                dynamicBreaksMarker[newSpliceIndex][FROM_MARKER] = lineRangeStart;
                dynamicBreaksMarker[newSpliceIndex][TO_MARKER] = lineRangeEnd;
                newSpliceIndex++;
            } else {

                // Each pass cuts one wrapped line and continues from its end until the fixed line
                // is used up.
                while (lineRangeStart < lineRangeEnd) {

                    int x = binarySearchSplit(text, lineRangeStart, lineRangeEnd);

                    if (newSpliceIndex >= dynamicBreaksMarker.length) {
                        dynamicBreaksMarker = updateSplitArraySize(dynamicBreaksMarker);
                    }
                    dynamicBreaksMarker[newSpliceIndex][FROM_MARKER] = lineRangeStart;
                    dynamicBreaksMarker[newSpliceIndex][TO_MARKER] = x;

                    newSpliceIndex++;
                    lineRangeStart = x;
                }
            }
        }
        // getHeight multiplies this count by the line height.
        dynamicLineCount = newSpliceIndex;

        if (newSpliceIndex >= dynamicBreaksMarker.length) {
            dynamicBreaksMarker = updateSplitArraySize(dynamicBreaksMarker);
        }
        dynamicBreaksMarker[newSpliceIndex][FROM_MARKER] = END_MARKER;

        // The second pass measures the real glyph bounds of every wrapped line, keeping the
        // largest right edge and the largest overhang left of zero.
        int maxWidth = 0;
        int minLeadingSpace = 0;
        Rect bounds = RectRecycler.obtain();

        maxa = dynamicBreaksMarker.length;
        for (int a = 0; a < maxa; a++) {
            int[] marker = dynamicBreaksMarker[a];
            int lineRangeStart = marker[FROM_MARKER];
            if (lineRangeStart == END_MARKER) {
                break;
            }
            int lineRangeEnd = marker[TO_MARKER];

            paint.getTextBounds(text, lineRangeStart, lineRangeEnd, bounds);
            maxWidth = Math.max(maxWidth, bounds.right);
            minLeadingSpace = Math.max(minLeadingSpace, -bounds.left);
        }

        // With useRealWidth set, the final width is the widest measured line. Otherwise it is the
        // requested width, or the larger of the two when in-word breaks are off, since an
        // unbreakable word can overflow. A width of 100 and a word measuring 140 therefore give
        // 140.
        if (!useRealWidth) {
            if (allowInWordBreak) {
                maxWidth = width;
            } else {
                maxWidth = Math.max(maxWidth, width);
            }
        }
        width = maxWidth;
        RectRecycler.recycle(bounds);

        minimalHorizontalPadding = Math.max(0, minLeadingSpace);
    }

    public void draw(Canvas canvas) {
        float x;
        float y = 0;
        // The x anchor follows the paint's alignment. CENTER uses integer division, so a width of
        // 311 anchors at 155.
        switch (paint.getTextAlign()) {
            case LEFT:
                x = 0;
                break;
            case CENTER:
                x = getWidth() / 2;
                break;
            case RIGHT:
                x = getWidth();
                break;
            default:
                throw new RuntimeException("Paint has not Align align");
        }

        float lineHeight = getLineHeight();

        int maxa = dynamicBreaksMarker.length;
        for (int a = 0; a < maxa; a++) {
            int[] marker = dynamicBreaksMarker[a];
            int lineRangeStart = marker[FROM_MARKER];
            if (lineRangeStart == END_MARKER) {
                break;
            }
            int lineRangeEnd = Math.min(marker[TO_MARKER], text.length());

            // Drops one trailing char up to ' ', such as the space a word wrap leaves at the end
            // of a line, so that it does not shift right-aligned or centred lines.
            if (lineRangeEnd > 1 && text.charAt(lineRangeEnd - 1) <= ' ') {
                lineRangeEnd--;
            }

            // The first baseline sits at -top, so the tallest glyphs start at y = 0. Each row,
            // drawn or empty, then moves down one line height.
            if (a == 0) {
                y -= getFontMetrics().top;
            }

            if (lineRangeEnd > lineRangeStart) {
                canvas.drawText(text, lineRangeStart, lineRangeEnd, x, y, paint);
            }
            y += lineHeight;
        }
    }

    /**
     * Cached until invalidate, setPaint, or setText with a paint clears it. Edits made directly to
     * the paint returned by getPaint need invalidate before they show here.
     */
    public Paint.FontMetrics getFontMetrics() {
        if (fontMetrics == null) {
            fontMetrics = paint.getFontMetrics();
        }
        return fontMetrics;
    }

    public float getHeight() {
        return getLineHeight() * dynamicLineCount;
    }

    /**
     * Uses top and bottom, the font's extreme extents, so lines do not overlap;
     * getUnsafeLineHeight uses ascent instead of top.
     */
    public float getLineHeight() {
        Paint.FontMetrics fontMetrics = getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    public TextPaint getPaint() {
        return paint;
    }

    public synchronized MultiRect getRealBounds(MultiRect rect) {

        // The left edge is shifted by the glyph overhang, so glyphs drawn left of zero still lie
        // inside the rect.
        rect.set(-minimalHorizontalPadding, 0, width, getHeight());
        return rect;
    }

    public String getText() {
        return text;
    }

    public float getTextPadding() {
        // One fifth of the line height, added as a margin by obtainRealRectWithBounds.
        return getLineHeight() / 5f;
    }

    public float getUnsafeLineHeight() {
        Paint.FontMetrics fontMetrics = getFontMetrics();
        return fontMetrics.bottom - fontMetrics.ascent;
    }

    public int getWidth() {
        return width;
    }

    public WorkerSafe getWorkerSafe() {
        return workerSafe;
    }


    /**
     * Clears the cached metrics first, so the relayout sees the paint's current size and typeface.
     */
    public void invalidate(boolean updateHeight) {
        fontMetrics = null;
        invalidateSize(updateHeight);
    }

    public boolean isInWordBreakAllowed() {
        return allowInWordBreak;
    }

    public boolean isUseRealWidth() {
        return useRealWidth;
    }

    /**
     * Measures the right edge of the ink bounds, not the advance width. The borrowed Rect goes
     * back to RectRecycler before the method returns.
     */
    public int measureTextWidth(String text, int start, int end) {
        Rect bounds = RectRecycler.obtain();
        paint.getTextBounds(text, start, end, bounds);
        int right = bounds.right;
        RectRecycler.recycle(bounds);
        return right;
    }

    public MultiRect obtainRealRectWithBounds() {
        MultiRect realBounds = getRealBounds(MultiRect.obtain());
        realBounds.addMargin(getTextPadding());
        return realBounds;
    }

    /**
     * Takes a snapshot for WorkerSafe. setReadyData copies the rect's values, so the temporary
     * rect can be recycled right afterwards.
     */
    public void pushStateToWorker() {
        MultiRect fontBounds = MultiRect.obtain();
        getRealBounds(fontBounds);
        workerSafe.setReadyData(fontBounds, dynamicBreaksMarker, paint, text, getWidth());
        fontBounds.recycle();
    }

    /**
     * Sets the width only; line breaks are not recomputed until setWidth, setText or invalidate
     * runs.
     */
    public int resetBoundsToFitSize() {
        return resetBoundsToFitSize(Integer.MAX_VALUE);
    }

    public void searchAndSetAspectFit(float aspectRatio) {
        // Binary search for a wrap width whose width-to-height ratio matches aspectRatio, where
        // each try reruns the layout via setWidth. A single word with in-word breaks off cannot
        // wrap, so it simply takes its fit size.
        if (allowInWordBreak || text.trim().contains(" ")) {
            int lengthText = this.text.length();
            int a = 0;
            int textWidth = measureTextWidth(text, 0, lengthText);
            int result = textWidth - 1;
            // The search range runs from 0 to twice the unwrapped width minus one. For example,
            // text measuring 1000 searches 0 to 1998, starting at 999.
            int b = result << 1;

            while (true) {
                if (a > b) {
                    textWidth = result;
                    break;
                }
                int currentTryX = (((b - a) >> 1) + a);
                setWidth(currentTryX);
                float aspectCur = (float) currentTryX / getHeight();
                // If a try is too wide for the ratio, narrower widths are tried and result follows
                // b. If it is too narrow, wider widths are tried; when the early stop below fires,
                // textWidth keeps the unwrapped width, so the text ends up on one line.
                if (aspectRatio < aspectCur) {
                    b = currentTryX - 1;
                    result = b;
                } else if (aspectRatio > aspectCur) {

                    a = currentTryX + 1;
                    // stop once the search passes the unwrapped text width
                    if (a >= textWidth) {
                        break;
                    }
                } else {
                    textWidth = currentTryX - 1;
                    break;
                }
            }
            // After the range closes, the width used is the last try found too wide (result + 1).
            // An exact match keeps its own width, and an early stop gives the unwrapped width + 1.
            setWidth(textWidth + 1);
        } else {
            resetBoundsToFitSize();
        }
    }

    /**
     * Takes effect at the next calculateStops; no relayout happens here.
     */
    public void setInWordBreakAllowed(boolean inWordBreakAllowed) {
        allowInWordBreak = inWordBreakAllowed;
    }

    /**
     * Keeps the current width and rewraps the text with the new paint.
     */
    public void setPaint(TextPaint paint) {
        fontMetrics = null;
        this.paint = paint;
        invalidateSize(false);
    }

    public void setText(String text, boolean updateHeight) {
        setText(text, updateHeight, null);
    }

    /**
     * With updateHeight true, the width is reset to the widest line plus one, so lines break only
     * at '\n'. With false, the current width is kept and the text is rewrapped. A null paint keeps
     * the current paint and its cached metrics.
     */
    public void setText(String text, boolean updateHeight, TextPaint paint) {
        this.text = text;
        if (paint != null) {
            fontMetrics = null;
            this.paint = paint;
        }

        invalidateSize(updateHeight);
    }

    /**
     * Like setInWordBreakAllowed, this only applies at the next calculateStops.
     */
    public void setUseRealWidth(boolean useRealWidth) {
        this.useRealWidth = useRealWidth;
    }

    /**
     * calculateStops may then replace width with the measured width, depending on useRealWidth and
     * allowInWordBreak.
     */
    public void setWidth(int width) {
        this.width = width;
        calculateStops();
    }

    public int resetBoundsToFitSize(int maxWidth) {
        // Like the no-argument form, this does not rewrap the rows; it returns the new width.
        return width = Math.min(calculateFitSize(), maxWidth);
    }

    /**
     * Double buffer between the layout side and a drawing side. setReadyData writes the next*
     * fields under the lock and raises hasNewData, and copyToSafeData moves them into the safe*
     * fields. Every getter and draw reads only the safe* fields, without locking.
     */
    public static class WorkerSafe {

        /**
         * Fair lock, granted in arrival order.
         */
        private final Lock lock = new ReentrantLock(true);
        private final MultiRect safeBounds;
        private final MultiRect nextBounds;
        private int[][] nextDynamicBreaksMarker = new int[DEFAULT_MARKER_BUFFER][2];
        private int[][] safeDynamicBreaksMarker = new int[DEFAULT_MARKER_BUFFER][2];
        private TextPaint nextPaint = new TextPaint();
        private TextPaint safePaint = new TextPaint();
        private String nextText = null;
        private String safeText = null;
        private int nextWidth = 0;
        private int safeWidth = 0;
        /**
         * Volatile, so copyToSafeData can skip the lock when nothing new has been pushed.
         */
        private volatile boolean hasNewData = false;
        private Path path = new Path();

        public WorkerSafe() {
            nextBounds = MultiRect.permanent();
            safeBounds = MultiRect.permanent();
        }

        public void copyToSafeData() {
            if (hasNewData) {
                lock.lock();

                // Rows can stay shared with the next table because setReadyData swaps in freshly
                // cloned rows instead of writing into existing ones.
                safeText = nextText;
                safeWidth = nextWidth;
                safePaint.set(nextPaint);
                safeBounds.set(nextBounds);

                // The array is reallocated only when the length differs. Both branches copy row
                // references only, so the int[] rows stay shared with the next array.
                if (nextDynamicBreaksMarker.length != safeDynamicBreaksMarker.length) {
                    safeDynamicBreaksMarker = Arrays.copyOf(nextDynamicBreaksMarker, nextDynamicBreaksMarker.length);
                } else {
                    System.arraycopy(nextDynamicBreaksMarker, 0, safeDynamicBreaksMarker, 0, nextDynamicBreaksMarker.length);
                }
                // Cleared while the lock is held, so a push cannot slip in between copying and
                // clearing and be lost.
                hasNewData = false;
                lock.unlock();
            }
        }

        public void draw(Canvas canvas) {
            draw(canvas, true);
        }

        public Paint.FontMetrics getFontMetrics() {
            // Not cached: the metrics are read fresh from safePaint on every call.
            return safePaint.getFontMetrics();
        }

        public float getLineHeight() {
            Paint.FontMetrics fontMetrics = getFontMetrics();
            return fontMetrics.bottom - fontMetrics.top;
        }

        public TextPaint getPaint() {
            return safePaint;
        }

        public MultiRect getRealBounds(MultiRect rect) {
            rect.set(safeBounds);
            return rect;
        }

        public float getTextPadding() {
            return getLineHeight() / 5f;
        }

        public MultiRect obtainRealRectWithBounds() {
            MultiRect realBounds = getRealBounds(MultiRect.obtain());
            realBounds.addMargin(getTextPadding());
            return realBounds;
        }

        public void setReadyData(MultiRect fontBounds, int[][] dynamicBreaksMarker, TextPaint nextPaint, String nextText, int nextWidth) {
            // Holding the lock keeps copyToSafeData from seeing a half-written set of next*
            // fields.
            lock.lock();
            this.nextText = nextText;
            this.nextWidth = nextWidth;
            this.nextPaint.set(nextPaint);
            this.nextBounds.set(fontBounds);

            // This step only makes the table the same length as the source; the loop below
            // overwrites every slot.
            if (dynamicBreaksMarker.length != nextDynamicBreaksMarker.length) {
                nextDynamicBreaksMarker = Arrays.copyOf(dynamicBreaksMarker, dynamicBreaksMarker.length);
            } else {
                System.arraycopy(dynamicBreaksMarker, 0, nextDynamicBreaksMarker, 0, dynamicBreaksMarker.length);
            }
            // Each row is replaced by its own copy, so later layouts do not change the pushed values.
            for (int i = 0; i < nextDynamicBreaksMarker.length; i++) {
                nextDynamicBreaksMarker[i] = dynamicBreaksMarker[i].clone();
            }

            hasNewData = true;
            lock.unlock();
        }

        public WorkerSafe update() {
            copyToSafeData();
            return this;
        }

        /**
         * Draws the safe copy the same way as the outer draw. With useDrawText false, each line
         * becomes a glyph outline via getTextPath and is drawn with the paint's style into the one
         * reused path.
         */
        public void draw(Canvas canvas, boolean useDrawText) {
            float x;
            float y = 0;
            float lineHeight;

            String safeText = this.safeText;
            // Before any pushed data is copied, safeText is null and is drawn as empty text. The
            // default table's 100 rows are all {0, 0} with no END_MARKER row, so the loop runs
            // over them and draws nothing.
            if (safeText == null) {
                safeText = "";
            }

            switch (safePaint.getTextAlign()) {
                case LEFT:
                    x = 0;
                    break;
                case CENTER:
                    x = safeWidth / 2;
                    break;
                case RIGHT:
                    x = safeWidth;
                    break;
                default:
                    throw new RuntimeException("Paint has not Align align");
            }

            lineHeight = getLineHeight();

            int maxa = safeDynamicBreaksMarker.length;
            for (int a = 0; a < maxa; a++) {

                int marker[] = safeDynamicBreaksMarker[a];
                // Negative starts are clamped to 0; the END_MARKER row still ends the loop just
                // below.
                int lineRangeStart = Math.max(marker[FROM_MARKER], 0);

                if (marker[FROM_MARKER] == END_MARKER) {
                    break;
                }
                int lineRangeEnd = Math.min(marker[TO_MARKER], safeText.length());

                if (lineRangeEnd > 1 && safeText.charAt(lineRangeEnd - 1) <= ' ') {
                    lineRangeEnd--;
                }

                if (a == 0) {
                    y -= getFontMetrics().top;
                }

                if (lineRangeEnd > lineRangeStart) {
                    if (useDrawText) {
                        canvas.drawText(safeText, lineRangeStart, lineRangeEnd, x, y, safePaint);
                    } else {
                        safePaint.getTextPath(safeText, lineRangeStart, lineRangeEnd, x, y, path);
                        canvas.drawPath(path, safePaint);
                    }
                }
                y += lineHeight;
            }
        }
    }

}

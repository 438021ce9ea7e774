/*
 * Writes one dimension's size settings onto a ConstraintWidget. applyTo first parses
 * dimensionString into a ratio, then uses orientation to pick width fields (0) or height fields
 * (any other value). When horizontal is true it fills the match-constraint fields. Otherwise it
 * sets min and max limits and picks a behaviour by comparing mode against the markers by identity.
 * fromDefaults and fromValue build configs whose mode is MARKER_PERCENT, or null with a fixed size
 * in value.
 */
package app.layout.constraint;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour;

/**
 * Size settings for one dimension of a widget, written onto a ConstraintWidget by applyTo. Markers are
 * compared by identity. A null mode means a fixed size taken from value.
 */
public final class ConstraintConfig {
    /**
     * Identity tokens for mode. applyTo checks only MARKER_PERCENT, MARKER_SPREAD and MARKER_WRAP,
     * and both factories overwrite the MARKER_SENTINEL they pass to the constructor.
     */
    public static final Object MARKER_FIXED = new Object();
    public static final Object MARKER_PERCENT = new Object();
    public static final Object MARKER_RATIO = new Object();
    public static final Object MARKER_SENTINEL = new Object();
    public static final Object MARKER_SPREAD = new Object();
    public static final Object MARKER_WRAP = new Object();
    /**
     * Acts as the maximum size. Integer.MAX_VALUE means no limit: applyTo skips setMaxWidth or
     * setMaxHeight and writes 0 into the match-constraint maximum.
     */
    public int fixedSize = Integer.MAX_VALUE;
    /**
     * When true, applyTo uses MATCH_CONSTRAINT on whichever axis orientation selects, not only the
     * horizontal one.
     */
    public boolean horizontal;
    /**
     * Acts as the minimum size. Only values above zero reach setMinWidth or setMinHeight; the
     * match-constraint minimum takes it as it is.
     */
    public int margin = 0;
    public Object mode;
    /**
     * Written as the match-constraint percent. A value strictly between 0 and 1, together with
     * matchDefault 0, switches the default to 2.
     */
    public float weight = 1.0f;
    /**
     * Width or height used with FIXED behaviour, which is chosen only when mode is null.
     */
    public int value = 0;
    /**
     * Ratio text such as "W,16:9" or "1.5". Null skips ratio handling, and an empty string resets
     * mDimensionRatio to 0.
     */
    public String dimensionString = null;

    public ConstraintConfig() {
        this.mode = MARKER_PERCENT;
        this.horizontal = false;
    }

    public ConstraintConfig(Object obj) {
        this.horizontal = false;
        this.mode = obj;
    }

    /**
     * Returns a config with mode MARKER_PERCENT and value 0, which applyTo maps to WRAP_CONTENT
     * when horizontal is false.
     */
    public static ConstraintConfig fromDefaults() {
        Object obj = MARKER_PERCENT;
        ConstraintConfig config = new ConstraintConfig(MARKER_SENTINEL);
        config.mode = obj;
        if (obj instanceof Integer) {
            config.value = ((Integer) obj).intValue();
            config.mode = null;
        }
        return config;
    }

    /**
     * A null mode makes applyTo choose FIXED behaviour with i as the width or height.
     */
    public static ConstraintConfig fromValue(int i) {
        ConstraintConfig config = new ConstraintConfig(MARKER_SENTINEL);
        config.mode = null;
        config.value = i;
        return config;
    }

    public final void applyTo(ConstraintWidget widget, int orientation) {
        String dimension = this.dimensionString;
        if (dimension != null) {
            // Throws NullPointerException here when widget is null and a ratio string is present.
            widget.getClass();
            if (dimension.length() == 0) {
                widget.mDimensionRatio = 0.0f;
            } else {
                // Optional "W," or "H," prefix, then either "a:b" or a single number.
                int length = dimension.length();
                // Char code 44 is ','.
                int commaIndex = dimension.indexOf(44);
                int side = -1;
                int start;
                // A comma at index 0, or as the last character, is not a prefix separator, and
                // parsing then starts at 0. For "W,16:9": commaIndex is 1, prefix is "W", side is
                // 0 and start is 2.
                if (commaIndex > 0 && commaIndex < length - 1) {
                    String prefix = dimension.substring(0, commaIndex);
                    if (prefix.equalsIgnoreCase("W")) {
                        side = 0;
                    } else if (prefix.equalsIgnoreCase("H")) {
                        side = 1;
                    }
                    start = commaIndex + 1;
                } else {
                    start = 0;
                }
                // Char code 58 is ':'. The search covers the whole string, so a colon inside the
                // prefix part would make the numerator substring invalid.
                int colonIndex = dimension.indexOf(58);
                float ratio;
                if (colonIndex >= 0 && colonIndex < length - 1) {
                    String numerator = dimension.substring(start, colonIndex);
                    String denominator = dimension.substring(colonIndex + 1);
                    if (numerator.length() > 0 && denominator.length() > 0) {
                        try {
                            float first = Float.parseFloat(numerator);
                            float second = Float.parseFloat(denominator);
                            // Both parts must be positive. "H,16:9" gives side 1 and a ratio of
                            // 9/16 = 0.5625. "16:9" gives side -1 and 16/9 ≈ 1.78.
                            if (first > 0.0f && second > 0.0f) {
                                if (side == 1) {
                                    ratio = Math.abs(second / first);
                                } else {
                                    ratio = Math.abs(first / second);
                                }
                            } else {
                                ratio = 0.0f;
                            }
                        } catch (NumberFormatException e) {
                            ratio = 0.0f;
                        }
                    } else {
                        ratio = 0.0f;
                    }
                } else {
                    // With no usable colon, the text after any prefix is read as one number. For
                    // example, "W,1.5" gives 1.5.
                    String single = dimension.substring(start);
                    if (single.length() > 0) {
                        try {
                            ratio = Float.parseFloat(single);
                        } catch (NumberFormatException e) {
                            ratio = 0.0f;
                        }
                    } else {
                        ratio = 0.0f;
                    }
                }
                // A zero, negative or unparsable ratio leaves the widget's existing ratio
                // untouched.
                if (ratio > 0.0f) {
                    widget.setDimensionRatio(ratio, side);
                }
            }
        }
        if (orientation == 0) {
            if (this.horizontal) {
                widget.setHorizontalDimensionBehaviour(DimensionBehaviour.MATCH_CONSTRAINT);
                // matchDefault is 1 for MARKER_PERCENT, 2 for MARKER_SPREAD, and 0 for any other
                // mode, including null.
                int matchDefault = 1;
                Object obj = this.mode;
                if (obj != MARKER_PERCENT) {
                    matchDefault = obj == MARKER_SPREAD ? 2 : 0;
                }
                int min = this.margin;
                int max = this.fixedSize;
                float percent = this.weight;
                widget.mMatchConstraintDefaultWidth = matchDefault;
                widget.mMatchConstraintMinWidth = min;
                widget.mMatchConstraintMaxWidth = max != Integer.MAX_VALUE ? max : 0;
                widget.mMatchConstraintPercentWidth = percent;
                // For example, weight 0.5 with mode MARKER_WRAP starts with matchDefault 0, which
                // is then promoted to 2.
                if (percent > 0.0f && percent < 1.0f && matchDefault == 0) {
                    widget.mMatchConstraintDefaultWidth = 2;
                }
                return;
            }
            int min = this.margin;
            if (min > 0) {
                if (min < 0) {
                    widget.setMinWidth(0);
                } else {
                    widget.setMinWidth(min);
                }
            }
            int max = this.fixedSize;
            if (max < Integer.MAX_VALUE) {
                widget.setMaxWidth(max);
            }
            Object obj2 = this.mode;
            // MARKER_PERCENT maps to WRAP_CONTENT, MARKER_WRAP to MATCH_PARENT, and null to FIXED
            // with value as the width. Any other marker leaves the horizontal behaviour unchanged.
            if (obj2 == MARKER_PERCENT) {
                widget.setHorizontalDimensionBehaviour(DimensionBehaviour.WRAP_CONTENT);
                return;
            } else if (obj2 == MARKER_WRAP) {
                widget.setHorizontalDimensionBehaviour(DimensionBehaviour.MATCH_PARENT);
                return;
            } else {
                if (obj2 == null) {
                    widget.setHorizontalDimensionBehaviour(DimensionBehaviour.FIXED);
                    widget.setWidth(this.value);
                    return;
                }
                return;
            }
        }
        // The height path mirrors the width path above, field for field.
        if (this.horizontal) {
            widget.setVerticalDimensionBehaviour(DimensionBehaviour.MATCH_CONSTRAINT);
            int matchDefault = 1;
            Object obj3 = this.mode;
            if (obj3 != MARKER_PERCENT) {
                matchDefault = obj3 == MARKER_SPREAD ? 2 : 0;
            }
            int min = this.margin;
            int max = this.fixedSize;
            float percent = this.weight;
            widget.mMatchConstraintDefaultHeight = matchDefault;
            widget.mMatchConstraintMinHeight = min;
            widget.mMatchConstraintMaxHeight = max != Integer.MAX_VALUE ? max : 0;
            widget.mMatchConstraintPercentHeight = percent;
            if (percent > 0.0f && percent < 1.0f && matchDefault == 0) {
                widget.mMatchConstraintDefaultHeight = 2;
            }
            return;
        }
        int min = this.margin;
        if (min > 0) {
            if (min < 0) {
                widget.setMinHeight(0);
            } else {
                widget.setMinHeight(min);
            }
        }
        int max = this.fixedSize;
        if (max < Integer.MAX_VALUE) {
            widget.setMaxHeight(max);
        }
        Object obj4 = this.mode;
        if (obj4 == MARKER_PERCENT) {
            widget.setVerticalDimensionBehaviour(DimensionBehaviour.WRAP_CONTENT);
        } else if (obj4 == MARKER_WRAP) {
            widget.setVerticalDimensionBehaviour(DimensionBehaviour.MATCH_PARENT);
        } else if (obj4 == null) {
            widget.setVerticalDimensionBehaviour(DimensionBehaviour.FIXED);
            widget.setHeight(this.value);
        }
    }
}

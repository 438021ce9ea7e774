package app.camera.support;

/**
 * The tail of a generated toString: appends the last value and the closing text, and returns the
 * builder's whole content.
 */
final class ToStringHelper {
    private ToStringHelper() {
    }

    static String appendTail(StringBuilder builder, float value, String tail) {
        builder.append(value);
        builder.append(tail);
        return builder.toString();
    }
}

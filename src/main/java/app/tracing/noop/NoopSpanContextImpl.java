/*
 * Empty span context with no baggage and empty span and trace IDs. Its shared NOOP is what
 * NoopSpanImpl.context and NoopTracerImpl.extract return.
 */
package app.tracing.noop;

import java.util.Collections;
import java.util.Map;

public final class NoopSpanContextImpl implements NoopSpanContext {
    public static final NoopSpanContextImpl NOOP = new NoopSpanContextImpl();

    @Override
    public final Iterable<Map.Entry<String, String>> baggageItems() {
        // Collections.emptyList is immutable, so callers cannot add baggage to it.
        return Collections.emptyList();
    }

    @Override
    public final String toSpanId() {
        return "";
    }

    @Override
    public final String toString() {
        return NoopSpanContext.class.getSimpleName();
    }

    @Override
    public final String toTraceId() {
        return "";
    }
}

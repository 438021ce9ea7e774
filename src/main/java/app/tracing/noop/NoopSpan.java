/*
 * TracingSpan subtype; NOOP is what the no-op builder and tracer return.
 */
package app.tracing.noop;

import tracing.TracingSpan;

public interface NoopSpan extends TracingSpan {
    NoopSpanImpl NOOP = new NoopSpanImpl();
}

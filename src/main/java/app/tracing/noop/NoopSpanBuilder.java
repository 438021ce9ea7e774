/*
 * Builder subtype; NoopTracerImpl.buildSpan returns its NOOP for every name.
 */
package app.tracing.noop;

import tracing.SpanTracer;

public interface NoopSpanBuilder extends SpanTracer.Builder {
    NoopSpanBuilderImpl NOOP = new NoopSpanBuilderImpl();
}

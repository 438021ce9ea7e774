/*
 * SpanTracer subtype implemented by NoopTracerImpl, adding no members.
 */
package app.tracing.noop;

import tracing.SpanTracer;

public interface NoopTracer extends SpanTracer {
}

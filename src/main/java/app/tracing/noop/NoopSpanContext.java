/*
 * TracingSpanContext subtype for the empty context, adding no members.
 */
package app.tracing.noop;

import tracing.TracingSpanContext;

public interface NoopSpanContext extends TracingSpanContext {
}

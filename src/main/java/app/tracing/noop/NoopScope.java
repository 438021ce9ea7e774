/*
 * TracingScope subtype that holds a shared no-op instance in NOOP.
 */
package app.tracing.noop;

import tracing.TracingScope;

public interface NoopScope extends TracingScope {
    NoopScopeImpl NOOP = new NoopScopeImpl();
}

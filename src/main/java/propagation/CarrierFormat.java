package propagation;

/**
 * The format a span context is injected into or extracted from, typed by its carrier (the
 * tracer's {@code inject}/{@code extract} take it beside the carrier).
 */
public interface CarrierFormat<C> {
}

/*
 * Concrete service component that declares no members and inherits everything from
 * ServiceSubcomponent.
 */
package app.di3;

public final class ServiceComponentImpl extends ServiceSubcomponent {
}

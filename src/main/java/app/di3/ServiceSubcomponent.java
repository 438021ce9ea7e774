/*
 * Service-scoped Hilt service component with no modules of its own, so it can only use bindings
 * from its parent plus its scope.
 */
package app.di3;

import dagger.Subcomponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.internal.GeneratedComponent;

@Subcomponent()
@ServiceScoped
public abstract class ServiceSubcomponent implements ServiceComponent, GeneratedComponent {
}

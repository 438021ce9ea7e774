/*
 * Declares a view-scoped Dagger subcomponent that lists no modules, so it adds no bindings beyond
 * those of its parent.
 */
package app.di3;

import dagger.Subcomponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.internal.GeneratedComponent;

@Subcomponent
@ViewScoped
public abstract class ViewSubcomponent implements ViewComponent, GeneratedComponent {
}

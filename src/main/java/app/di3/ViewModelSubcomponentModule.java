/*
 * Registers ViewModelSubcomponent as a subcomponent, so a component that includes this module can
 * create it.
 */
package app.di3;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
   subcomponents = {ViewModelSubcomponent.class}
)
@DisableInstallInCheck
public interface ViewModelSubcomponentModule {
}

/*
 * Registers ViewWithFragmentSubcomponent so that a component including this module can create it.
 */
package app.di3;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
   subcomponents = {ViewWithFragmentSubcomponent.class}
)
@DisableInstallInCheck
public interface ViewWithFragmentSubcomponentModule {
}

/*
 * Abstract, empty Hilt module installed in ViewModelComponent, contributing no bindings.
 */
package obretec.viewmodel;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;

@Module
@InstallIn({ViewModelComponent.class})
public abstract class ViewModelBindModule {
}

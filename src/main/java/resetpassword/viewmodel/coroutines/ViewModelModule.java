/*
 * Empty abstract Dagger module installed in the ViewModel component; it adds no bindings.
 */
package resetpassword.viewmodel.coroutines;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;

@dagger.Module
@InstallIn(ViewModelComponent.class)
public abstract class ViewModelModule {
}

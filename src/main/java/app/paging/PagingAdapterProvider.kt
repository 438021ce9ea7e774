/*
 * Empty injectable class, scoped so Hilt keeps one instance per view model.
 */
package app.paging

import dagger.hilt.android.scopes.ViewModelScoped
import javax.inject.Inject

@ViewModelScoped
class PagingAdapterProvider @Inject constructor()

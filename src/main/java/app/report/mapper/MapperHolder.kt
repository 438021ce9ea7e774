/*
 * Injectable no-argument class with no members or state.
 */
package app.report.mapper

import javax.inject.Inject

class MapperHolder @Inject constructor()

/*
 * Injectable holder that takes a DefaultProvider and keeps it private.
 */
package app.contacts2

import javax.inject.Inject

class ProviderHolder @Inject constructor(private val provider: DefaultProvider)

/*
 * Injectable class that receives a DataSourceHolder and keeps it private.
 */
package app.wiring

import javax.inject.Inject

class SourceWrapper @Inject internal constructor(
    private val source: DataSourceHolder
)

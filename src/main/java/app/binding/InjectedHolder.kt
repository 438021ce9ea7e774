/*
 * An empty class that an injector can build through its @Inject constructor.
 */
package app.binding

import javax.inject.Inject

public class InjectedHolder @Inject public constructor() {
}

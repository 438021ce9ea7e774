/*
 * Supplies a Comparator<String> for Koin that orders strings with String.compareTo, comparing char
 * codes lexicographically, so "B" sorts before "a".
 */
package com.fenriro.sdk.ve.flow.di

import java.util.Comparator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StringComparatorDefinition :
    Function2<Scope, ParametersHolder, Comparator<String>> {
    override fun invoke(scope: Scope, params: ParametersHolder): Comparator<String> {
        return Comparator<String> { str1, str2 -> str1.compareTo(str2) }
    }
}

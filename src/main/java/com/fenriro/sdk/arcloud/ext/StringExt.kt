/*
 * Takes the text after the last slash, up to the last dot: "a/b/c.txt" gives "c".
 */
package com.fenriro.sdk.arcloud.ext

internal val String.nameWithoutExtension: String
    get() = substring(lastIndexOf("/") + 1, lastIndexOf("."))

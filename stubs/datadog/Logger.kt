// Stand-in for the Datadog Android SDK v1 (see Datadog.kt): the logger keeps its tags and
// attributes and writes each line to standard output.
package com.datadog.android.log

class Logger private constructor() {
    val tags = mutableSetOf<String>()
    val attributes = mutableMapOf<String, String>()

    class Builder {
        fun build(): Logger = Logger()
    }

    fun addTag(tag: String) {
        tags += tag
    }

    fun addAttribute(key: String, value: String?) {
        attributes[key] = value.orEmpty()
    }

    fun log(priority: Int, message: String, throwable: Throwable? = null) {
        println("log[$priority] $message" + (throwable?.let { " ($it)" } ?: ""))
    }
}

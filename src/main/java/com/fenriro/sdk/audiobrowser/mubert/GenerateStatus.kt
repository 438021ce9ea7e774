/*
 * Integer-coded task state; getByCode(3) throws NoSuchElementException because first finds no
 * match.
 */
package com.fenriro.sdk.audiobrowser.mubert

enum class GenerateStatus(val code: Int) {
    IN_PROGRESS(1),
    DONE(2);

    companion object {
        fun getByCode(code: Int): GenerateStatus = values().first { it.code == code }
    }
}

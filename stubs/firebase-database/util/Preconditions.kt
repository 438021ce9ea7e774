// Stand-in for the Play services preconditions helper (see ../FirebaseDatabase.kt).
package gmscommon

object Preconditions {
    @JvmStatic
    fun <T> checkNotNull(reference: T?, message: Any): T =
        reference ?: throw NullPointerException(message.toString())
}

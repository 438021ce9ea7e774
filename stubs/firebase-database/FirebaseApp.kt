// Stand-in for the Firebase app registry and its helpers (see FirebaseDatabase.kt). No Firebase app
// is set up here, so asking for the default one fails as Firebase does.
package firebaseapp

class AppRegistry private constructor() {
    fun <T> get(type: Class<T>): T = throw IllegalStateException("No Firebase component " + type.name)

    companion object {
        @JvmStatic
        fun defaultInstance(): AppRegistry =
            throw IllegalStateException("Default FirebaseApp is not initialized in this process")
    }
}

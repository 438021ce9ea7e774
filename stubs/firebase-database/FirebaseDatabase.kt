// Stand-in for the Firebase Realtime Database client (firebase-database, which no registry here
// serves), in the renamed packages the video editor's token storage imports. Called members only,
// under the member names the callers use. There is no database: no app is registered, and a value
// listener is cancelled at once with "Firebase Realtime Database is not available".
package firebasedatabase

class DatabaseException(message: String) : RuntimeException(message)

class RepoInfo(val host: String)

class DatabaseConfig

class Repo(val repoInfo: RepoInfo, val config: DatabaseConfig)

/** A path in the database, such as "fenriroToken" or ".info/connected". */
class Path(val segments: List<String>) {
    constructor(path: String) : this(path.split('/').filter { it.isNotEmpty() })

    val isEmpty: Boolean get() = segments.isEmpty()

    /** The child path. */
    fun r(child: Path): Path = Path(segments + child.segments)

    override fun toString(): String = segments.joinToString("/", prefix = "/")

    companion object {
        @JvmField
        val d = Path(emptyList())
    }
}

/** A node of the database tree. */
class Node(val value: Any?) {
    fun X(path: Path): Node = Node(null)
}

class IndexedNode(val a: Node) {
    companion object {
        @JvmStatic
        fun c(node: Node): IndexedNode = IndexedNode(node)
    }
}

class DatabaseReference(val b: Path)

class DataSnapshot(val b: DatabaseReference, val a: IndexedNode)

class DatabaseError(val b: String)

interface ValueEventListener {
    fun onCancelled(error: DatabaseError)
    fun onDataChange(snapshot: DataSnapshot)
}

/** A query on one path; listening is cancelled at once, since there is no database. */
class Query(val repo: Repo?, val path: Path) {
    fun a(listener: ValueEventListener) {
        listener.onCancelled(DatabaseError("Firebase Realtime Database is not available"))
    }
}

object RepoManager {
    @JvmStatic
    fun a(repoInfo: RepoInfo, config: DatabaseConfig): Repo = Repo(repoInfo, config)
}

object Validation {
    @JvmStatic
    fun a(path: String) {
        if (path.isEmpty()) throw DatabaseException("Invalid path: empty")
    }

    @JvmStatic
    fun b(path: String) = a(path.removePrefix(".info"))
}

object CustomClassMapper {
    @JvmStatic
    fun <T> b(value: Any?, type: Class<T>): T? = if (type.isInstance(value)) type.cast(value) else null
}

/** The database of one app and URL. */
class DatabaseInstance(val b: RepoInfo, val a: DatabaseConfig) {
    @JvmField
    var c: Repo? = null

    fun a() {
        if (c == null) c = RepoManager.a(b, a)
    }
}

class DatabaseComponent {
    fun get(repoInfo: RepoInfo): DatabaseInstance = DatabaseInstance(repoInfo, DatabaseConfig())
}

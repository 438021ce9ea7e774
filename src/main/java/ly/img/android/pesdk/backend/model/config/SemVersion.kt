package ly.img.android.pesdk.backend.model.config

import java.text.ParseException

/**
 * A Kotlin implementation to parse and compare SemVersion values.
 *
 * @param major changes when the changes are incompatible with previous version
 * @param minor changes when compatible changes are added
 * @param patch changes when small fixes are made
 */
open class SemVersion(
        major: Int = 0, minor: Int = 0, patch: Int = 0
) : Comparable<SemVersion> {


    var major = major
    var minor = minor
    var patch = patch

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SemVersion

        if (major != other.major) return false
        if (minor != other.minor) return false
        if (patch != other.patch) return false

        return true
    }

    /**
     * Uses a multiplier of 31, so 1.2.3 hashes to (1 * 31 + 2) * 31 + 3 = 1026.
     */
    override fun hashCode() = (major * 31 + minor) * 31 + patch

    /**
     * Parses a Version string in Semantic Version Format.
     * For extensions the part after the `+` or the `-` is ignored.
     *
     * @param version is a valid version in Semanitc Version Format
     *
     * @throws ParseException if the string is not parsable
     */
    @Throws(ParseException::class)
    fun set(version: String) {
        // find() takes the first digit run anywhere in the string, so "v1.2" gives 1.2.0 and
        // "1.2.3-beta" gives 1.2.3. Only a string with no digit at all throws.
        val matchResult = REGEX.find(version) ?: throw ParseException(
                "Version string \"$version\" is not in SemVersion Format", 0
        )
        val groups = matchResult.groupValues
        // Absent parts match as empty groups and become 0, so "7" parses to 7.0.0. A number too
        // large for Int also becomes 0.
        major = groups[1].toIntOrNull() ?: 0
        minor = groups[2].toIntOrNull() ?: 0
        patch = groups[3].toIntOrNull() ?: 0
    }

    override fun toString() = "$major.$minor.$patch"

    /**
     * Compares major, then minor, then patch, each as a number, so 1.10.0 is greater than 1.9.9.
     */
    override fun compareTo(other: SemVersion): Int {
        if (this.major < other.major) return -1
        if (this.major > other.major) return 1
        if (this.minor < other.minor) return -1
        if (this.minor > other.minor) return 1
        if (this.patch < other.patch) return -1
        if (this.patch > other.patch) return 1
        return 0
    }

    companion object {
        private val REGEX = Regex("""([0-9]+)[.]?([0-9]*)[.]?([0-9]*)""")

        /**
         * Parses a Version string in Semantic Version Format.
         * For extensions the part after the `+` or the `-` is ignored.
         *
         * @param version is a valid version in Semanitc Version Format
         *
         * @return parsed [String] in SemVersion Format
         * @throws ParseException if the string is not parsable
         */
        @JvmStatic
        @Throws(ParseException::class)
        fun parse(version: String) = SemVersion().also { it.set(version) }
    }
}

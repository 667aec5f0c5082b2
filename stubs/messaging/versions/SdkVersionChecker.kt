// Stand-in for the LivePerson messaging SDK (not served by any registry): checks this SDK's version against a minimum.
package versions

object SdkVersionChecker {
    /** The version of this stand-in SDK. */
    const val SDK_VERSION = "5.21.0"

    /** True when [SDK_VERSION] is at least [minVersion] (dotted numbers, compared part by part). */
    @JvmStatic
    fun isValidSdkVersion(minVersion: String): Boolean {
        val own = SDK_VERSION.split('.').map { it.toInt() }
        val min = minVersion.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(own.size, min.size)) {
            val a = own.getOrElse(i) { 0 }
            val b = min.getOrElse(i) { 0 }
            if (a != b) return a > b
        }
        return true
    }
}

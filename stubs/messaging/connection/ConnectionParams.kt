// Stand-in for the LivePerson messaging SDK (not served by any registry): what is cached about a brand's connection.
package connection

class ConnectionParams(val brandId: String) {
    /** The lowest SDK version the brand's site settings accept, once known. */
    var minSdkVersion: String? = null
        private set

    fun updateMinSdkVersion(version: String) {
        minSdkVersion = version
    }
}

package utils

import com.lanrono.blinkandroid.bpp.R

/** Checks on the running app's package (its application id is the package of its R class). */
object PackageChecks {
    private val applicationId: String = R::class.java.name.substringBeforeLast(".R")

    fun isPackage(packageName: String): Boolean = applicationId == packageName
}

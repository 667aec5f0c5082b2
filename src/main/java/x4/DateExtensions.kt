package x4

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Whole seconds since the epoch.
 */
fun Date.toSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(time)

// Stand-in for the LivePerson messaging SDK (not served by any registry): the thread its local database work runs on.
package threading

import java.util.concurrent.Executors

object DatabaseExecutor {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "lp-database").apply { isDaemon = true } }

    @JvmStatic
    fun execute(work: Runnable) {
        executor.execute(work)
    }
}

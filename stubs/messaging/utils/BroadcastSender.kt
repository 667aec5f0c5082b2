// Stand-in for the LivePerson messaging SDK (not served by any registry): sends an in-process broadcast.
package utils

import android.content.Intent
import android.os.Bundle
import com.liveperson.infra.n_2

object BroadcastSender {
    fun send(action: String, extras: Bundle) {
        n_2.deliver(Intent(action).putExtras(extras))
    }
}

// Stand-in for the LivePerson messaging SDK (not served by any registry): the ids of its string resources
// (the values are in src/main/res/values/messaging.xml).
package res

import com.lanrono.blinkandroid.bpp.R

object StringIds {
    val csdsUrl = R.string.lp_csds_url
    val csdsQaUrl = R.string.lp_csds_qa_url
}

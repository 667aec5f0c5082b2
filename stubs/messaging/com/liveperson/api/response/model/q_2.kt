// Stand-in for the LivePerson messaging SDK (not served by any registry): the user types of its messaging API.
package com.liveperson.api.response.model

class q_2 {
    enum class b_2 { CONSUMER, AGENT }
}

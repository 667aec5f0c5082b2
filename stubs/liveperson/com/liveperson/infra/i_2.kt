// Stand-in for the LivePerson messaging SDK (not served by any registry); written from the app's calls in LivePersonController.
package com.liveperson.infra

import initialization.InitCallback

/** What LivePersonSdk.initialize needs: brand id, app id, optional monitoring parameters, and the result callback. */
class i_2(
    val brandId: String,
    val appId: String,
    val monitoringParams: o_2?,
    val initCallback: InitCallback
) {
    constructor(brandId: String, appId: String, initCallback: InitCallback) :
        this(brandId, appId, null, initCallback)
}

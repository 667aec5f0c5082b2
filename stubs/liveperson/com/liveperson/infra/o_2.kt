// Stand-in for the LivePerson messaging SDK (not served by any registry); written from the app's calls in LivePersonController.
package com.liveperson.infra

/** Monitoring parameters for an unauthenticated session: the app install id. */
class o_2(val appInstallId: String)

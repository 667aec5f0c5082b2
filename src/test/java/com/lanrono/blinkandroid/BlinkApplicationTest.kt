/*
 * Checks what the application does when Robolectric creates it: once the account repository has a
 * current user, that user must be a guest that the test backend also holds. An RxJava global error
 * handler must be installed, and the start activity component must be enabled.
 */
package com.lanrono.blinkandroid

import android.content.ComponentName
import android.content.pm.PackageManager
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BlinkApplicationTest {

    @Test
    fun startUpCreatesAGuestAccountOnTheBackendAndKeepsIt() {
        val backend = TestBackend.server
        val app = RuntimeEnvironment.getApplication() as BlinkApplication
        // Start-up creates the guest asynchronously, so the user is read only after waitFor has
        // pumped the main looper until one exists.
        TestBackend.waitFor { app.accountRepo.getCurrentUser() != null }

        val user = app.accountRepo.getCurrentUser()!!
        assertTrue(user.isGuest)
        assertTrue(backend.accounts.any { it.userId == user.userId && it.isGuest })
        assertNotNull(RxJavaPlugins.getErrorHandler())
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, RalvalorStartActivity::class.java)))
    }

    companion object {
        /** The app calls the backend as soon as it is created, before the test starts. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            TestBackend.server
        }
    }
}

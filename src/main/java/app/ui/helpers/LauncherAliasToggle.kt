package app.ui.helpers

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

import com.lanrono.blinkandroid.RalvalorStartActivity

object LauncherAliasToggle {
    fun disableLauncher(ctx: Context) {
        setLauncherEnabled(false, ctx)
    }

    fun enableLauncher(ctx: Context) {
        setLauncherEnabled(true, ctx)
    }

    /**
     * Toggles RalvalorStartActivity's component state, which removes or restores its launcher
     * entry. The setting persists across restarts, and DONT_KILL_APP keeps the running process
     * alive.
     */
    private fun setLauncherEnabled(enabled: Boolean, context: Context) {
        val packageManager: PackageManager = context.getPackageManager()
        val componentName = ComponentName(context, RalvalorStartActivity::class.java)
        val newState = when (enabled) {
            true -> PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            else -> PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        packageManager.setComponentEnabledSetting(
            componentName,
            newState,
            PackageManager.DONT_KILL_APP
        )
    }
}

// Stand-in for the LivePerson messaging SDK (not served by any registry): its preferences, kept in the app's
// shared preferences under the given file name.
package preferences

import android.content.Context
import com.liveperson.infra.h_2

class PreferenceManager private constructor() {
    private fun prefs(name: String) = h_2.instance.e().getSharedPreferences(name, Context.MODE_PRIVATE)

    fun setBooleanValue(key: String, prefsName: String, value: Boolean) {
        prefs(prefsName).edit().putBoolean(key, value).apply()
    }

    fun setStringValue(key: String, prefsName: String, value: String?) {
        prefs(prefsName).edit().putString(key, value).apply()
    }

    companion object {
        private val instance = PreferenceManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

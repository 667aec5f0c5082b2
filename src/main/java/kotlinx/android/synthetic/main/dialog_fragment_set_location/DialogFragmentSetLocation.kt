// The views of dialog_fragment_set_location, as the removed Kotlin synthetics plugin gave them.
package kotlinx.android.synthetic.main.dialog_fragment_set_location

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.lanrono.blinkandroid.bpp.R

/**
 * Each property looks its view up again on every read through requireView, so reading one before
 * the fragment's view exists, or after it is destroyed, throws IllegalStateException.
 */
val Fragment.actionbar: Toolbar get() = requireView().findViewById(R.id.actionbar)
val Fragment.zip_container: ViewGroup get() = requireView().findViewById(R.id.zip_container)
/**
 * Typed as EditText, so a view of another class under this id fails the cast when read.
 */
val Fragment.zip: EditText get() = requireView().findViewById(R.id.zip)
val Fragment.zipCodeError: TextView get() = requireView().findViewById(R.id.zipCodeError)
val Fragment.location_button: View get() = requireView().findViewById(R.id.location_button)
val Fragment.submit_button: View get() = requireView().findViewById(R.id.submit_button)

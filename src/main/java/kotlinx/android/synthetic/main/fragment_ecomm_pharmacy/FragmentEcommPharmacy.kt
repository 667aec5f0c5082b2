// The views of fragment_ecomm_pharmacy, as the removed Kotlin synthetics plugin gave them.
package kotlinx.android.synthetic.main.fragment_ecomm_pharmacy

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.bpp.R

val Fragment.loadingIndicator: View get() = requireView().findViewById(R.id.loadingIndicator)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)

/*
 * Exercises the generated data-binding layer under Robolectric with a plain Application, so the
 * app's own start-up and backend calls do not run. Views are inflated with the layout inflater of
 * a throwaway AppCompatActivity. The tests check that bindings inflate or bind to their concrete
 * classes and that bound values reach their views. They also check that every layout the
 * DataBinderMapperImpl knows can be bound from its root view.
 */
package com.lanrono.blinkandroid

import android.app.Application
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.databinding.ButtonBlinkPrimaryBinding
import app.databinding.CartInsuranceItemBinding
import app.databinding.PrimaryButtonBinding
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.cartview.CartItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataBindingTest {

    /**
     * Lazy, so the activity is built only when a test first inflates something.
     */
    private val inflater by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().layoutInflater }

    @Test
    fun committedBindingInflatesThroughTheMapperAndBindsItsLabel() {
        val binding = PrimaryButtonBinding.inflate(inflater, null, false)
        assertTrue(binding is ButtonBlinkPrimaryBinding)
        binding.setButtonLabel("Continue")
        // Setters only schedule the binding; executePendingBindings applies it now so the text can
        // be read back.
        binding.executePendingBindings()
        assertEquals("Continue", binding.primaryButton.text.toString())
        assertSame(binding, DataBindingUtil.getBinding(binding.root))
    }

    @Test
    fun committedBindOnlyBindingGetsItsConcreteClassFromTheMapper() {
        val view = inflater.inflate(R.layout.viewholder_cart_insurance, null, false)
        val binding = CartInsuranceItemBinding.bind(view)
        binding.setItem(CartItem.CartInsuranceItem("Gold plan", "M-1", "$10", null, null, null, "$40", "Covered", "$10"))
        binding.executePendingBindings()
        assertEquals("Gold plan", binding.planName.text.toString())
        assertEquals("Covered", binding.statusText.text.toString())
    }

    @Test
    fun everyMapperLayoutBindsToItsTagAndBack() {
        val mapper = DataBinderMapperImpl()
        var bound = 0
        for (field in R.layout::class.java.fields) {
            val layoutId = field.getInt(null)
            // The mapper keys layouts as "layout/<name>_0", so a field named
            // viewholder_cart_insurance is looked up as "layout/viewholder_cart_insurance_0".
            // Layouts whose key maps to another id or to none are skipped, so only data-binding
            // layouts are counted.
            if (mapper.getLayoutId("layout/${field.name}_0") != layoutId) continue
            val root = inflater.inflate(layoutId, null, false)
            val binding = DataBindingUtil.bind<androidx.databinding.ViewDataBinding>(root)
            assertSame(root, binding!!.root)
            bound++
        }
        // The count pins how many layouts passed the check, so adding or removing a data-binding
        // layout changes it.
        assertEquals(93, bound)
        assertEquals("isValid", mapper.convertBrIdToString(BR.isValid))
    }
}

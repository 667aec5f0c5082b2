/*
 * Status card for a medication that stores a MedStatusModel and a CTA listener, then rebuilds its
 * contents from them. bindData saves both and calls refresh. refresh hides the whole card when the
 * model is null; otherwise it shows the card and runs every bind step. The same refresh runs after
 * state restore. Each bind step shows its part when the value is present and hides it otherwise,
 * so rebinding a recycled view leaves nothing from an earlier model.
 */
package com.lanrono.blinkandroid.widgets.ralvalor

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.ralvalor.MedStatusModel
import helpers.hide
import helpers.makeInvisible
import helpers.show
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.CopyCta
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Icon
import com.lanrono.blinkandroid.widgets.views.IconView

class MedStatusView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  init {
    LayoutInflater.from(context).inflate(R.layout.view_med_status, this, true)
  }

  private var listener: ((CopyCta) -> Unit)? = null
  private var model: MedStatusModel? = null

  /**
   * The click reads the listener field at click time, so links created earlier call whichever
   * listener the latest bindData stored.
   */
  private fun createCtaLink(copyCta: CopyCta) =
    View.inflate(context, R.layout.view_text_link, null).apply {
      setOnClickListener { listener?.invoke(copyCta) }
      (this as? TextView)?.text = copyCta.text
    }

  private fun bindModel(model: MedStatusModel) {
    bindBackgroundColor(model.backgroundColor)
    bindIcon(model.icon)
    bindHeader(model.header)
    bindPricingInfo(model.pricingInfo)
    // The divider depends on additionalInfo being present, and when it is absent the divider uses
    // makeInvisible rather than hide, unlike the other parts.
    bindDivider(model.additionalInfo != null)
    bindAdditionalInfo(model.additionalInfo)
    bindActionButton(model.actionCta)
    bindPricingCtas(model.pricingCtas)
  }

  private fun bindAdditionalInfo(info: String?) {
    if (info != null) {
      show(findViewById(ViewIds.additionalInfo))
      findViewById<TextView>(ViewIds.additionalInfo).text = info
    } else {
      hide(findViewById(ViewIds.additionalInfo))
    }
  }

  /**
   * Tints the rounded background with the model color through SRC_ATOP, which keeps the drawable's
   * shape but replaces its color.
   */
  private fun bindBackgroundColor(color: Int) {
    val backgroundDrawable = ResourcesCompat.getDrawable(
      resources, R.drawable.bg_round_filled, context.theme
    )?.also {
      it.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
    background = backgroundDrawable
  }

  private fun bindActionButton(cta: CopyCta?) {
    // A CTA without an action hides the button too, so a rebind leaves no earlier button.
    if (cta?.action != null) {
      show(findViewById(ViewIds.actionButton))
      findViewById<Button>(ViewIds.actionButton).text = cta.text
      findViewById<Button>(ViewIds.actionButton).setOnClickListener { listener?.invoke(cta) }
    } else {
      hide(findViewById(ViewIds.actionButton))
    }
  }

  private fun bindDivider(visible: Boolean) {
    if (visible) {
      show(findViewById(ViewIds.hr))
    } else {
      makeInvisible(findViewById(ViewIds.hr))
    }
  }

  private fun bindHeader(header: String?) {
    if (header != null) {
      show(findViewById(ViewIds.header))
      findViewById<TextView>(ViewIds.header).text = header
    } else {
      hide(findViewById(ViewIds.header))
    }
  }

  private fun bindIcon(icon: Icon?) {
    if (icon != null) {
      show(findViewById(ViewIds.iconView))
      findViewById<IconView>(ViewIds.iconView).setIcon(icon)
    } else {
      hide(findViewById(ViewIds.iconView))
    }
  }

  private fun bindPricingInfo(info: String?) {
    if (info != null) {
      show(findViewById(ViewIds.pricingInfo))
      findViewById<TextView>(ViewIds.pricingInfo).text = info
    } else {
      hide(findViewById(ViewIds.pricingInfo))
    }
  }

  private fun bindPricingCtas(ctas: List<CopyCta>?) {
    // Old links are cleared first so a rebind does not stack them. An empty list leaves the
    // container shown but empty, while null hides it.
    findViewById<LinearLayout>(ViewIds.pricingCtas).removeAllViews()
    if (ctas != null) {
      show(findViewById(ViewIds.pricingCtas))
      ctas.forEach { findViewById<LinearLayout>(ViewIds.pricingCtas).addView(createCtaLink(it)) }
    } else {
      hide(findViewById(ViewIds.pricingCtas))
    }
  }

  private fun refresh() {
    model?.let {
      show(this@MedStatusView)
      bindModel(it)
    } ?: hide(this@MedStatusView)
  }

  /**
   * Re-runs refresh after the framework restores state, so the card reflects the stored model
   * again.
   */
  override fun onRestoreInstanceState(state: Parcelable?) {
    super.onRestoreInstanceState(state)
    refresh()
  }

  /**
   * The listener is stored along with the model, and both the pricing links and the action button
   * read it when clicked.
   */
  fun bindData(model: MedStatusModel?, listener: (CopyCta) -> Unit) {
    this.model = model
    this.listener = listener
    refresh()
  }
}

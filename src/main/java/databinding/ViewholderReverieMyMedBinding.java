/*
 * A data binding for viewholder_ralvalor_my_med whose layout has nothing to bind. The constructor
 * finds twelve views by id from the root, then tags the root with this binding. inflate builds it
 * through ViewDataBinding.inflateInternal with the default component. Every override is a no-op:
 * nothing is ever pending, no variable is accepted and no field change is handled. So
 * executePendingBindings does no work, and the views change only through calls made on these
 * fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.widgets.ralvalor.BlackBoxView;
import com.lanrono.blinkandroid.widgets.ralvalor.MedStatusView;
import com.lanrono.blinkandroid.widgets.ralvalor.systemmessage.SystemMessageView;
import com.lanrono.blinkandroid.widgets.views.CartButton;

/**
 * Binding for the viewholder_ralvalor_my_med layout (a medication card). The layout has no
 * variables or expressions; the binding holds its views.
 */
public class ViewholderReverieMyMedBinding extends ViewDataBinding {
  @NonNull public final CartButton cartButton;
  @NonNull public final LinearLayout priceLayout;
  @NonNull public final SystemMessageView systemMessageView;
  @NonNull public final BlackBoxView boxWarning;
  @NonNull public final TextView medName;
  @NonNull public final TextView subtitle;
  @NonNull public final TextView refillsRemaining;
  @NonNull public final TextView paymentText;
  @NonNull public final TextView errorView;
  @NonNull public final ImageView autoRefillIcon;
  @NonNull public final View paymentGroup;
  @NonNull public final MedStatusView medStatusView;

  public ViewholderReverieMyMedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Zero local fields means no observable is registered, which is why onFieldChange can always
    // return false.
    super(bindingComponent, root, 0);
    cartButton = root.findViewById(R.id.cartButton);
    priceLayout = root.findViewById(R.id.priceLayout);
    systemMessageView = root.findViewById(R.id.systemMessageView);
    boxWarning = root.findViewById(R.id.boxWarning);
    medName = root.findViewById(R.id.medName);
    subtitle = root.findViewById(R.id.subtitle);
    refillsRemaining = root.findViewById(R.id.refillsRemaining);
    paymentText = root.findViewById(R.id.paymentText);
    errorView = root.findViewById(R.id.errorView);
    autoRefillIcon = root.findViewById(R.id.autoRefillIcon);
    paymentGroup = root.findViewById(R.id.paymentGroup);
    medStatusView = root.findViewById(R.id.medStatusView);
    // Clears the layout tag before setRootTag stores this binding on the root.
    root.setTag(null);
    // With this tag set, DataBindingUtil.getBinding(root) returns this binding.
    setRootTag(root);
  }

  @NonNull
  public static ViewholderReverieMyMedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.viewholder_ralvalor_my_med, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, so a pending rebind is never reported.
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returning false reports that the variable id is unknown to this layout, so every call is
    // ignored.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * The layout has no expression to evaluate, so this does nothing.
   */
  @Override
  protected void executeBindings() {
  }
}

/*
 * Holds the disclaimer text view of a layout that has no variables, so nothing is ever bound: the
 * binding never reports pending work, and its rebind and variable hooks do nothing. inflate is the
 * entry point that builds the view tree and its binding together.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;

/**
 * Binding for the viewholder_insurance_disclaimer layout. The layout has no variables or expressions; the binding
 * holds its text view.
 */
public class ViewholderInsuranceDisclaimerBinding extends ViewDataBinding {
  @NonNull public final TextView disclaimerText;

  public ViewholderInsuranceDisclaimerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Looked up directly by id rather than through a slot map, since this is the only view the
    // binding keeps.
    disclaimerText = root.findViewById(R.id.disclaimerText);
    // Clears the layout tag before setRootTag stores this binding on the root.
    root.setTag(null);
    setRootTag(root);
  }

  @NonNull
  public static ViewholderInsuranceDisclaimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, so callers need not pass one.
    return ViewDataBinding.inflateInternal(inflater, R.layout.viewholder_insurance_disclaimer, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}

package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the view_cart_button layout. The layout has no variables or expressions yet, so there is
 * nothing to bind.
 */
public class ViewCartButtonBinding extends ViewDataBinding {
  public ViewCartButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
    super(bindingComponent, roots[0], 0);
    roots[0].setTag(null);
    setRootTag(roots);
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

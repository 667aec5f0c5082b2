package app.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;

/**
 * Binding for the fragment_mfa_method layout: the toolbar and the list of methods. The layout has no variables or expressions; its
 * fragment fills the views.
 */
public class FragmentMfaMethodBinding extends ViewDataBinding {
  @NonNull
  public final ToolbarBlinkBasicBinding toolbar;

  @NonNull
  public final RecyclerView methodList;

  public FragmentMfaMethodBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    toolbar = new ToolbarBlinkBasicBinding(bindingComponent, root.findViewById(R.id.toolbar)).showing(true, false, true);
    methodList = root.findViewById(R.id.methodList);
    // Clears the layout tag before setRootTag stores this binding on the root.
    root.setTag(null);
    setRootTag(root);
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

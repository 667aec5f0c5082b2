package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanrono.blinkandroid.bpp.R;

import mfa.MfaListItem;

/**
 * Concrete binding for the viewholder_mfa_item layout: the text is item.label, and a tap on the row
 * calls item.onSelected(item.method).
 */
public class ViewholderMfaItemBinding extends ItemBinding {
  private boolean mDirty = true;

  public ViewholderMfaItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0, root.findViewById(R.id.label));
    // Clears the layout tag before setRootTag stores this binding on the root.
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  public void setItem(@Nullable MfaListItem.MfaItem item) {
    mItem = item;
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    return mDirty;
  }

  @Override
  public void invalidateAll() {
    mDirty = true;
    requestRebind();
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
    mDirty = false;
    final MfaListItem.MfaItem item = mItem;
    if (item != null) label.setText(item.getLabel());
    getRoot().setOnClickListener(item != null ? v -> item.getOnSelected().invoke(item.getMethod()) : null);
  }
}

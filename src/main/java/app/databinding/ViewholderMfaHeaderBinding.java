/*
 * Shows a header item's title. setHeader stores it and calls invalidateAll, which raises a plain
 * boolean dirty flag and requests a rebind, and executeBindings lowers the flag before writing the
 * text.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanrono.blinkandroid.bpp.R;

import mfa.MfaListItem;

/** Concrete binding for the viewholder_mfa_header layout: the text is header.title. */
public class ViewholderMfaHeaderBinding extends HeaderBinding {
  /**
   * Starts true so the view reports a pending binding even though the constructor never calls
   * invalidateAll.
   */
  private boolean mDirty = true;

  public ViewholderMfaHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0, root.findViewById(R.id.headerText));
    // Clears the layout tag before setRootTag stores this binding on the root.
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  public void setHeader(@Nullable MfaListItem.HeaderItem header) {
    mHeader = header;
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
    // With a null header, the text is left as it was rather than cleared.
    if (mHeader != null) headerText.setText(mHeader.getTitle());
  }
}

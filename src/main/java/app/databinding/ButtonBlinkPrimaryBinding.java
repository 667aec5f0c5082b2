/*
 * Puts a label string on a single button. The public constructor pulls the button out of the
 * layout through the library's view-id map. setButtonLabel or invalidateAll then marks the binding
 * dirty and requests a rebind, and that pass copies the label into the button's text.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;

/**
 * Concrete binding for the button_blink_primary layout: puts buttonLabel on primaryButton.
 */
public class ButtonBlinkPrimaryBinding extends PrimaryButtonBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Maps the primaryButton id to slot 1 of the array that mapBindings fills, which is why the
    // private constructor reads the button from bindings[1].
    sViewsWithIds.put(R.id.primaryButton, 1);
  }

  /**
   * Starts at -1 so a binding is pending from construction; invalidateAll sets it to 1 and
   * executeBindings clears it to 0.
   */
  private long mDirtyFlags = -1L;

  public ButtonBlinkPrimaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ButtonBlinkPrimaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.Button) bindings[1]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setButtonLabel(@Nullable String buttonLabel) {
    this.buttonLabel = buttonLabel;
    synchronized(this) {
      mDirtyFlags |= 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id, so the label can only be set through setButtonLabel.
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    primaryButton.setText(buttonLabel);
  }
}

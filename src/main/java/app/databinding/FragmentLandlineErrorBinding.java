/*
 * Binds the landline-error screen. Its one variable, handler, becomes the call button's click
 * listener. setHandler stores the handler and calls invalidateAll, which sets mDirtyFlags and
 * requests a rebind. executeBindings clears the flag and applies the listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.widgets.ralvalor.IconButton;

/**
 * Binding for the fragment_landline_error layout (the mapper instantiates this class itself): the
 * call button calls handler.
 */
public class FragmentLandlineErrorBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The call button is index 1 of the mapBindings array; with the array size of 2 passed below,
    // it is the only mapped view.
    sViewsWithIds.put(R.id.callButton, 1);
  }

  @NonNull public final IconButton callButton;

  @Nullable protected View.OnClickListener mHandler;

  /**
   * Starts at -1 so hasPendingBindings is true until the first pass.
   */
  private long mDirtyFlags = -1L;

  public FragmentLandlineErrorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private FragmentLandlineErrorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed slots, so only setHandler and invalidateAll schedule a rebind.
    super(bindingComponent, root, 0);
    this.callButton = (IconButton) bindings[1];
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static FragmentLandlineErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_landline_error, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public void setHandler(@Nullable View.OnClickListener handler) {
    this.mHandler = handler;
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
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
    // A null handler leaves the button without a click listener.
    callButton.setOnClickListener(mHandler);
  }
}

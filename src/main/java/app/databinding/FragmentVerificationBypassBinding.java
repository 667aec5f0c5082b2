/*
 * Binds one click listener to the skip button of the verification-bypass layout. Nothing is
 * observed, so setClickListener is the only path to a rebind: it marks the binding dirty and
 * requests one, and executeBindings then hands the stored listener to the button.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;

/**
 * Binding for the fragment_verification_bypass layout (the mapper instantiates this class itself):
 * the skip button calls clickListener.
 */
public class FragmentVerificationBypassBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.skipButton, 1);
  }

  @NonNull public final Button skipButton;

  @Nullable protected View.OnClickListener mClickListener;

  private long mDirtyFlags = -1L;

  public FragmentVerificationBypassBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: slot 0, and the skip button in slot 1.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private FragmentVerificationBypassBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, since there is no LiveData or observable to register.
    super(bindingComponent, root, 0);
    this.skipButton = (Button) bindings[1];
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static FragmentVerificationBypassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_verification_bypass, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    // Marks the binding dirty, so hasPendingBindings reports true until executeBindings runs.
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
    // No fields are registered, and returning false asks for no rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    // A null listener removes any handler the button had.
    skipButton.setOnClickListener(mClickListener);
  }
}

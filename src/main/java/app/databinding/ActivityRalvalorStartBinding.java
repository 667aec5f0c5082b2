/*
 * Stores the start screen's two click listeners and, on each binding pass, sets them on the
 * onboarding and login buttons found by id. One dirty bit covers both listeners. The view model is
 * stored, but executeBindings never reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.RalvalorStartViewModel;
import com.lanrono.blinkandroid.bpp.R;

/**
 * Concrete binding for the activity_ralvalor_start layout: hands the click listeners to the
 * buttons.
 */
public class ActivityRalvalorStartBinding extends RalvalorStartBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 and 2 of the mapped array hold the two buttons, so the constructor casts bindings[1]
   * and bindings[2] and the array is sized 3.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.onboardingButton, 1);
    sViewsWithIds.put(R.id.loginButton, 2);
  }

  /**
   * -1 sets every bit, so hasPendingBindings reports true until the first executeBindings clears
   * it.
   */
  private long mDirtyFlags = -1L;

  public ActivityRalvalorStartBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityRalvalorStartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (Button) bindings[1], (Button) bindings[2]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setVm(@Nullable RalvalorStartViewModel vm) {
    // No dirty bit is set here, because executeBindings does not read vm.
    this.vm = vm;
  }

  @Override
  public void setOnboardingClickListener(@Nullable View.OnClickListener onboardingClickListener) {
    this.onboardingClickListener = onboardingClickListener;
    markDirty();
  }

  @Override
  public void setLoginClickListener(@Nullable View.OnClickListener loginClickListener) {
    this.loginClickListener = loginClickListener;
    markDirty();
  }

  private void markDirty() {
    synchronized(this) {
      mDirtyFlags |= 1L;
    }
    requestRebind();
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
    // No observable fields are registered (the local field count is 0), so no field change ever
    // triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    // Both listeners are set on every pass; a null listener removes that button's handler.
    onboardingButton.setOnClickListener(onboardingClickListener);
    loginButton.setOnClickListener(loginClickListener);
  }
}

/*
 * Binds the verification screen's views, which are held by VerificationFragmentBinding, to a
 * VerificationViewModel and a click listener. Setting either one, or any change in the observed
 * LiveData or its TwoFactorAuthenticationData, sets the single dirty bit and requests a rebind.
 * executeBindings then re-registers both observables and rewrites the phone text, the error state,
 * whether the code field is enabled, and both click listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ralvalor.onboarding.verification.TwoFactorAuthenticationData;
import com.lanrono.blinkandroid.ralvalor.onboarding.verification.VerificationViewModel;

/**
 * Concrete binding for the fragment_verification layout. The layout's expressions: the phone text
 * is viewModel.phoneNumber; the error text shows while twoFactorAuthenticationData.verificationError
 * holds, with its message resource; the code field is disabled once the verification limit is
 * exceeded; "send another code" calls viewModel.resendCode(); the verify button calls clickListener.
 */
public class FragmentVerificationBinding extends VerificationFragmentBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.verifyButton, 1);
    sViewsWithIds.put(R.id.titleText, 2);
    sViewsWithIds.put(R.id.subtitleText, 3);
    sViewsWithIds.put(R.id.divider, 4);
    sViewsWithIds.put(R.id.phoneText, 5);
    sViewsWithIds.put(R.id.errorText, 6);
    sViewsWithIds.put(R.id.codeInput, 7);
    sViewsWithIds.put(R.id.resendText, 8);
    sViewsWithIds.put(R.id.logoImage, 9);
  }

  private long mDirtyFlags = -1L;

  public FragmentVerificationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots, 0 through 9, with the nine views that have ids in slots 1 to 9, in the order
    // passed to the superclass.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private FragmentVerificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 2: id 0 is the view model's LiveData and id 1 is the
    // TwoFactorAuthenticationData value.
    super(bindingComponent, root, 2, (Button) bindings[1], (TextView) bindings[2], (TextView) bindings[3],
        (View) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextInputEditText) bindings[7],
        (TextView) bindings[8], (ImageView) bindings[9]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable VerificationViewModel viewModel) {
    this.viewModel = viewModel;
    // Any variable change marks the whole binding dirty; there is no separate bit per variable.
    invalidateAll();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.clickListener = clickListener;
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
    synchronized(this) {
      // A change in either local field triggers a full rebind.
      mDirtyFlags = 1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    // Copied to a final local so the resend lambda calls the view model bound in this pass, even
    // if another is set before the next rebind.
    final VerificationViewModel viewModel = this.viewModel;
    LiveData<TwoFactorAuthenticationData> live = viewModel != null ? viewModel.getTwoFactorAuthenticationData() : null;
    updateLiveDataRegistration(0, live);
    TwoFactorAuthenticationData data = live != null ? live.getValue() : null;
    updateRegistration(1, data);
    if (viewModel != null) {
      phoneText.setText(viewModel.getPhoneNumber());
      resendText.setOnClickListener(v -> viewModel.resendCode());
    } else {
      // Without a view model the resend listener is removed, but the phone text keeps its last
      // value.
      resendText.setOnClickListener(null);
    }
    if (data != null) {
      // safeUnbox turns a null Boolean into false, so a missing flag hides the error text and
      // leaves the code field enabled.
      boolean error = safeUnbox(data.getVerificationError());
      errorText.setVisibility(error ? View.VISIBLE : View.GONE);
      errorText.setText(data.getVerificationErrorMessageRes());
      // When data is null, the error text and code field keep their previous state.
      codeInput.setEnabled(!safeUnbox(data.getCodeVerificationLimitExceeded()));
    }
    // Set on every pass; a null listener removes the click handler.
    verifyButton.setOnClickListener(clickListener);
  }
}

/*
 * Concrete binding for the OTP dialog: it finds the code field and both buttons and wires them to
 * the OtpVerificationViewModel kept in the parent's mViewModel. Typing writes the code into the
 * view model's current OtpForm. executeBindings observes the form LiveData under field 0 and the
 * OtpForm under field 1, so any change re-runs it. Each run enables or disables both buttons from
 * form.loading and attaches their click actions.
 */
package app.databinding;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.shared.authentication.login.OtpForm;
import com.lanrono.blinkandroid.shared.login.OtpVerificationViewModel;

import databinding.DialogOtpVerificationBinding;

/**
 * Concrete binding for the dialog_fragment_otp_verification layout. The layout's expressions: the
 * code input is two-way bound to viewModel.form.otpCode; verify calls viewModel.verifyOtp() and
 * resend viewModel.requestOtp(); both are disabled while form.loading.
 */
public class DialogFragmentOtpVerificationBinding extends DialogOtpVerificationBinding {
  private final EditText codeInput;
  private final View verifyButton;
  private final View resendButton;

  private long mDirtyFlags = -1L;

  public DialogFragmentOtpVerificationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The toolbar binding is built before this constructor body runs and is handed to the parent,
    // along with two local fields for the two registrations.
    super(bindingComponent, root, 2,
        new ToolbarBlinkBasicBinding(bindingComponent, root.findViewById(R.id.toolbar)).showing(false, false, true));
    codeInput = root.findViewById(R.id.otpCodeInput);
    verifyButton = root.findViewById(R.id.verifyButton);
    resendButton = root.findViewById(R.id.resendButton);
    codeInput.addTextChangedListener(new FragmentLoginBinding.AfterChange() {
      @Override public void afterTextChanged(Editable s) {
        // The form is fetched on every keystroke; with no model or no form, the code is not
        // stored.
        OtpForm form = mViewModel != null ? mViewModel.getForm().getValue() : null;
        if (form != null) form.setOtpCode(s.toString());
      }
    });
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable OtpVerificationViewModel viewModel) {
    mViewModel = viewModel;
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
      mDirtyFlags |= 1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    final OtpVerificationViewModel viewModel = mViewModel;
    LiveData<OtpForm> formLive = viewModel != null ? viewModel.getForm() : null;
    updateLiveDataRegistration(0, formLive);
    OtpForm form = formLive != null ? formLive.getValue() : null;
    updateRegistration(1, form);
    // A missing form counts as not loading, so both buttons start enabled.
    boolean loading = form != null && form.getLoading();
    verifyButton.setEnabled(!loading);
    resendButton.setEnabled(!loading);
    // With no model both listeners are cleared; the final local keeps each lambda on the model
    // bound in this pass.
    verifyButton.setOnClickListener(viewModel != null ? v -> viewModel.verifyOtp() : null);
    resendButton.setOnClickListener(viewModel != null ? v -> viewModel.requestOtp() : null);
  }
}

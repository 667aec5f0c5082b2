/*
 * Binds the phone-and-ZIP form in both directions. Text watchers on phone and ZIP, and change
 * listeners on the two opt-in boxes, copy each edit into the form-state object the view model's
 * LiveData holds at that moment. executeBindings pushes the opt-in states, the field errors and
 * the submit button's enabled flag back out. The phone view comes from the superclass; the other
 * views are looked up here. The LiveData and its form object fill the two observation slots, and
 * any change to either, or any setter call, schedules a full rebind.
 */
package app.databinding;

import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.shared.authentication.createaccount.AccountPhoneZipFormState;
import com.lanrono.blinkandroid.shared.authentication.createaccount.AccountPhoneZipViewModel;

import databinding.AccountPhoneZipBinding;

/**
 * Concrete binding for the fragment_account_phone_zip layout. The layout's expressions: phone, ZIP
 * and the two opt-ins are two-way bound to viewModel.formState; submit calls onSubmitClick and is
 * enabled while formState.isValid and not formState.loading; a field the server rejected is
 * marked.
 */
public class FragmentAccountPhoneZipBinding extends AccountPhoneZipBinding {
  private final EditText zipInput;
  private final CheckBox smsOptIn;
  private final CheckBox marketingOptIn;
  private final View submitButton;

  /**
   * Only bit 1 is used. Starting at all bits set leaves a rebind pending until executeBindings
   * first runs.
   */
  private long mDirtyFlags = -1L;

  public FragmentAccountPhoneZipBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The phone view and the toolbar binding go to the superclass. The phoneNumber field used
    // below comes from there, and 2 reserves the two observation slots.
    super(bindingComponent, root, 2, root.findViewById(R.id.phoneNumber),
        new ToolbarBlinkBasicBinding(bindingComponent, root.findViewById(R.id.toolbar)).showing(true, false, false));
    zipInput = root.findViewById(R.id.zipInput);
    smsOptIn = root.findViewById(R.id.smsOptIn);
    marketingOptIn = root.findViewById(R.id.marketingOptIn);
    submitButton = root.findViewById(R.id.submitButton);
    phoneNumber.addTextChangedListener(new FragmentLoginBinding.AfterChange() {
      @Override public void afterTextChanged(Editable s) {
        AccountPhoneZipFormState form = form();
        if (form != null) form.setPhone(s.toString());
      }
    });
    zipInput.addTextChangedListener(new FragmentLoginBinding.AfterChange() {
      @Override public void afterTextChanged(Editable s) {
        AccountPhoneZipFormState form = form();
        if (form != null) form.setZip(s.toString());
      }
    });
    // This also fires when executeBindings changes the box through setChecked, which writes the
    // form's own value back into it.
    smsOptIn.setOnCheckedChangeListener((button, checked) -> {
      AccountPhoneZipFormState form = form();
      if (form != null) form.setSmsOptIn(checked);
    });
    marketingOptIn.setOnCheckedChangeListener((button, checked) -> {
      AccountPhoneZipFormState form = form();
      if (form != null) form.setMarketingOptIn(checked);
    });
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Nullable
  private AccountPhoneZipFormState form() {
    // Looks up the form afresh on each call, so edits always go to the object the LiveData holds
    // now, or are dropped when there is none.
    return mViewModel != null ? mViewModel.getFormState().getValue() : null;
  }

  @Override
  public void setViewModel(@Nullable AccountPhoneZipViewModel viewModel) {
    mViewModel = viewModel;
    invalidateAll();
  }

  @Override
  public void setOnSubmitClick(@Nullable View.OnClickListener listener) {
    mOnSubmitClick = listener;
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
    // A notification from either slot sets the bit, and returning true has the base class schedule
    // a rebind.
    synchronized(this) {
      mDirtyFlags |= 1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared first, so a change arriving during this pass schedules another one.
      mDirtyFlags = 0L;
    }
    LiveData<AccountPhoneZipFormState> formLive = mViewModel != null ? mViewModel.getFormState() : null;
    updateLiveDataRegistration(0, formLive);
    AccountPhoneZipFormState form = formLive != null ? formLive.getValue() : null;
    // Each pass moves the two registrations to the current LiveData and form, or drops them when
    // null.
    updateRegistration(1, form);
    if (form != null) {
      smsOptIn.setChecked(form.getSmsOptIn());
      marketingOptIn.setChecked(form.getMarketingOptIn());
      // One shared message; each field's error flag alone decides whether that field shows it.
      String error = getRoot().getContext().getString(R.string.field_error);
      phoneNumber.setError(form.getPhoneError() ? error : null);
      zipInput.setError(form.getZipError() ? error : null);
    }
    // Example: a valid form with loading false enables submit; a null form, an invalid form or a
    // loading form disables it.
    submitButton.setEnabled(form != null && form.isValid() && !form.getLoading());
    // A null listener removes the previous one.
    submitButton.setOnClickListener(mOnSubmitClick);
  }
}

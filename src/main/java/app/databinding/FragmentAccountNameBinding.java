/*
 * Binds the account-name form in both directions. Text watchers copy the first and last name into
 * the view model's current form object as the user types. executeBindings writes the form's names,
 * per-field errors and loading flag back onto the views. The form's LiveData and the form itself
 * fill the two observation slots, so a new form value, a change inside the form, or a setter call
 * marks the binding dirty and the next pass refreshes everything. Because text is written back
 * into the same fields the user edits, setText guards against rewriting unchanged text.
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
import com.lanrono.blinkandroid.shared.authentication.createaccount.AccountNameForm;
import com.lanrono.blinkandroid.shared.authentication.createaccount.AccountNameViewModel;

import java.util.Objects;

/**
 * Concrete binding for the fragment_account_name layout. The layout's expressions: first and last
 * name are two-way bound to viewModel.state; continue calls continueListener and is disabled while
 * state.isLoading; a name the server rejected is marked.
 */
public class FragmentAccountNameBinding extends databinding.FragmentAccountNameBinding {
  private final EditText firstNameInput;
  private final EditText lastNameInput;
  private final View continueButton;

  /**
   * Only bit 1 is in use. Starting at all bits set keeps a rebind pending until the first
   * executeBindings.
   */
  private long mDirtyFlags = -1L;

  public FragmentAccountNameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 2, new ToolbarBlinkBasicBinding(bindingComponent, root.findViewById(R.id.viewAppBar)).showing(true, false, false));
    firstNameInput = root.findViewById(R.id.firstNameInput);
    lastNameInput = root.findViewById(R.id.lastNameInput);
    continueButton = root.findViewById(R.id.continueButton);
    firstNameInput.addTextChangedListener(new FragmentLoginBinding.AfterChange() {
      @Override public void afterTextChanged(Editable s) {
        AccountNameForm form = form();
        // With no view model or no form value yet, the edit is not stored.
        if (form != null) form.setFirstName(s.toString());
      }
    });
    lastNameInput.addTextChangedListener(new FragmentLoginBinding.AfterChange() {
      @Override public void afterTextChanged(Editable s) {
        AccountNameForm form = form();
        if (form != null) form.setLastName(s.toString());
      }
    });
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Nullable
  private AccountNameForm form() {
    return mViewModel != null ? mViewModel.getState().getValue() : null;
  }

  @Override
  public void setViewModel(@Nullable AccountNameViewModel viewModel) {
    mViewModel = viewModel;
    invalidateAll();
  }

  @Override
  public void setContinueListener(@Nullable View.OnClickListener listener) {
    mContinueListener = listener;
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
    LiveData<AccountNameForm> formLive = mViewModel != null ? mViewModel.getState() : null;
    updateLiveDataRegistration(0, formLive);
    AccountNameForm form = formLive != null ? formLive.getValue() : null;
    // Slot 0 follows the LiveData and slot 1 the form it holds; each pass moves both registrations
    // to the current objects.
    updateRegistration(1, form);
    if (form != null) {
      setText(firstNameInput, form.getFirstName());
      setText(lastNameInput, form.getLastName());
      // One message string serves both fields; only each field's own flag decides whether it is
      // shown.
      String error = getRoot().getContext().getString(R.string.field_error);
      firstNameInput.setError(form.getFirstNameError() ? error : null);
      lastNameInput.setError(form.getLastNameError() ? error : null);
    }
    // Example: with no form yet this gives true, so continue stays clickable; a form whose
    // isLoading is true gives false.
    continueButton.setEnabled(form == null || !form.isLoading());
    continueButton.setOnClickListener(mContinueListener);
  }

  private static void setText(EditText view, String text) {
    // Rewriting only when the text differs keeps a pass triggered by the user's own typing from
    // resetting the field and firing the watcher again. A null name leaves the field unchanged.
    if (text != null && !Objects.equals(view.getText().toString(), text)) view.setText(text);
  }
}

/*
 * Binds the sign-in form to the AuthenticationData held by a SignInViewModel, in both directions.
 * The constructor maps eight views and adds listeners that write the email, password and
 * remember-device state into whatever AuthenticationData data() returns at the time of each edit.
 * executeBindings observes the LiveData (slot 0) and the data object (slot 1). It pushes their
 * values into the fields, the password input type and the progress, and attaches the view-model
 * click handlers and the forgot-password listener. Any notification, and every setter, sets the
 * single dirty bit and rebinds the whole form.
 */
package app.databinding;

import android.text.InputType;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ralvalor.onboarding.authentication.AuthenticationData;
import com.lanrono.blinkandroid.ralvalor.onboarding.authentication.SignInViewModel;

/**
 * Binding for the fragment_sign_in layout (the mapper instantiates this class itself). The
 * layout's expressions: email, password and remember-device two-way on
 * viewModel.authenticationData; the password shown while shouldShowPassword; the progress while
 * showLoading; the login button, the password toggle and the create-account link call
 * handleLoginClick(), handlePasswordVisibilityToggle() and goToCreateAccountFragment(); the
 * forgot-password link calls forgotPasswordClickListener.
 */
public class FragmentSignInBinding extends ViewDataBinding {
  /**
   * Maps the eight view ids to indexes 1 to 8 of the bindings array, which the private constructor
   * casts to their view types.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.emailInput, 1);
    sViewsWithIds.put(R.id.passwordInput, 2);
    sViewsWithIds.put(R.id.showPasswordToggle, 3);
    sViewsWithIds.put(R.id.rememberDeviceCheckBox, 4);
    sViewsWithIds.put(R.id.progress, 5);
    sViewsWithIds.put(R.id.loginButton, 6);
    sViewsWithIds.put(R.id.forgotPasswordLink, 7);
    sViewsWithIds.put(R.id.createAccountLink, 8);
  }

  @NonNull public final EditText emailInput;
  @NonNull public final EditText passwordInput;
  @NonNull public final TextView showPasswordToggle;
  @NonNull public final CheckBox rememberDeviceCheckBox;
  @NonNull public final ProgressBar progress;
  @NonNull public final Button loginButton;
  @NonNull public final TextView forgotPasswordLink;
  @NonNull public final TextView createAccountLink;

  /**
   * Read when the binding runs and by the edit listeners through data() at each edit, so replacing
   * it redirects later edits.
   */
  @Nullable protected SignInViewModel mViewModel;
  @Nullable protected View.OnClickListener mForgotPasswordClickListener;

  /**
   * Starts at -1 so a pass is pending before the first bind; afterwards only the value 1 is used.
   */
  private long mDirtyFlags = -1L;

  public FragmentSignInBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 is the length of the bindings array: indexes 0 to 8, with no included layouts.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private FragmentSignInBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 observable slots: the AuthenticationData LiveData at 0 and the data object at 1.
    super(bindingComponent, root, 2);
    this.emailInput = (EditText) bindings[1];
    this.passwordInput = (EditText) bindings[2];
    this.showPasswordToggle = (TextView) bindings[3];
    this.rememberDeviceCheckBox = (CheckBox) bindings[4];
    this.progress = (ProgressBar) bindings[5];
    this.loginButton = (Button) bindings[6];
    this.forgotPasswordLink = (TextView) bindings[7];
    this.createAccountLink = (TextView) bindings[8];
    // The inverse bindings: what is typed or ticked goes back into the AuthenticationData.
    TextViewBindingAdapter.setTextWatcher(emailInput, null, null, null, () -> {
      AuthenticationData data = data();
      if (data != null) data.setEmailAddress(emailInput.getText().toString());
    });
    TextViewBindingAdapter.setTextWatcher(passwordInput, null, null, null, () -> {
      AuthenticationData data = data();
      if (data != null) data.setPassword(passwordInput.getText().toString());
    });
    // The third argument is the callback for a changed checked state; it stores the box's state in
    // the data.
    CompoundButtonBindingAdapter.setListeners(rememberDeviceCheckBox, null, () -> {
      AuthenticationData data = data();
      if (data != null) data.setRememberDevice(rememberDeviceCheckBox.isChecked());
    });
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sign_in, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  private AuthenticationData data() {
    // A missing view model and a LiveData with no value both give null.
    LiveData<AuthenticationData> live = mViewModel != null ? mViewModel.getAuthenticationData() : null;
    return live != null ? live.getValue() : null;
  }

  public void setViewModel(@Nullable SignInViewModel viewModel) {
    this.mViewModel = viewModel;
    invalidateAll();
  }

  @Nullable
  public SignInViewModel getViewModel() {
    return mViewModel;
  }

  public void setForgotPasswordClickListener(@Nullable View.OnClickListener listener) {
    this.mForgotPasswordClickListener = listener;
    invalidateAll();
  }

  @Nullable
  public View.OnClickListener getForgotPasswordClickListener() {
    return mForgotPasswordClickListener;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id; the view model and the listener are set through the typed
    // setters.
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
      // Assigns rather than ORs, which is the same here because bit 0 is the only flag.
      mDirtyFlags = 1L;
    }
    // Returning true for any notification, such as a toggled shouldShowPassword, rebinds the whole
    // form.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    final SignInViewModel viewModel = mViewModel;
    LiveData<AuthenticationData> live = viewModel != null ? viewModel.getAuthenticationData() : null;
    updateLiveDataRegistration(0, live);
    AuthenticationData data = live != null ? live.getValue() : null;
    // Observing the data object makes its property changes rebind the form. When the LiveData
    // holds a new object, observation moves to it.
    updateRegistration(1, data);
    if (data != null) {
      // The adapter skips the write when the text is unchanged, so echoing back typed text doesn't
      // move the cursor or retrigger the listener.
      TextViewBindingAdapter.setText(emailInput, data.getEmailAddress());
      TextViewBindingAdapter.setText(passwordInput, data.getPassword());
      // For example, shouldShowPassword false gives TYPE_CLASS_TEXT combined with
      // TYPE_TEXT_VARIATION_PASSWORD, and true gives TYPE_CLASS_TEXT combined with
      // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD.
      int passwordType = data.getShouldShowPassword()
          ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
      // setInputType is called only when the combined value differs, so rebinds caused by typing
      // don't reapply it.
      if (passwordInput.getInputType() != (InputType.TYPE_CLASS_TEXT | passwordType)) {
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | passwordType);
      }
      // The adapter changes the box only when the state differs, so the write-back from the box
      // doesn't loop.
      CompoundButtonBindingAdapter.setChecked(rememberDeviceCheckBox, data.getRememberDevice());
      progress.setVisibility(data.getShowLoading() ? View.VISIBLE : View.GONE);
    }
    // Listeners are installed only when a view model is present, and each lambda captures the view
    // model of that pass.
    if (viewModel != null) {
      loginButton.setOnClickListener(v -> viewModel.handleLoginClick());
      showPasswordToggle.setOnClickListener(v -> viewModel.handlePasswordVisibilityToggle());
      createAccountLink.setOnClickListener(v -> viewModel.goToCreateAccountFragment());
    }
    // Applied on every pass; a null listener removes the link's click handler.
    forgotPasswordLink.setOnClickListener(mForgotPasswordClickListener);
  }
}

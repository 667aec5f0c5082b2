/*
 * Declares the login screen binding's password field, its toolbar, its LoginViewModel and the five
 * click listeners the layout wires up. Each variable has an abstract setter left to the concrete
 * subclass. inflate builds that subclass from fragment_login.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.shared.authentication.login.LoginViewModel;

/**
 * Abstract binding for the fragment_login layout: the login form of viewModel and the listeners of
 * its buttons.
 */
public abstract class LoginBinding extends ViewDataBinding {
  /**
   * Marked nullable, unlike the toolbar, so code that reads it must check for null.
   */
  @Nullable
  public final EditText password;

  /**
   * A nested binding for the included toolbar layout; the toolbar's views are reached through it.
   */
  @NonNull
  public final ToolbarBlinkBasicBinding toolbarContainer;

  protected LoginViewModel mViewModel;
  protected View.OnClickListener mOnSubmitClickListener;
  protected View.OnClickListener mOnForgotPasswordClickListener;
  protected View.OnClickListener mOnNavigationClickListener;
  protected View.OnClickListener mOnPasswordToggleClickListener;
  protected View.OnClickListener mOnPasswordVisibilityClickListener;

  protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText password,
      ToolbarBlinkBasicBinding toolbarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.password = password;
    this.toolbarContainer = toolbarContainer;
  }

  /**
   * getViewModel returns mViewModel, so an implementation must assign that field for the getter to
   * see the new value.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setOnSubmitClickListener(@Nullable View.OnClickListener listener);

  public abstract void setOnForgotPasswordClickListener(@Nullable View.OnClickListener listener);

  public abstract void setOnNavigationClickListener(@Nullable View.OnClickListener listener);

  public abstract void setOnPasswordToggleClickListener(@Nullable View.OnClickListener listener);

  public abstract void setOnPasswordVisibilityClickListener(@Nullable View.OnClickListener listener);

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Unlike the other inflate methods shown, this one passes null as the binding component
    // instead of DataBindingUtil.getDefaultComponent().
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, null);
  }
}

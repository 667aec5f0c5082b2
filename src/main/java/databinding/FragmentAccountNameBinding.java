/*
 * Declares the data-binding class for the account name screen. It holds the included toolbar,
 * exposed as viewAppBar, and two layout variables: the view model and a continue listener. Both
 * setters are left to a concrete subclass. Only the view model has a getter, and it returns
 * mViewModel. inflate loads fragment_account_name with no binding component.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.databinding.ToolbarBlinkBasicBinding;
import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.shared.authentication.createaccount.AccountNameViewModel;

/** Abstract binding for the fragment_account_name layout. */
public abstract class FragmentAccountNameBinding extends ViewDataBinding {
  @NonNull
  public final ToolbarBlinkBasicBinding viewAppBar;

  protected AccountNameViewModel mViewModel;
  /**
   * The continue listener for the layout to use; it is set through setContinueListener.
   */
  protected View.OnClickListener mContinueListener;

  protected FragmentAccountNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarBlinkBasicBinding viewAppBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewAppBar = viewAppBar;
  }

  public abstract void setViewModel(@Nullable AccountNameViewModel viewModel);

  @Nullable
  public AccountNameViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setContinueListener(@Nullable View.OnClickListener listener);

  @NonNull
  public static FragmentAccountNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_account_name, root, attachToRoot, null);
  }
}

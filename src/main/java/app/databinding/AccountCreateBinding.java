/*
 * Declares the create-account screen's binding: the views reached by id, plus a view model and two
 * click listeners. A concrete subclass stores these in the protected fields and binds them. The
 * getters read those fields, so each returns what the subclass's setter last stored, or null
 * before that setter runs.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.shared.authentication.createaccount.AccountCreateViewModel;

/** Abstract binding for the fragment_account_create layout. */
public abstract class AccountCreateBinding extends ViewDataBinding {
  @NonNull
  public final TextView termsAndConditions;

  @NonNull
  public final ToolbarBlinkBasicBinding toolbarLayout;

  protected AccountCreateViewModel mViewModel;
  protected View.OnClickListener mOnRememberDeviceClick;
  protected View.OnClickListener mOnSubmitClick;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; it goes to
   * ViewDataBinding unchanged.
   */
  protected AccountCreateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView termsAndConditions, ToolbarBlinkBasicBinding toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.termsAndConditions = termsAndConditions;
    this.toolbarLayout = toolbarLayout;
  }

  public abstract void setViewModel(@Nullable AccountCreateViewModel viewModel);

  @Nullable
  public AccountCreateViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setOnRememberDeviceClick(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getOnRememberDeviceClick() {
    return mOnRememberDeviceClick;
  }

  public abstract void setOnSubmitClick(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getOnSubmitClick() {
    return mOnSubmitClick;
  }

  @NonNull
  public static AccountCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates fragment_account_create with no binding component; the data binding mapper picks
    // the concrete class for this layout.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_account_create, root, attachToRoot, null);
  }
}

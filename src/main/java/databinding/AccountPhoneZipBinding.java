/*
 * Declares the data-binding class for the phone and ZIP account screen. It holds the phone field
 * and the included toolbar as views, and the view model and the submit listener as layout
 * variables. The setters are left to a concrete subclass, and the getters return whatever
 * mViewModel and mOnSubmitClick hold. inflate loads fragment_account_phone_zip through
 * ViewDataBinding.inflateInternal with no binding component.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.databinding.ToolbarBlinkBasicBinding;
import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.shared.authentication.createaccount.AccountPhoneZipViewModel;

/** Abstract binding for the fragment_account_phone_zip layout. */
public abstract class AccountPhoneZipBinding extends ViewDataBinding {
  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final ToolbarBlinkBasicBinding toolbar;

  /**
   * A Java field starts as null, so getViewModel returns null until a value is stored here.
   */
  protected AccountPhoneZipViewModel mViewModel;
  protected View.OnClickListener mOnSubmitClick;

  protected AccountPhoneZipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText phoneNumber, ToolbarBlinkBasicBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.phoneNumber = phoneNumber;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable AccountPhoneZipViewModel viewModel);

  @Nullable
  public AccountPhoneZipViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setOnSubmitClick(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getOnSubmitClick() {
    return mOnSubmitClick;
  }

  @NonNull
  public static AccountPhoneZipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root with attachToRoot false gives an unattached binding, as a fragment's
    // onCreateView needs.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_account_phone_zip, root, attachToRoot, null);
  }
}

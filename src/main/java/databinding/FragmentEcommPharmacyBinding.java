/*
 * Abstract data binding for the pharmacy screen that holds its four views and two variables.
 * inflate has ViewDataBinding.inflateInternal inflate fragment_ecomm_pharmacy with the default
 * binding component, and returns the binding built for it. Both setters are abstract, so storing a
 * variable is left to a subclass. The getters only return the protected fields mViewModel and
 * mCardListener, which stay null until a subclass assigns them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ecomm.pharmacy.CardActionListener;
import com.lanrono.blinkandroid.ecomm.pharmacy.EcommPharmacyViewModel;

/**
 * Abstract binding for the fragment_ecomm_pharmacy layout: the card status (viewModel.statusMessage)
 * with its login button (to cardListener), the loading indicator and the list.
 */
public abstract class FragmentEcommPharmacyBinding extends ViewDataBinding {
  @NonNull public final TextView statusText;
  @NonNull public final Button loginButton;
  @NonNull public final ProgressBar loadingIndicator;
  @NonNull public final RecyclerView recyclerView;

  @Nullable protected EcommPharmacyViewModel mViewModel;
  @Nullable protected CardActionListener mCardListener;

  protected FragmentEcommPharmacyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView statusText, Button loginButton, ProgressBar loadingIndicator, RecyclerView recyclerView) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks for
    // change callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.statusText = statusText;
    this.loginButton = loginButton;
    this.loadingIndicator = loadingIndicator;
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable EcommPharmacyViewModel viewModel);

  public abstract void setCardListener(@Nullable CardActionListener cardListener);

  @Nullable
  public EcommPharmacyViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public CardActionListener getCardListener() {
    return mCardListener;
  }

  @NonNull
  public static FragmentEcommPharmacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; root may be null when the caller attaches
    // the view later.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ecomm_pharmacy, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}

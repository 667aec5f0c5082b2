/*
 * Declares the binding for the Rx-check screen: the two answer cards, the continue button and the
 * RxCheckViewModel, with setViewModel left to the concrete subclass. Both inflate overloads build
 * it from fragment_rx_check, and the three-argument one supplies the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ralvalor.onboarding.rxcheck.RxCheckViewModel;

/**
 * Abstract binding for the fragment_rx_check layout: the "yes" and "no" cards and the continue
 * button, driven by viewModel.
 */
public abstract class RxCheckFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView yesCard;

  @NonNull
  public final MaterialCardView noCard;

  @NonNull
  public final Button continueButton;

  @Nullable
  protected RxCheckViewModel mViewModel;

  protected RxCheckFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView yesCard, MaterialCardView noCard, Button continueButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.yesCard = yesCard;
    this.noCard = noCard;
    this.continueButton = continueButton;
  }

  /**
   * getViewModel returns mViewModel, so an implementation must assign that field for the getter to
   * see the new value.
   */
  public abstract void setViewModel(@Nullable RxCheckViewModel viewModel);

  @Nullable
  public RxCheckViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RxCheckFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload, which does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RxCheckFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is passed through as given, so it may be null here.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_rx_check, root, attachToRoot, component);
  }
}

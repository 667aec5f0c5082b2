/*
 * Abstract data binding for the cart insurance row layout. It holds a reference to each of the ten
 * named views and a CartInsuranceItem, and a concrete subclass supplies setItem to push the item
 * into those views. Callers get an instance through bind, which attaches a binding to a row view
 * that has already been inflated.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ralvalor.cartview.CartItem;

public abstract class CartInsuranceItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView planName;

  @NonNull
  public final TextView memberIdText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView copayText;

  @NonNull
  public final TextView deductibleText;

  @NonNull
  public final TextView coinsuranceText;

  @NonNull
  public final TextView outOfPocketText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView costText;

  /**
   * Holds the bound row item for subclasses; nothing in this class assigns it, so it stays null
   * until a subclass does.
   */
  protected CartItem.CartInsuranceItem item;

  protected CartInsuranceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView planName, TextView memberIdText, View divider, TextView copayText,
      TextView deductibleText, TextView coinsuranceText, TextView outOfPocketText,
      TextView priceText, TextView statusText, TextView costText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.planName = planName;
    this.memberIdText = memberIdText;
    this.divider = divider;
    this.copayText = copayText;
    this.deductibleText = deductibleText;
    this.coinsuranceText = coinsuranceText;
    this.outOfPocketText = outOfPocketText;
    this.priceText = priceText;
    this.statusText = statusText;
    this.costText = costText;
  }

  public abstract void setItem(@Nullable CartItem.CartInsuranceItem item);

  public static CartInsuranceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CartInsuranceItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The library result is cast to this type, so a view inflated from some other binding layout
    // fails here with a ClassCastException.
    return (CartInsuranceItemBinding) ViewDataBinding.bind(component, view, R.layout.viewholder_cart_insurance);
  }
}

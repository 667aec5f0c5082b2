/*
 * Shows one WalletTransaction in a row. setItem stores it and schedules a rebind, and
 * executeBindings later copies its name, date and amount into the three text views. mDirtyFlags,
 * guarded by the binding's own lock, records whether a rebind is pending: invalidateAll sets it
 * and executeBindings clears it.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;

import wallet.ui.WalletTransaction;

/**
 * Binding for the viewholder_wallet_transaction layout: item's name, date and amount, the amount
 * in item's textColor (a colour resource) when it has one.
 */
public class ViewholderWalletTransactionBinding extends ViewDataBinding {
  /**
   * These views are looked up with findViewById rather than through mapBindings.
   */
  @NonNull public final TextView nameText;
  @NonNull public final TextView dateText;
  @NonNull public final TextView amountText;

  @Nullable private WalletTransaction mItem;
  /**
   * Nonzero while a rebind is pending. The constructor's call to invalidateAll sets it to 1
   * straight away.
   */
  private long mDirtyFlags = -1L;

  public ViewholderWalletTransactionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    nameText = root.findViewById(R.id.nameText);
    dateText = root.findViewById(R.id.dateText);
    amountText = root.findViewById(R.id.amountText);
    root.setTag(null);
    setRootTag(root);
    // Makes the first bind run with no item, so all three texts start out null.
    invalidateAll();
  }

  @NonNull
  public static ViewholderWalletTransactionBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }

  /**
   * The views change only when the scheduled executeBindings runs, not within this call.
   */
  public void setItem(@Nullable WalletTransaction item) {
    mItem = item;
    invalidateAll();
  }

  @Nullable
  public WalletTransaction getItem() {
    return mItem;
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
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flag is cleared before mItem is read, so a setItem that arrives during the bind sets it
    // again and another rebind follows.
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    WalletTransaction item = mItem;
    nameText.setText(item != null ? item.getName() : null);
    dateText.setText(item != null ? item.getDate() : null);
    amountText.setText(item != null ? item.getAmount() : null);
    // getTextColor is a colour resource id, resolved against the view's context. Without one, the
    // amount keeps whatever colour it already has.
    if (item != null && item.getTextColor() != null) {
      amountText.setTextColor(ContextCompat.getColor(amountText.getContext(), item.getTextColor()));
    }
  }
}

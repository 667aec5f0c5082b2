/*
 * Binds one cart insurance entry to its row. The public constructor maps the layout's views into
 * slots, and the private one hands them to the superclass. setItem stores the entry and marks it
 * dirty so the framework later runs executeBindings. One dirty bit in mDirtyFlags, guarded by the
 * binding's own lock, is shared by setItem, invalidateAll, hasPendingBindings and executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ralvalor.cartview.CartItem;

/**
 * Concrete binding for the viewholder_cart_insurance layout: puts the item's texts on the views.
 */
public class ViewholderCartInsuranceBinding extends CartInsuranceItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array mapBindings returns; slot 0 is the root, so the ten
   * ids fill slots 1 to 10 and the array needs 11 entries.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.planName, 1);
    sViewsWithIds.put(R.id.memberIdText, 2);
    sViewsWithIds.put(R.id.divider, 3);
    sViewsWithIds.put(R.id.copayText, 4);
    sViewsWithIds.put(R.id.deductibleText, 5);
    sViewsWithIds.put(R.id.coinsuranceText, 6);
    sViewsWithIds.put(R.id.outOfPocketText, 7);
    sViewsWithIds.put(R.id.priceText, 8);
    sViewsWithIds.put(R.id.statusText, 9);
    sViewsWithIds.put(R.id.costText, 10);
  }

  /**
   * All bits start set, so hasPendingBindings reports true from construction; the constructor then
   * narrows this to bit 1 through invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public ViewholderCartInsuranceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ViewholderCartInsuranceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the slot numbers above; slot 3, the divider, is passed as a plain View and
    // never receives text.
    super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (View) bindings[3],
        (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7],
        (TextView) bindings[8], (TextView) bindings[9], (TextView) bindings[10]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setItem(@Nullable CartItem.CartInsuranceItem item) {
    this.item = item;
    synchronized(this) {
      // Sets the same single bit as invalidateAll, so the next rebind refreshes every text.
      mDirtyFlags |= 1L;
    }
    requestRebind();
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
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    // Reads the item once into a local so all nine texts come from the same entry even if setItem
    // runs meanwhile; a null item clears every text.
    CartItem.CartInsuranceItem item = this.item;
    planName.setText(item == null ? null : item.getPlanName());
    memberIdText.setText(item == null ? null : item.getMemberId());
    copayText.setText(item == null ? null : item.getCopay());
    deductibleText.setText(item == null ? null : item.getDeductible());
    coinsuranceText.setText(item == null ? null : item.getCoinsurance());
    outOfPocketText.setText(item == null ? null : item.getOutOfPocket());
    priceText.setText(item == null ? null : item.getPrice());
    statusText.setText(item == null ? null : item.getStatus());
    costText.setText(item == null ? null : item.getCost());
  }
}

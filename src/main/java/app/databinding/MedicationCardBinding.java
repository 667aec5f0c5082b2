/*
 * Concrete data binding for the medication card layout. The public constructor walks the inflated
 * view tree and collects the root card plus fourteen id-tagged views into a 15-slot array, then
 * passes those views to the base class in its constructor order. No variables or observable fields
 * are bound, so the dirty-flag cycle of invalidateAll and then executeBindings only sets and
 * clears a flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;

public class MedicationCardBinding extends BaseMedicationCardBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // Maps view ids to their index in the bindings array
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is left out because it holds the root card; the ids take slots 1 to 14, which must
    // fit the array length 15 given to mapBindings.
    sViewsWithIds.put(R.id.medContainer, 1);
    sViewsWithIds.put(R.id.systemMessageView, 2);
    sViewsWithIds.put(R.id.title, 3);
    sViewsWithIds.put(R.id.autoRefillIcon, 4);
    sViewsWithIds.put(R.id.imageView3, 5);
    sViewsWithIds.put(R.id.subtitle, 6);
    sViewsWithIds.put(R.id.black_box_view, 7);
    sViewsWithIds.put(R.id.refillsRemaining, 8);
    sViewsWithIds.put(R.id.medStatusView, 9);
    sViewsWithIds.put(R.id.priceLayout, 10);
    sViewsWithIds.put(R.id.priceDisplay, 11);
    sViewsWithIds.put(R.id.payButton, 12);
    sViewsWithIds.put(R.id.errorView, 13);
    sViewsWithIds.put(R.id.paymentGroup, 14);
  }

  @NonNull
  private final androidx.cardview.widget.CardView mboundView0;

  /**
   * Starts with all bits set; the constructor's invalidateAll narrows it to 1, and any non-zero
   * value counts as pending.
   */
  private long mDirtyFlags = -1L;

  public MedicationCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private MedicationCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the base constructor's parameter order rather than slot order, so slot 4
    // comes first and slot 3 last; a mismatch fails with a ClassCastException.
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[4]
        , (com.lanrono.blinkandroid.widgets.ralvalor.BlackBoxView) bindings[7]
        , (android.widget.TextView) bindings[13]
        , (android.widget.ImageView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (com.lanrono.blinkandroid.widgets.ralvalor.MedStatusView) bindings[9]
        , (com.lanrono.blinkandroid.widgets.views.CartButton) bindings[12]
        , (androidx.constraintlayout.widget.Group) bindings[14]
        , (android.widget.TextView) bindings[11]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[6]
        , (com.lanrono.blinkandroid.widgets.ralvalor.systemmessage.SystemMessageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    // Clearing the root's tag after mapping and then calling setRootTag lets the library find this
    // binding again from the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    // Returning false means no field change ever schedules a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }
}

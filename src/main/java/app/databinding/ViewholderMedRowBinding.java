/*
 * Fills a drug row with its name and description and makes the whole row clickable. setMed and
 * setClickListener each store their value and call invalidateAll, which sets the one dirty bit
 * under the lock and requests a rebind. executeBindings then clears the bit and applies the drug
 * and the listener in the same pass.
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
import com.lanrono.blinkandroid.ecomm.search.SearchItem;

/** Concrete binding for the viewholder_med_row layout: med.name, med.description, root click to clickListener. */
public class ViewholderMedRowBinding extends com.lanrono.blinkandroid.databinding.ViewholderMedRowBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * medName and medDescription take slots 1 and 2 after the root at 0, so mapBindings allocates 3.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.medName, 1);
    sViewsWithIds.put(R.id.medDescription, 2);
  }

  /**
   * All bits set at start keeps hasPendingBindings true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public ViewholderMedRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ViewholderMedRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setMed(@Nullable SearchItem.DrugItem med) {
    this.mMed = med;
    invalidateAll();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    invalidateAll();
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
    SearchItem.DrugItem med = mMed;
    medName.setText(med == null ? null : med.getName());
    medDescription.setText(med == null ? null : med.getDescription());
    // Set on the root view rather than a child, so a tap anywhere on the row fires it; a null
    // listener removes the previous one.
    getRoot().setOnClickListener(mClickListener);
  }
}

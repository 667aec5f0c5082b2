/*
 * Shows a search header's title in a single text view, subclassing the same-named binding from
 * another package, hence the fully qualified superclass. setHeader stores the header and calls
 * invalidateAll, which sets the dirty flag under the lock and asks the framework to rebind.
 * executeBindings then clears the flag and writes the title.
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

/** Concrete binding for the viewholder_colosseum_search_header layout: the title string of header. */
public class ViewholderColosseumSearchHeaderBinding
    extends com.lanrono.blinkandroid.databinding.ViewholderColosseumSearchHeaderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * headerTitle takes slot 1; slot 0 is the root, so mapBindings is asked for 2 slots.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.headerTitle, 1);
  }

  /**
   * Starts with all bits set so a pending binding is reported before the first bind.
   */
  private long mDirtyFlags = -1L;

  public ViewholderColosseumSearchHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ViewholderColosseumSearchHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setHeader(@Nullable SearchItem.HeaderItem header) {
    this.mHeader = header;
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
    // Copied to a local so the null check and getTitle act on the same header; a null header
    // empties the text.
    SearchItem.HeaderItem header = mHeader;
    if (header == null) {
      headerTitle.setText(null);
    } else {
      headerTitle.setText(header.getTitle());
    }
  }
}

/*
 * Declares the item row's binding: a label view and the MfaItem it shows, which subclasses store
 * through setItem.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import mfa.MfaListItem;

/** Abstract binding for the viewholder_mfa_item layout. */
public abstract class ItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView label;

  protected MfaListItem.MfaItem mItem;

  protected ItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }

  public abstract void setItem(@Nullable MfaListItem.MfaItem item);

  @Nullable
  public MfaListItem.MfaItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemBinding bind(@NonNull View view) {
    // Returns the binding that data binding creates for the view, cast to ItemBinding through type
    // inference; a view from another layout fails that cast.
    return DataBindingUtil.bind(view);
  }
}

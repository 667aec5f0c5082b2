/*
 * Declares the header row's binding: the header text view and the HeaderItem it shows, which
 * subclasses store through setHeader.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import mfa.MfaListItem;

/** Abstract binding for the viewholder_mfa_header layout. */
public abstract class HeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerText;

  protected MfaListItem.HeaderItem mHeader;

  protected HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView headerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
  }

  public abstract void setHeader(@Nullable MfaListItem.HeaderItem header);

  @Nullable
  public MfaListItem.HeaderItem getHeader() {
    return mHeader;
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View view) {
    // Returns the binding that data binding creates for the view, cast to HeaderBinding through
    // type inference; a view from another layout fails that cast.
    return DataBindingUtil.bind(view);
  }
}

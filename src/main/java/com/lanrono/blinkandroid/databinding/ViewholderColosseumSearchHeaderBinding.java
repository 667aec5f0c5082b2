/*
 * Base data-binding class for a search list header row. It keeps the inflated title TextView and
 * declares setHeader, which a subclass implements and which accepts a SearchItem.HeaderItem or
 * null.
 */
package com.lanrono.blinkandroid.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.ecomm.search.SearchItem;

/** Abstract binding for the viewholder_colosseum_search_header layout: a section title of the search list. */
public abstract class ViewholderColosseumSearchHeaderBinding extends ViewDataBinding {
  @NonNull public final TextView headerTitle;

  @Nullable protected SearchItem.HeaderItem mHeader;

  /**
   * The title view arrives already found in the inflated root; this constructor only stores it in
   * a final field.
   */
  protected ViewholderColosseumSearchHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerTitle = headerTitle;
  }

  public abstract void setHeader(@Nullable SearchItem.HeaderItem header);
}

/*
 * Base data-binding class for a drug row. It holds the inflated name and description TextViews and
 * declares setters for the bound SearchItem.DrugItem and the click listener. A subclass implements
 * both setters, and each accepts null.
 */
package com.lanrono.blinkandroid.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.ecomm.search.SearchItem;

/** Abstract binding for the viewholder_med_row layout: a drug's name and description; a tap calls clickListener. */
public abstract class ViewholderMedRowBinding extends ViewDataBinding {
  @NonNull public final TextView medName;
  @NonNull public final TextView medDescription;

  @Nullable protected SearchItem.DrugItem mMed;
  @Nullable protected View.OnClickListener mClickListener;

  /**
   * Both TextViews come from the caller and are stored as final fields before any setter can run.
   */
  protected ViewholderMedRowBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView medName,
      TextView medDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.medName = medName;
    this.medDescription = medDescription;
  }

  public abstract void setMed(@Nullable SearchItem.DrugItem med);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}

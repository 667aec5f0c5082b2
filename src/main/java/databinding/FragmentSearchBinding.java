/*
 * Abstract data binding for the search screen that holds eight views and two variables. The
 * constructor only stores the views a subclass hands to it. setViewModel and setOnClearClick are
 * abstract, so a subclass decides where their values go. Only the view model can be read back,
 * through getViewModel, and it is null until a subclass assigns mViewModel.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrono.blinkandroid.ecomm.search.SearchViewModel;

/**
 * Abstract binding for the fragment_search layout: the query field (two-way bound to
 * viewModel.searchQuery), its clear button, the minimum-length hint, the loading indicator, the
 * promo banner and the result list.
 */
public abstract class FragmentSearchBinding extends ViewDataBinding {
  @NonNull public final EditText searchInput;
  @NonNull public final ImageView clearButton;
  @NonNull public final TextView minCharsText;
  @NonNull public final ProgressBar loadingIndicator;
  @NonNull public final View promoBanner;
  @NonNull public final TextView promoTitle;
  @NonNull public final TextView promoSubtitle;
  @NonNull public final RecyclerView recyclerView;

  @Nullable protected SearchViewModel mViewModel;
  /**
   * No getter reads this field here; it starts null, and only a subclass can assign it.
   */
  @Nullable protected View.OnClickListener mOnClearClick;

  protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText searchInput,
      ImageView clearButton, TextView minCharsText, ProgressBar loadingIndicator, View promoBanner, TextView promoTitle,
      TextView promoSubtitle, RecyclerView recyclerView) {
    // _localFieldCount is the number of observables the subclass registers; the superclass sizes
    // its listener slots from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.minCharsText = minCharsText;
    this.loadingIndicator = loadingIndicator;
    this.promoBanner = promoBanner;
    this.promoTitle = promoTitle;
    this.promoSubtitle = promoSubtitle;
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable SearchViewModel viewModel);

  public abstract void setOnClearClick(@Nullable View.OnClickListener onClearClick);

  @Nullable
  public SearchViewModel getViewModel() {
    return mViewModel;
  }
}

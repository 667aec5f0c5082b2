/*
 * Binds the search screen to nine LiveData values of a SearchViewModel. The superclass
 * databinding.FragmentSearchBinding holds the eight views, mViewModel and mOnClearClick; the views
 * are found through sViewsWithIds and passed up. executeBindings registers each LiveData in its
 * own slot, 0 to 8, through value(), so a change in any one of them sets the single dirty bit and
 * rewrites every view. The query also flows back: a TextWatcher writes typed text into
 * searchQuery. Equality checks on both sides stop a value from bouncing between the field and the
 * LiveData.
 */
package app.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ecomm.search.SearchViewModel;

/**
 * Concrete binding for the fragment_search layout. The layout's expressions: the query field
 * shows and writes viewModel.searchQuery; the hint (viewModel.hintText) shows while
 * viewModel.noResults; the indicator shows while viewModel.loading; the banner shows once
 * viewModel.dataLoaded, its title and subtitle per titleVisible / subtitleVisible; the clear
 * button calls onClearClick.
 */
public class FragmentSearchBinding extends databinding.FragmentSearchBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.searchInput, 1);
    sViewsWithIds.put(R.id.clearButton, 2);
    sViewsWithIds.put(R.id.minCharsText, 3);
    sViewsWithIds.put(R.id.loadingIndicator, 4);
    sViewsWithIds.put(R.id.promoBanner, 5);
    sViewsWithIds.put(R.id.promoTitle, 6);
    sViewsWithIds.put(R.id.promoSubtitle, 7);
    sViewsWithIds.put(R.id.recyclerView, 8);
  }

  /**
   * Starts at -1 so a pass is pending before the first bind; afterwards only bit 0 is used.
   */
  private long mDirtyFlags = -1L;

  public FragmentSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 is the length of the bindings array: indexes 0 to 8, with the mapped views at 1 to 8.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private FragmentSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 9 observable slots, matching the local field ids 0 to 8 used in executeBindings.
    super(bindingComponent, root, 9, (EditText) bindings[1], (ImageView) bindings[2], (TextView) bindings[3],
        (ProgressBar) bindings[4], (View) bindings[5], (TextView) bindings[6], (TextView) bindings[7],
        (RecyclerView) bindings[8]);
    root.setTag(null);
    setRootTag(root);
    searchInput.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
      @Override public void afterTextChanged(Editable s) {
        SearchViewModel viewModel = mViewModel;
        // Skips setValue when the text already equals the query, for example right after
        // executeBindings wrote that query into the field. Otherwise the same value would notify
        // observers again.
        if (viewModel != null && !s.toString().equals(viewModel.getSearchQuery().getValue())) {
          viewModel.getSearchQuery().setValue(s.toString());
        }
      }
    });
    // The rebind is requested only after the watcher is in place.
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable SearchViewModel viewModel) {
    this.mViewModel = viewModel;
    invalidateAll();
  }

  @Override
  public void setOnClearClick(@Nullable View.OnClickListener onClearClick) {
    this.mOnClearClick = onClearClick;
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id; the view model and the clear listener are set through their
    // typed setters.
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
    synchronized(this) {
      // The slot isn't checked: a change in any of the nine LiveData rebinds everything.
      mDirtyFlags |= 1L;
    }
    return true;
  }

  /**
   * Registers the LiveData in the given slot, then reads it. A null LiveData clears that slot and
   * yields null.
   */
  private <T> T value(int localFieldId, @Nullable LiveData<T> liveData) {
    updateLiveDataRegistration(localFieldId, liveData);
    return liveData == null ? null : liveData.getValue();
  }

  private static int visibility(@Nullable Boolean shown) {
    // Both null and false give GONE, so a LiveData with no value yet hides its view.
    return Boolean.TRUE.equals(shown) ? View.VISIBLE : View.GONE;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    SearchViewModel vm = mViewModel;
    // Set before the null check, so the clear button's listener is applied even without a view
    // model.
    clearButton.setOnClickListener(mOnClearClick);
    if (vm == null) {
      // Without a view model the other views keep whatever they last showed.
      return;
    }
    String query = value(0, vm.getSearchQuery());
    // The field is written only when the text differs. After the user types, the query already
    // matches the text, so the field isn't reset; a null query leaves the field alone.
    if (query != null && !query.equals(searchInput.getText().toString())) {
      searchInput.setText(query);
    }
    // A null hint value leaves the hint text empty.
    minCharsText.setText(value(1, vm.getHintText()));
    minCharsText.setVisibility(visibility(value(2, vm.getNoResults())));
    loadingIndicator.setVisibility(visibility(value(3, vm.getLoading())));
    promoBanner.setVisibility(visibility(value(4, vm.getDataLoaded())));
    promoTitle.setText(value(5, vm.getPromoTitle()));
    promoTitle.setVisibility(visibility(value(6, vm.getTitleVisible())));
    promoSubtitle.setText(value(7, vm.getPromoSubtitle()));
    promoSubtitle.setVisibility(visibility(value(8, vm.getSubtitleVisible())));
  }
}

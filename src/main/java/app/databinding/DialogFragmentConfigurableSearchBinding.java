/*
 * Keeps the configurable-search dialog's field and its view model's SearchInput in step in both
 * directions. Typing runs a text watcher that writes into the current SearchInput. executeBindings
 * observes the SearchInput LiveData under local field 0 and the SearchInput object under field 1,
 * so replacing the input or changing it calls onFieldChange, which marks the binding dirty and
 * leads to another pass. Each pass sets the progress and no-results visibility and copies the
 * input's text back into the field only when it differs.
 */
package app.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.shared.configurablesearch.ConfigurableSearchViewModel;

import searchmodel.SearchInput;

/**
 * Binding for the dialog_fragment_configurable_search layout. The layout's expressions: the
 * search field is two-way bound to viewModel.searchInput.text; the progress bar shows while
 * searchInput.showLoading and the no-results text while searchInput.emptyResults.
 */
public class DialogFragmentConfigurableSearchBinding extends ViewDataBinding {
  @NonNull public final View closeButton;
  @NonNull public final TextView title;
  @NonNull public final EditText searchField;
  @NonNull public final View progress;
  @NonNull public final TextView emptyText;
  @NonNull public final TextView errorText;
  @NonNull public final RecyclerView results;

  @Nullable private ConfigurableSearchViewModel mViewModel;
  private long mDirtyFlags = -1L;

  public DialogFragmentConfigurableSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two local fields: slot 0 for the LiveData and slot 1 for the SearchInput it holds.
    super(bindingComponent, root, 2);
    closeButton = root.findViewById(R.id.closeButton);
    title = root.findViewById(R.id.title);
    searchField = root.findViewById(R.id.searchField);
    progress = root.findViewById(R.id.progress);
    emptyText = root.findViewById(R.id.emptyText);
    errorText = root.findViewById(R.id.errorText);
    results = root.findViewById(R.id.results);
    searchField.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
      @Override public void afterTextChanged(Editable s) {
        // Looked up per edit, so text goes to whichever SearchInput the LiveData holds now; with
        // none, the keystroke is not stored.
        SearchInput input = mViewModel != null ? mViewModel.getSearchInput().getValue() : null;
        if (input != null) input.setText(s.toString());
      }
    });
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static DialogFragmentConfigurableSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_configurable_search, root, attachToRoot);
  }

  public void setViewModel(@Nullable ConfigurableSearchViewModel viewModel) {
    mViewModel = viewModel;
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
    synchronized(this) {
      mDirtyFlags |= 1L;
    }
    // A change in either slot sets the one dirty bit and returns true, which makes the library
    // schedule a rebind.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    LiveData<SearchInput> inputLive = mViewModel != null ? mViewModel.getSearchInput() : null;
    updateLiveDataRegistration(0, inputLive);
    SearchInput input = inputLive != null ? inputLive.getValue() : null;
    updateRegistration(1, input);
    boolean loading = input != null && input.getShowLoading();
    boolean empty = input != null && input.getEmptyResults();
    // A null input gives loading and empty both false, so both indicators are hidden.
    progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
    String text = input != null ? input.getText() : null;
    // Compares before writing, because setText fires the watcher, which writes the same text back
    // into the input and may start another rebind; skipping equal text breaks that cycle and
    // leaves the cursor where the user put it. A null text leaves the field unchanged.
    if (text != null && !text.equals(searchField.getText().toString())) searchField.setText(text);
  }
}

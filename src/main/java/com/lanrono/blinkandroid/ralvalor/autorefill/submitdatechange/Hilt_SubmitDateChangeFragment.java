/*
 * Base class that connects SubmitDateChangeFragment to Hilt injection and holds a Trace field for
 * tracing instrumentation. On attach it wraps the host context in a component context, then
 * injects the fragment once through the component from a lazily created FragmentComponentManager.
 * getContext and onGetLayoutInflater hand out wrapped contexts so that lookups and inflated views
 * resolve against this fragment's component. View model creation is routed through Hilt's default
 * factory.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.submitdatechange;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class Hilt_SubmitDateChangeFragment extends Fragment implements GeneratedComponentManagerHolder, TraceFieldInterface {
  private ContextWrapper componentContext;

  /**
   * Built at most once by the double-checked locking in componentManager; volatile, so a thread
   * that reads it as non-null also sees a fully constructed manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Keeps injection to a single run even though both onAttach overloads call inject during one
   * attach.
   */
  private boolean injected = false;

  public Trace _nr_trace;

  private boolean disableGetContextFix;

  Hilt_SubmitDateChangeFragment() {
  }

  Hilt_SubmitDateChangeFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // Only the first call wraps the context; later calls keep that wrapper, which is why
      // onAttach(Activity) checks that the activity has not changed.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      SubmitDateChangeFragment_GeneratedInjector injector = ((SubmitDateChangeFragment_GeneratedInjector) generatedComponent());
      SubmitDateChangeFragment fragment = UnsafeCasts.<SubmitDateChangeFragment>unsafeCast(this);
      injector.injectSubmitDateChangeFragment(fragment);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails if the fragment is attached again to a different activity, because the cached
    // componentContext would still wrap the old one.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater so views inflated for this fragment see a context that carries its
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public Context getContext() {
    // A detached fragment returns null, as Fragment does, unless the fix flag is disabled. In that
    // case the wrapper cached from an earlier attach is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void _nr_setTrace(Trace nr_trace) {
      try {
          _nr_trace = nr_trace;
      } catch (Exception e) {
          //Catch and discard
      }
  }
}

/*
 * Base fragment that injects AuthenticationFragment's dependencies when it attaches, and hands out
 * a context that can reach Hilt. On attach it wraps the host context once. inject() then gets the
 * fragment component from a lazily created FragmentComponentManager and passes the fragment to
 * AuthenticationFragment_GeneratedInjector, once per instance. getContext and onGetLayoutInflater
 * both hand out wrapped contexts, so views and lookups made from them can reach the fragment's
 * component.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.authentication;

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

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class Hilt_AuthenticationFragment extends Fragment implements GeneratedComponentManager,TraceFieldInterface {
  public Trace _nr_trace;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Built once when first needed and then reused; nothing here resets it.
   */
  private ContextWrapper componentContext;

  /**
   * Read at the same time the wrapper is built. It decides whether getContext still returns the
   * wrapper after the host context is gone.
   */
  private boolean disableGetContextFix;

  private boolean injected = false;

  Hilt_AuthenticationFragment() {
  }

  Hilt_AuthenticationFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Runs only while componentContext is null, so the first call fixes both the wrapper and the
   * flag. Later calls keep the first host context.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * The flag is set before injecting, so a repeat attach or a re-entrant call does nothing. The
   * cast assumes this instance is an AuthenticationFragment.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((AuthenticationFragment_GeneratedInjector) generatedComponent()).injectAuthenticationFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // With no host context, this returns null, unless the flag read when the wrapper was built is
    // true. In that case the wrapper built at attach is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // A first attach has no wrapper yet and passes. A later attach passes only if the existing
    // wrapper already resolves to this same activity.
    Preconditions.checkState(wrappedContext == null
        || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // If both onAttach overloads run during one attach, the injected flag keeps injection to a
    // single pass.
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a wrapper tied to this fragment, so views inflated from it can
    // reach the fragment's component.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override
  public  ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Double-checked locking on the volatile field creates exactly one manager, even if threads
   * race.
   */
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }


  @Override
  public void _nr_setTrace(Trace trace) {
    try {
      _nr_trace = trace;
    } catch (Exception e) {

    }
  }
}

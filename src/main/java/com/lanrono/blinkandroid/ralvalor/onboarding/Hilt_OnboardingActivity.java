/*
 * Base activity that sets up dependency injection for OnboardingActivity and reports start and
 * stop to the tracing agent's ApplicationStateMonitor. Each constructor registers a
 * context-available listener that calls inject(). inject() gets the activity component from a
 * lazily created ActivityComponentManager and passes the activity to
 * OnboardingActivity_GeneratedInjector, once per instance. ViewModels made through the default
 * factory go through Hilt's activity factory.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class Hilt_OnboardingActivity extends AppCompatActivity implements GeneratedComponentManager,TraceFieldInterface {
  public Trace _nr_trace;

  /**
   * Volatile, so the double-checked locking in getComponentManager lets other threads see only a
   * fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Lets inject() skip a second context-available callback, so fields are injected only once.
   */
  private boolean injected = false;

  Hilt_OnboardingActivity() {
    _initHiltInternal();
  }

  Hilt_OnboardingActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Inject as soon as the activity context becomes available.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * The flag is set before injecting, so a re-entrant call returns at once. The cast assumes this
   * instance is an OnboardingActivity.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((OnboardingActivity_GeneratedInjector) generatedComponent()).injectOnboardingActivity(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public  ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the framework default so that keyed Hilt view models are built from the graph.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * The first null check avoids locking once the manager exists. The second check, made under the
   * lock, stops two threads from both creating one.
   */
  public final ActivityComponentManager getComponentManager() {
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

  @Override
  protected void onStart() {
    super.onStart();
    // Reports the start only after the framework's own onStart has run.
    ApplicationStateMonitor.getInstance().activityStarted();
  }
  @Override
  protected void onStop() {
    super.onStop();
    ApplicationStateMonitor.getInstance().activityStopped();
  }
}

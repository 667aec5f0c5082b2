package com.lanrono.blinkandroid.ralvalor.onboarding.authentication;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import javax.annotation.processing.Generated;

/**
 * The entry point Hilt_AuthenticationFragment casts its fragment component to. Hilt writes it for
 * an {@code @AndroidEntryPoint} fragment; AuthenticationFragment keeps its committed Hilt_ base, so
 * it is written here and Dagger fills it through AuthenticationFragment_MembersInjector.
 */
@OriginatingElement(
    topLevelClass = AuthenticationFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@Generated("dagger.hilt.android.processor.internal.androidentrypoint.InjectorEntryPointGenerator")
public interface AuthenticationFragment_GeneratedInjector {
  void injectAuthenticationFragment(AuthenticationFragment authenticationFragment);
}

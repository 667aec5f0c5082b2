package com.lanrono.blinkandroid.ralvalor.cancelorder;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import javax.annotation.processing.Generated;

/**
 * The entry point Hilt_CancelOrderDialogFragment casts its fragment component to. Hilt writes it
 * for an {@code @AndroidEntryPoint} fragment; CancelOrderDialogFragment keeps its committed Hilt_
 * base, so it is written here.
 */
@OriginatingElement(
    topLevelClass = CancelOrderDialogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@Generated("dagger.hilt.android.processor.internal.androidentrypoint.InjectorEntryPointGenerator")
public interface CancelOrderDialogFragment_GeneratedInjector {
  void injectCancelOrderDialogFragment(CancelOrderDialogFragment cancelOrderDialogFragment);
}

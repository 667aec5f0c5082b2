package com.lanrono.blinkandroid.ralvalor.autorefill.submitdatechange;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import javax.annotation.processing.Generated;

/**
 * The entry point Hilt_SubmitDateChangeFragment casts its fragment component to. Hilt writes it
 * for an {@code @AndroidEntryPoint} fragment; SubmitDateChangeFragment keeps its committed Hilt_
 * base, so it is written here and Dagger fills it through SubmitDateChangeFragment_MembersInjector.
 */
@OriginatingElement(
    topLevelClass = SubmitDateChangeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@Generated("dagger.hilt.android.processor.internal.androidentrypoint.InjectorEntryPointGenerator")
public interface SubmitDateChangeFragment_GeneratedInjector {
  void injectSubmitDateChangeFragment(SubmitDateChangeFragment submitDateChangeFragment);
}

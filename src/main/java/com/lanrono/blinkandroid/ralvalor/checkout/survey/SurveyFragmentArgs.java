/*
 * Holds the survey screen's two navigation arguments, nextSurveyId (a string that may be null) and
 * isFromOrderSummary (a boolean that defaults to false), in one untyped map keyed by argument
 * name. fromBundle and fromSavedStateHandle read the arguments in and fill absent keys with those
 * defaults. toBundle and toSavedStateHandle write them back out under the same keys. The Builder
 * starts from a copy of an instance or from an empty map, and callers set values on it before
 * build(). equals, hashCode and toString all work from the same two values.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.survey;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;

import java.util.HashMap;

import androidx.navigation.NavArgs;

public class SurveyFragmentArgs implements NavArgs {
  /**
   * Raw map: values are cast back on read, so each key must hold a value of the matching type.
   */
  private final HashMap arguments = new HashMap();

  private SurveyFragmentArgs() {
  }

  private SurveyFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries, so later builder calls do not change args that were already
    // built.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static SurveyFragmentArgs fromBundle(Bundle bundle) {
    SurveyFragmentArgs surveyFragmentArgs = new SurveyFragmentArgs();
    // The class loader is set before any read, so stored values can be unmarshalled with the app's
    // classes.
    bundle.setClassLoader(SurveyFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("nextSurveyId")) {
      String nextSurveyId;
      nextSurveyId = bundle.getString("nextSurveyId");
      surveyFragmentArgs.arguments.put("nextSurveyId", nextSurveyId);
    } else {
      // The key is stored explicitly with a null value, so after fromBundle the map always holds
      // both keys.
      surveyFragmentArgs.arguments.put("nextSurveyId", null);
    }
    if (bundle.containsKey("isFromOrderSummary")) {
      boolean isFromOrderSummary;
      isFromOrderSummary = bundle.getBoolean("isFromOrderSummary");
      surveyFragmentArgs.arguments.put("isFromOrderSummary", isFromOrderSummary);
    } else {
      // Defaults to false; without this entry, getIsFromOrderSummary would unbox a missing value
      // and throw.
      surveyFragmentArgs.arguments.put("isFromOrderSummary", false);
    }
    return surveyFragmentArgs;
  }

  @SuppressWarnings("unchecked")
  public static SurveyFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    SurveyFragmentArgs surveyFragmentArgs = new SurveyFragmentArgs();
    if (savedStateHandle.contains("nextSurveyId")) {
      String nextSurveyId;
      nextSurveyId = savedStateHandle.get("nextSurveyId");
      surveyFragmentArgs.arguments.put("nextSurveyId", nextSurveyId);
    } else {
      surveyFragmentArgs.arguments.put("nextSurveyId", null);
    }
    if (savedStateHandle.contains("isFromOrderSummary")) {
      boolean isFromOrderSummary;
      // The stored value is unboxed to a primitive, so a value kept under this key must be a
      // non-null Boolean.
      isFromOrderSummary = savedStateHandle.get("isFromOrderSummary");
      surveyFragmentArgs.arguments.put("isFromOrderSummary", isFromOrderSummary);
    } else {
      surveyFragmentArgs.arguments.put("isFromOrderSummary", false);
    }
    return surveyFragmentArgs;
  }

  @SuppressWarnings("unchecked")
  public String getNextSurveyId() {
    return (String) arguments.get("nextSurveyId");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsFromOrderSummary() {
    // Unboxing cast: the key must be present, so args built from an empty Builder need
    // setIsFromOrderSummary before this call.
    return (boolean) arguments.get("isFromOrderSummary");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    // Keys that are absent from the map are still written out with their defaults, so the bundle
    // always carries both keys.
    if (arguments.containsKey("nextSurveyId")) {
      String nextSurveyId = (String) arguments.get("nextSurveyId");
      __outBundle.putString("nextSurveyId", nextSurveyId);
    } else {
      __outBundle.putString("nextSurveyId", null);
    }
    if (arguments.containsKey("isFromOrderSummary")) {
      boolean isFromOrderSummary = (boolean) arguments.get("isFromOrderSummary");
      __outBundle.putBoolean("isFromOrderSummary", isFromOrderSummary);
    } else {
      __outBundle.putBoolean("isFromOrderSummary", false);
    }
    return __outBundle;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (arguments.containsKey("nextSurveyId")) {
      String nextSurveyId = (String) arguments.get("nextSurveyId");
      __outSavedStateHandle.set("nextSurveyId", nextSurveyId);
    } else {
      __outSavedStateHandle.set("nextSurveyId", null);
    }
    if (arguments.containsKey("isFromOrderSummary")) {
      boolean isFromOrderSummary = (boolean) arguments.get("isFromOrderSummary");
      __outSavedStateHandle.set("isFromOrderSummary", isFromOrderSummary);
    } else {
      __outSavedStateHandle.set("isFromOrderSummary", false);
    }
    return __outSavedStateHandle;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    SurveyFragmentArgs that = (SurveyFragmentArgs) object;
    // Key presence is compared as well as the value, so args without nextSurveyId differ from args
    // that hold it as null.
    if (arguments.containsKey("nextSurveyId") != that.arguments.containsKey("nextSurveyId")) {
      return false;
    }
    if (getNextSurveyId() != null ? !getNextSurveyId().equals(that.getNextSurveyId()) : that.getNextSurveyId() != null) {
      return false;
    }
    if (arguments.containsKey("isFromOrderSummary") != that.arguments.containsKey("isFromOrderSummary")) {
      return false;
    }
    if (getIsFromOrderSummary() != that.getIsFromOrderSummary()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: with nextSurveyId null and isFromOrderSummary true, the result is 31*1+0 = 31, then
    // 31*31+1 = 962.
    result = 31 * result + (getNextSurveyId() != null ? getNextSurveyId().hashCode() : 0);
    result = 31 * result + (getIsFromOrderSummary() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SurveyFragmentArgs{"
        + "nextSurveyId=" + getNextSurveyId()
        + ", isFromOrderSummary=" + getIsFromOrderSummary()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(SurveyFragmentArgs original) {
      // Starts from a copy of an existing instance's values, so a caller can change one argument
      // and keep the other.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Empty map: build() then yields args with no keys at all, and the boolean getters need
     * setIsFromOrderSummary to have been called first.
     */
    public Builder() {
    }

    public SurveyFragmentArgs build() {
      SurveyFragmentArgs result = new SurveyFragmentArgs(arguments);
      return result;
    }

    public Builder setNextSurveyId(String nextSurveyId) {
      this.arguments.put("nextSurveyId", nextSurveyId);
      return this;
    }

    public Builder setIsFromOrderSummary(boolean isFromOrderSummary) {
      this.arguments.put("isFromOrderSummary", isFromOrderSummary);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getNextSurveyId() {
      return (String) arguments.get("nextSurveyId");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromOrderSummary() {
      return (boolean) arguments.get("isFromOrderSummary");
    }
  }
}

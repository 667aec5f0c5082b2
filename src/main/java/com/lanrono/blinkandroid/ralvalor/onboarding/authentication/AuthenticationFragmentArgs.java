/*
 * Holds the two arguments of the authentication screen, exitToken and showCreateAccount, in a raw
 * map, and converts them to and from a Bundle or a SavedStateHandle. Both from* methods fill both
 * keys, using null and false when a key is absent, so instances built that way always have both
 * entries. Builder either copies an existing instance's map or starts empty, and build() copies
 * that map into a new instance. equals, hashCode and toString all read through the getters.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.authentication;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AuthenticationFragmentArgs implements NavArgs {
  /**
   * Keys are the literal argument names. exitToken maps to a String or null, and showCreateAccount
   * maps to a boxed Boolean.
   */
  private final HashMap arguments = new HashMap();

  private AuthenticationFragmentArgs() {
  }

  private AuthenticationFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  public static AuthenticationFragmentArgs fromBundle(Bundle bundle) {
    AuthenticationFragmentArgs __result = new AuthenticationFragmentArgs();
    // Setting the class loader lets the bundle unparcel values whose classes come from the app's
    // loader.
    bundle.setClassLoader(AuthenticationFragmentArgs.class.getClassLoader());
    // An absent key still records an entry, holding null, so toBundle and equals treat it as
    // present.
    if (bundle.containsKey("exitToken")) {
      String exitToken;
      exitToken = bundle.getString("exitToken");
      __result.arguments.put("exitToken", exitToken);
    } else {
      __result.arguments.put("exitToken", null);
    }
    if (bundle.containsKey("showCreateAccount")) {
      boolean showCreateAccount;
      showCreateAccount = bundle.getBoolean("showCreateAccount");
      __result.arguments.put("showCreateAccount", showCreateAccount);
    } else {
      // The missing flag defaults to false. For example, an empty bundle gives exitToken null and
      // showCreateAccount false.
      __result.arguments.put("showCreateAccount", false);
    }
    return __result;
  }

  public static AuthenticationFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    AuthenticationFragmentArgs __result = new AuthenticationFragmentArgs();
    if (savedStateHandle.contains("exitToken")) {
      String exitToken;
      exitToken = savedStateHandle.get("exitToken");
      __result.arguments.put("exitToken", exitToken);
    } else {
      __result.arguments.put("exitToken", null);
    }
    if (savedStateHandle.contains("showCreateAccount")) {
      boolean showCreateAccount;
      // The handle returns a plain Object, so the value is cast to Boolean and then unboxed into
      // the primitive.
      showCreateAccount = (Boolean) savedStateHandle.get("showCreateAccount");
      __result.arguments.put("showCreateAccount", showCreateAccount);
    } else {
      __result.arguments.put("showCreateAccount", false);
    }
    return __result;
  }

  public String getExitToken() {
    return (String) arguments.get("exitToken");
  }

  public boolean getShowCreateAccount() {
    // Unboxes the stored Boolean. This relies on the key having been filled by a from* method or
    // by the builder's setter.
    return (boolean) arguments.get("showCreateAccount");
  }

  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Both keys are written on every path, with null and false standing in for missing entries, so
    // fromBundle on the result restores the same values.
    if (arguments.containsKey("exitToken")) {
      String exitToken = (String) arguments.get("exitToken");
      __result.putString("exitToken", exitToken);
    } else {
      __result.putString("exitToken", null);
    }
    if (arguments.containsKey("showCreateAccount")) {
      boolean showCreateAccount = (boolean) arguments.get("showCreateAccount");
      __result.putBoolean("showCreateAccount", showCreateAccount);
    } else {
      __result.putBoolean("showCreateAccount", false);
    }
    return __result;
  }

  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, writing both keys into a fresh handle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("exitToken")) {
      String exitToken = (String) arguments.get("exitToken");
      __result.set("exitToken", exitToken);
    } else {
      __result.set("exitToken", null);
    }
    if (arguments.containsKey("showCreateAccount")) {
      boolean showCreateAccount = (boolean) arguments.get("showCreateAccount");
      __result.set("showCreateAccount", showCreateAccount);
    } else {
      __result.set("showCreateAccount", false);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AuthenticationFragmentArgs that = (AuthenticationFragmentArgs) object;
    // Key presence is compared before the value. So an instance whose map lacks exitToken is
    // unequal to one holding exitToken as null.
    if (arguments.containsKey("exitToken") != that.arguments.containsKey("exitToken")) {
      return false;
    }
    // Null-aware comparison: two null tokens match, while a null token and a non-null token do
    // not.
    if (getExitToken() != null ? !getExitToken().equals(that.getExitToken()) : that.getExitToken() != null) {
      return false;
    }
    if (arguments.containsKey("showCreateAccount") != that.arguments.containsKey("showCreateAccount")) {
      return false;
    }
    if (getShowCreateAccount() != that.getShowCreateAccount()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses the usual 31-multiplier combination. For a null token and true: 31*1+0 = 31, then
    // 31*31+1 = 962.
    result = 31 * result + (getExitToken() != null ? getExitToken().hashCode() : 0);
    result = 31 * result + (getShowCreateAccount() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AuthenticationFragmentArgs{"
        + "exitToken=" + getExitToken()
        + ", showCreateAccount=" + getShowCreateAccount()
        + "}";
  }

  /**
   * The builder keeps its own map, so its setters never change the instance it was copied from.
   * build() copies the map again, so setter calls made later do not reach an instance already
   * built.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(AuthenticationFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Starts with no entries, so set both values before reading them through the getters or from
     * the built instance.
     */
    public Builder() {
    }

    public AuthenticationFragmentArgs build() {
      AuthenticationFragmentArgs result = new AuthenticationFragmentArgs(arguments);
      return result;
    }

    public Builder setExitToken(String exitToken) {
      this.arguments.put("exitToken", exitToken);
      return this;
    }

    public Builder setShowCreateAccount(boolean showCreateAccount) {
      this.arguments.put("showCreateAccount", showCreateAccount);
      return this;
    }

    public String getExitToken() {
      return (String) arguments.get("exitToken");
    }

    public boolean getShowCreateAccount() {
      return (boolean) arguments.get("showCreateAccount");
    }
  }
}

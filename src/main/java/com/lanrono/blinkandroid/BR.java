package com.lanrono.blinkandroid;

/**
 * Data binding property ids (written by the data binding compiler in a normal build). The values
 * are the ids that the observable forms pass to notifyPropertyChanged. Where forms use two ids for
 * one name (isValid, isLoading, password, passwordError, phone), the constant keeps one of them
 * and the binding of the other form compares with that form's own id.
 */
public class BR {
  public static final int _all = 0;
  public static final int email = 1;
  public static final int emailError = 2;
  public static final int firstName = 301;
  public static final int firstNameError = 302;
  public static final int lastNameError = 303;
  public static final int otpCode = 304;
  public static final int passwordError = 3;
  public static final int password = 6;
  public static final int name = 7;
  public static final int shouldShowPassword = 305;
  public static final int termsAccepted = 8;
  public static final int phoneError = 15;
  public static final int zipError = 16;
  public static final int marketingOptIn = 17;
  public static final int username = 18;
  public static final int usernameError = 19;
  public static final int generalError = 21;
  public static final int loading = 25;
  public static final int smsOptIn = 27;
  public static final int zip = 28;
  public static final int codeVerificationLimitExceeded = 52;
  public static final int dob = 66;
  public static final int isGovernment = 90;
  public static final int lastName = 107;
  public static final int isLoading = 108;
  public static final int memberId = 140;
  public static final int noSelected = 148;
  public static final int noStrokeColor = 149;
  public static final int noStrokeWidth = 150;
  public static final int phone = 185;
  public static final int planName = 187;
  public static final int rememberDevice = 209;
  public static final int rxBin = 210;
  public static final int rxGroup = 212;
  public static final int rxPcn = 213;
  public static final int text = 216;
  public static final int isTosChecked = 250;
  public static final int isValid = 256;
  public static final int verificationError = 259;
  public static final int verificationErrorMessageRes = 260;
  public static final int yesStrokeColor = 263;
  public static final int yesStrokeWidth = 264;
}

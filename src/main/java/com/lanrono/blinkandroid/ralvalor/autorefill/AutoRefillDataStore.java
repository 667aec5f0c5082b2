/*
 * Holds the state the auto-refill screens share, in one instance per activity-retained scope, so
 * each fragment injected in that activity reads and writes the same fields and the values outlive
 * a configuration change. It is filled in two independent steps: setMedication stores the display
 * names and partner, and setSettings copies the server settings. The select-date screen then
 * writes newDate and rawNewDate. The require methods cover values a request cannot do without;
 * they throw IllegalStateException instead of returning null when their step has not run.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill;

import androidx.annotation.Nullable;

import com.lanrono.blinkandroid.core.ralvalor.api.AutoRefillSettings;

import javax.inject.Inject;

import dagger.hilt.android.scopes.ActivityRetainedScoped;

/**
 * What the auto-refill screens share: the medication AutoRefillActivity was opened for, its
 * auto-refill settings, and the new date being chosen (display and raw form).
 */
@ActivityRetainedScoped
public class AutoRefillDataStore {
  /**
   * These three fields come only from setMedication and stay null until it is called.
   */
  @Nullable private String owningPartner;
  @Nullable private String medName;
  @Nullable private String medDescription;
  /**
   * medNameId through changeDelta are replaced together by each setSettings call; nextRefillDate
   * can also be changed alone through its setter.
   */
  @Nullable private String medNameId;
  @Nullable private Double quantity;
  @Nullable private String nextRefillDate;
  @Nullable private String originalRefillDate;
  @Nullable private String expiration;
  @Nullable private Integer deliveryDelta;
  @Nullable private Integer changeDelta;
  /**
   * newDate is the display form and rawNewDate the request form of the same chosen day; both stay
   * null until a date is picked.
   */
  @Nullable private String newDate;
  @Nullable private String rawNewDate;

  @Inject
  public AutoRefillDataStore() {
  }

  public void setMedication(@Nullable String medName, @Nullable String medDescription, @Nullable String owningPartner) {
    this.medName = medName;
    this.medDescription = medDescription;
    this.owningPartner = owningPartner;
  }

  /**
   * Every call overwrites all seven values, nulls included, even a nextRefillDate set earlier
   * through setNextRefillDate.
   */
  public void setSettings(AutoRefillSettings settings) {
    medNameId = settings.getMedNameId();
    quantity = settings.getQuantity();
    nextRefillDate = settings.getNextRefillDate();
    originalRefillDate = settings.getOriginalRefillDate();
    expiration = settings.getExpirationDate();
    deliveryDelta = settings.getDeliveryDelta();
    changeDelta = settings.getChangeDelta();
  }

  @Nullable public String getOwningPartner() { return owningPartner; }
  @Nullable public String getMedName() { return medName; }
  @Nullable public String getMedDescription() { return medDescription; }
  @Nullable public String getNextRefillDate() { return nextRefillDate; }
  public void setNextRefillDate(@Nullable String nextRefillDate) { this.nextRefillDate = nextRefillDate; }
  @Nullable public String getOriginalRefillDate() { return originalRefillDate; }
  @Nullable public String getExpiration() { return expiration; }
  @Nullable public Integer getDeliveryDelta() { return deliveryDelta; }
  @Nullable public Integer getChangeDelta() { return changeDelta; }
  @Nullable public String getNewDate() { return newDate; }
  public void setNewDate(@Nullable String newDate) { this.newDate = newDate; }
  @Nullable public String getRawNewDate() { return rawNewDate; }
  public void setRawNewDate(@Nullable String rawNewDate) { this.rawNewDate = rawNewDate; }

  public String requireMedNameId() {
    if (medNameId == null) throw new IllegalStateException("No auto-refill loaded");
    return medNameId;
  }

  /**
   * Checks for null before the stored Double is unboxed, so a missing quantity gives the
   * explanatory exception.
   */
  public double requireQuantity() {
    if (quantity == null) throw new IllegalStateException("No auto-refill loaded");
    return quantity;
  }

  public String requireRawNewDate() {
    if (rawNewDate == null) throw new IllegalStateException("No new date chosen");
    return rawNewDate;
  }
}

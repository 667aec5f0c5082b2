/*
 * Picks the data binding class for each of this module's layouts from an Android layout resource
 * id and the root view's tag. getDataBinder first turns the R.layout id into a local id from 1 to
 * 93 through INTERNAL_LAYOUT_ID_LOOKUP. It then requires a tag on the view and sends the local id
 * to one of two switch methods, which hold up to 50 ids each and either build the matching binding
 * or throw when the tag differs. getLayoutId goes the other way, from a tag string to an R.layout
 * id, and convertBrIdToString turns a BR id into its field name; both read nested holder classes
 * whose tables are filled on their first use. The constants, the lookup puts, the switch cases and
 * the tag table must be changed together, because each path reads only its own table.
 */
package com.lanrono.blinkandroid;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.ActivityMainEcommBinding;
import app.databinding.ActivityMainRalvalorBinding;
import app.databinding.ActivityOnboardingBinding;
import app.databinding.ActivityRalvalorStartBinding;
import app.databinding.ActivityStartBinding;
import app.databinding.ButtonBlinkLinkBinding;
import app.databinding.ButtonBlinkPrimaryBinding;
import app.databinding.ButtonBlinkSecondaryBinding;
import app.databinding.DialogFragmentAddressCaptureBinding;
import app.databinding.DialogFragmentAddressConfirmationBinding;
import app.databinding.DialogFragmentCartViewBinding;
import app.databinding.DialogFragmentChangePasswordBinding;
import app.databinding.DialogFragmentConfigurableSearchBinding;
import app.databinding.DialogFragmentDeactivateAccountBinding;
import app.databinding.DialogFragmentForgotPasswordBinding;
import app.databinding.DialogFragmentOtpVerificationBinding;
import app.databinding.DialogFragmentReferralCreditBinding;
import app.databinding.DialogFragmentResetPasswordBinding;
import app.databinding.DialogFragmentTooManyAttemptsBinding;
import app.databinding.DialogFragmentUpdateProfileBinding;
import app.databinding.FragmentAccountCreateBinding;
import app.databinding.FragmentAccountGenderDobBinding;
import app.databinding.FragmentAccountNameBinding;
import app.databinding.FragmentAccountPhoneZipBinding;
import app.databinding.FragmentAuthenticationBinding;
import app.databinding.FragmentChangeRefillDateBinding;
import app.databinding.FragmentConfirmProcessNowBinding;
import app.databinding.FragmentEcommMedDetailsBinding;
import app.databinding.FragmentEcommMedicationsBinding;
import app.databinding.FragmentEcommMoreBinding;
import app.databinding.FragmentEcommPharmacyBinding;
import app.databinding.FragmentInsuranceCheckBinding;
import app.databinding.FragmentLandlineErrorBinding;
import app.databinding.FragmentLoginBinding;
import app.databinding.FragmentManageAutoRefillBinding;
import app.databinding.FragmentMfaConfirmationBinding;
import app.databinding.FragmentMfaMethodBinding;
import app.databinding.FragmentPatientProfileBinding;
import app.databinding.FragmentRxCheckBinding;
import app.databinding.FragmentRxConfirmationBinding;
import app.databinding.FragmentRxErrorBinding;
import app.databinding.FragmentRxLookupBinding;
import app.databinding.FragmentSearchBinding;
import app.databinding.FragmentSignInBinding;
import app.databinding.FragmentSubmitDateChangeBinding;
import app.databinding.FragmentVerificationBinding;
import app.databinding.FragmentVerificationBypassBinding;
import app.databinding.ItemBindablePriceItemBinding;
import app.databinding.ItemPricingOptionBinding;
import app.databinding.LayoutCouponBannerBinding;
import app.databinding.ToolbarBlinkBasicBinding;
import app.databinding.ViewCartButtonBinding;
import app.databinding.ViewEcommCartBinding;
import app.databinding.ViewSystemMessageBinding;
import app.databinding.ViewholderAddressSuggestionBinding;
import app.databinding.ViewholderAutoRefillActionBinding;
import app.databinding.ViewholderAutoRefillBinding;
import app.databinding.ViewholderCartBannerBinding;
import app.databinding.ViewholderCartInsuranceBinding;
import app.databinding.ViewholderCartMedicationBinding;
import app.databinding.ViewholderCartNoInsuranceBinding;
import app.databinding.ViewholderCartNoMedicationsBinding;
import app.databinding.ViewholderCartTotalBinding;
import app.databinding.ViewholderCheckoutSearchBinding;
import app.databinding.ViewholderColosseumSearchHeaderBinding;
import app.databinding.ViewholderConfirmationDeliveryAddressBinding;
import app.databinding.ViewholderConfirmationDeliveryStatusBinding;
import app.databinding.ViewholderConfirmationHeaderBinding;
import app.databinding.ViewholderConfirmationMedicationBinding;
import app.databinding.ViewholderInsuranceDisclaimerBinding;
import app.databinding.ViewholderMedRowBinding;
import app.databinding.ViewholderMfaHeaderBinding;
import app.databinding.ViewholderMfaItemBinding;
import app.databinding.ViewholderOrderDetailHeaderBinding;
import app.databinding.ViewholderOrderDetailItemBinding;
import app.databinding.ViewholderOrderDetailTotalBinding;
import app.databinding.ViewholderOrderOptionBinding;
import app.databinding.ViewholderPatientProfileBinding;
import app.databinding.ViewholderPaymentBinding;
import app.databinding.ViewholderPaymentEntryBinding;
import app.databinding.ViewholderTalleNorBinding;
import app.databinding.ViewholderPickupPharmacyBinding;
import app.databinding.ViewholderReimbursementConsentBinding;
import databinding.ViewholderReverieMyMedBinding;
import app.databinding.ViewholderRalvalorMyMedPricesBinding;
import app.databinding.ViewholderRxConfirmationBinding;
import app.databinding.ViewholderShippingAddressBinding;
import app.databinding.ViewholderSummaryHeaderBinding;
import app.databinding.ViewholderSummaryMedicationBinding;
import app.databinding.ViewholderSummaryMessageBinding;
import app.databinding.ViewholderSummaryTotalBinding;
import app.databinding.ViewholderTransactionBinding;
import app.databinding.ViewholderWalletTransactionBinding;

/**
 * Layout ids, BR ids or tags that this class does not know are answered with null or 0 rather than
 * an exception. A layout it does know throws when it arrives with a null tag or a tag that does
 * not match. Lookups have no side effects, and the tables are only written inside static
 * initializers, so no state changes between calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get yields 0 for a missing key, so getDataBinder
   * can read 0 as a layout outside this table. The ids then run without gaps up to 93, and the
   * split into groups of 50 depends on that.
   */
  private static final int LAYOUT_ACTIVITYMAINECOMM = 1;

  private static final int LAYOUT_ACTIVITYMAINREVERIE = 2;

  private static final int LAYOUT_ACTIVITYONBOARDING = 3;

  private static final int LAYOUT_ACTIVITYREVERIESTART = 4;

  private static final int LAYOUT_ACTIVITYSTART = 5;

  private static final int LAYOUT_BUTTONBLINKLINK = 6;

  private static final int LAYOUT_BUTTONBLINKPRIMARY = 7;

  private static final int LAYOUT_BUTTONBLINKSECONDARY = 8;

  private static final int LAYOUT_DIALOGFRAGMENTADDRESSCAPTURE = 9;

  private static final int LAYOUT_DIALOGFRAGMENTADDRESSCONFIRMATION = 10;

  private static final int LAYOUT_DIALOGFRAGMENTCARTVIEW = 11;

  private static final int LAYOUT_DIALOGFRAGMENTCHANGEPASSWORD = 12;

  private static final int LAYOUT_DIALOGFRAGMENTCONFIGURABLESEARCH = 13;

  private static final int LAYOUT_DIALOGFRAGMENTDEACTIVATEACCOUNT = 14;

  private static final int LAYOUT_DIALOGFRAGMENTFORGOTPASSWORD = 15;

  private static final int LAYOUT_DIALOGFRAGMENTOTPVERIFICATION = 16;

  private static final int LAYOUT_DIALOGFRAGMENTREFERRALCREDIT = 17;

  private static final int LAYOUT_DIALOGFRAGMENTRESETPASSWORD = 18;

  private static final int LAYOUT_DIALOGFRAGMENTTOOMANYATTEMPTS = 19;

  private static final int LAYOUT_DIALOGFRAGMENTUPDATEPROFILE = 20;

  private static final int LAYOUT_FRAGMENTACCOUNTCREATE = 21;

  private static final int LAYOUT_FRAGMENTACCOUNTGENDERDOB = 22;

  private static final int LAYOUT_FRAGMENTACCOUNTNAME = 23;

  private static final int LAYOUT_FRAGMENTACCOUNTPHONEZIP = 24;

  private static final int LAYOUT_FRAGMENTAUTHENTICATION = 25;

  private static final int LAYOUT_FRAGMENTCHANGEREFILLDATE = 26;

  private static final int LAYOUT_FRAGMENTCONFIRMPROCESSNOW = 27;

  private static final int LAYOUT_FRAGMENTECOMMMEDDETAILS = 28;

  private static final int LAYOUT_FRAGMENTECOMMMEDICATIONS = 29;

  private static final int LAYOUT_FRAGMENTECOMMMORE = 30;

  private static final int LAYOUT_FRAGMENTECOMMPHARMACY = 31;

  private static final int LAYOUT_FRAGMENTINSURANCECHECK = 32;

  private static final int LAYOUT_FRAGMENTLANDLINEERROR = 33;

  private static final int LAYOUT_FRAGMENTLOGIN = 34;

  private static final int LAYOUT_FRAGMENTMANAGEAUTOREFILL = 35;

  private static final int LAYOUT_FRAGMENTMFACONFIRMATION = 36;

  private static final int LAYOUT_FRAGMENTMFAMETHOD = 37;

  private static final int LAYOUT_FRAGMENTPATIENTPROFILE = 38;

  private static final int LAYOUT_FRAGMENTRXCHECK = 39;

  private static final int LAYOUT_FRAGMENTRXCONFIRMATION = 40;

  private static final int LAYOUT_FRAGMENTRXERROR = 41;

  private static final int LAYOUT_FRAGMENTRXLOOKUP = 42;

  private static final int LAYOUT_FRAGMENTSEARCH = 43;

  private static final int LAYOUT_FRAGMENTSIGNIN = 44;

  private static final int LAYOUT_FRAGMENTSUBMITDATECHANGE = 45;

  private static final int LAYOUT_FRAGMENTVERIFICATION = 46;

  private static final int LAYOUT_FRAGMENTVERIFICATIONBYPASS = 47;

  /**
   * Ids 48, 49 and 50 are the last ones served by internalGetViewDataBinding0, because (50 - 1) /
   * 50 is 0 in integer division.
   */
  private static final int LAYOUT_ITEMBINDABLEPRICEITEM = 48;

  private static final int LAYOUT_ITEMPRICINGOPTION = 49;

  private static final int LAYOUT_LAYOUTCOUPONBANNER = 50;

  /**
   * 51 opens the second group: (51 - 1) / 50 = 1, so toolbar_blink_basic and every layout after it
   * is built by internalGetViewDataBinding1.
   */
  private static final int LAYOUT_TOOLBARBLINKBASIC = 51;

  /**
   * view_cart_button is one of only two layouts whose binding is built from a View array, so it
   * also has a case in the View[] overload of getDataBinder.
   */
  private static final int LAYOUT_VIEWCARTBUTTON = 52;

  private static final int LAYOUT_VIEWECOMMCART = 53;

  /**
   * view_system_message is the other layout with an array-taking binding; the single-view path
   * wraps its root view in a one-element array.
   */
  private static final int LAYOUT_VIEWSYSTEMMESSAGE = 54;

  private static final int LAYOUT_VIEWHOLDERADDRESSSUGGESTION = 55;

  private static final int LAYOUT_VIEWHOLDERAUTOREFILL = 56;

  private static final int LAYOUT_VIEWHOLDERAUTOREFILLACTION = 57;

  private static final int LAYOUT_VIEWHOLDERCARTBANNER = 58;

  private static final int LAYOUT_VIEWHOLDERCARTINSURANCE = 59;

  private static final int LAYOUT_VIEWHOLDERCARTMEDICATION = 60;

  private static final int LAYOUT_VIEWHOLDERCARTNOINSURANCE = 61;

  private static final int LAYOUT_VIEWHOLDERCARTNOMEDICATIONS = 62;

  private static final int LAYOUT_VIEWHOLDERCARTTOTAL = 63;

  private static final int LAYOUT_VIEWHOLDERCHECKOUTSEARCH = 64;

  private static final int LAYOUT_VIEWHOLDERCOLOSSEUMSEARCHHEADER = 65;

  private static final int LAYOUT_VIEWHOLDERCONFIRMATIONDELIVERYADDRESS = 66;

  private static final int LAYOUT_VIEWHOLDERCONFIRMATIONDELIVERYSTATUS = 67;

  private static final int LAYOUT_VIEWHOLDERCONFIRMATIONHEADER = 68;

  private static final int LAYOUT_VIEWHOLDERCONFIRMATIONMEDICATION = 69;

  private static final int LAYOUT_VIEWHOLDERINSURANCEDISCLAIMER = 70;

  private static final int LAYOUT_VIEWHOLDERMEDROW = 71;

  private static final int LAYOUT_VIEWHOLDERMFAHEADER = 72;

  private static final int LAYOUT_VIEWHOLDERMFAITEM = 73;

  private static final int LAYOUT_VIEWHOLDERORDERDETAILHEADER = 74;

  private static final int LAYOUT_VIEWHOLDERORDERDETAILITEM = 75;

  private static final int LAYOUT_VIEWHOLDERORDERDETAILTOTAL = 76;

  private static final int LAYOUT_VIEWHOLDERORDEROPTION = 77;

  private static final int LAYOUT_VIEWHOLDERPATIENTPROFILE = 78;

  private static final int LAYOUT_VIEWHOLDERPAYMENT = 79;

  private static final int LAYOUT_VIEWHOLDERPAYMENTENTRY = 80;

  /**
   * This id is put for viewholder_payment_selector in the static block, and its case builds a
   * ViewholderTalleNorBinding. Renaming the layout or the binding therefore means editing the
   * constant, the put, the case and the tag table together.
   */
  private static final int LAYOUT_VIEWHOLDERPAYMENTSELECTOR = 81;

  private static final int LAYOUT_VIEWHOLDERPICKUPPHARMACY = 82;

  private static final int LAYOUT_VIEWHOLDERREIMBURSEMENTCONSENT = 83;

  private static final int LAYOUT_VIEWHOLDERREVERIEMYMED = 84;

  private static final int LAYOUT_VIEWHOLDERREVERIEMYMEDPRICES = 85;

  private static final int LAYOUT_VIEWHOLDERRXCONFIRMATION = 86;

  private static final int LAYOUT_VIEWHOLDERSHIPPINGADDRESS = 87;

  private static final int LAYOUT_VIEWHOLDERSUMMARYHEADER = 88;

  private static final int LAYOUT_VIEWHOLDERSUMMARYMEDICATION = 89;

  private static final int LAYOUT_VIEWHOLDERSUMMARYMESSAGE = 90;

  private static final int LAYOUT_VIEWHOLDERSUMMARYTOTAL = 91;

  private static final int LAYOUT_VIEWHOLDERTRANSACTION = 92;

  /**
   * 93 is the highest id and equals the initial capacity given to both lookup tables. With groups
   * of 50, new ids up to 100 would still land in internalGetViewDataBinding1, because (100 - 1) /
   * 50 = 1; id 101 would give group 2, which has no branch.
   */
  private static final int LAYOUT_VIEWHOLDERWALLETTRANSACTION = 93;

  /**
   * Keys are R.layout resource ids and values are the local ids above. The argument 93 is only an
   * initial capacity, so adding a layout stays correct without changing it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(93);

  static {
    // Each put pairs one layout resource with one local id. If a resource id were put twice, only
    // the last local id would be kept. A layout left out of this block makes both getDataBinder
    // overloads return null for it, even when a switch case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_ecomm, LAYOUT_ACTIVITYMAINECOMM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_ralvalor, LAYOUT_ACTIVITYMAINREVERIE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_onboarding, LAYOUT_ACTIVITYONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ralvalor_start, LAYOUT_ACTIVITYREVERIESTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_start, LAYOUT_ACTIVITYSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.button_blink_link, LAYOUT_BUTTONBLINKLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.button_blink_primary, LAYOUT_BUTTONBLINKPRIMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.button_blink_secondary, LAYOUT_BUTTONBLINKSECONDARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_address_capture, LAYOUT_DIALOGFRAGMENTADDRESSCAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_address_confirmation, LAYOUT_DIALOGFRAGMENTADDRESSCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_cart_view, LAYOUT_DIALOGFRAGMENTCARTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_change_password, LAYOUT_DIALOGFRAGMENTCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_configurable_search, LAYOUT_DIALOGFRAGMENTCONFIGURABLESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_deactivate_account, LAYOUT_DIALOGFRAGMENTDEACTIVATEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_forgot_password, LAYOUT_DIALOGFRAGMENTFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_otp_verification, LAYOUT_DIALOGFRAGMENTOTPVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_referral_credit, LAYOUT_DIALOGFRAGMENTREFERRALCREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_reset_password, LAYOUT_DIALOGFRAGMENTRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_too_many_attempts, LAYOUT_DIALOGFRAGMENTTOOMANYATTEMPTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_update_profile, LAYOUT_DIALOGFRAGMENTUPDATEPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_create, LAYOUT_FRAGMENTACCOUNTCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_gender_dob, LAYOUT_FRAGMENTACCOUNTGENDERDOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_name, LAYOUT_FRAGMENTACCOUNTNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_phone_zip, LAYOUT_FRAGMENTACCOUNTPHONEZIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_authentication, LAYOUT_FRAGMENTAUTHENTICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_change_refill_date, LAYOUT_FRAGMENTCHANGEREFILLDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_confirm_process_now, LAYOUT_FRAGMENTCONFIRMPROCESSNOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ecomm_med_details, LAYOUT_FRAGMENTECOMMMEDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ecomm_medications, LAYOUT_FRAGMENTECOMMMEDICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ecomm_more, LAYOUT_FRAGMENTECOMMMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ecomm_pharmacy, LAYOUT_FRAGMENTECOMMPHARMACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_insurance_check, LAYOUT_FRAGMENTINSURANCECHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_landline_error, LAYOUT_FRAGMENTLANDLINEERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manage_auto_refill, LAYOUT_FRAGMENTMANAGEAUTOREFILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mfa_confirmation, LAYOUT_FRAGMENTMFACONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mfa_method, LAYOUT_FRAGMENTMFAMETHOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_patient_profile, LAYOUT_FRAGMENTPATIENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rx_check, LAYOUT_FRAGMENTRXCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rx_confirmation, LAYOUT_FRAGMENTRXCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rx_error, LAYOUT_FRAGMENTRXERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rx_lookup, LAYOUT_FRAGMENTRXLOOKUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_in, LAYOUT_FRAGMENTSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_submit_date_change, LAYOUT_FRAGMENTSUBMITDATECHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_verification, LAYOUT_FRAGMENTVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_verification_bypass, LAYOUT_FRAGMENTVERIFICATIONBYPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bindable_price_item, LAYOUT_ITEMBINDABLEPRICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pricing_option, LAYOUT_ITEMPRICINGOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_coupon_banner, LAYOUT_LAYOUTCOUPONBANNER);
    // From this entry on the local ids are 51 and above, so these layouts are resolved by
    // internalGetViewDataBinding1 rather than the first group method.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_blink_basic, LAYOUT_TOOLBARBLINKBASIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_cart_button, LAYOUT_VIEWCARTBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_ecomm_cart, LAYOUT_VIEWECOMMCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_system_message, LAYOUT_VIEWSYSTEMMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_address_suggestion, LAYOUT_VIEWHOLDERADDRESSSUGGESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_auto_refill, LAYOUT_VIEWHOLDERAUTOREFILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_auto_refill_action, LAYOUT_VIEWHOLDERAUTOREFILLACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_cart_banner, LAYOUT_VIEWHOLDERCARTBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_cart_insurance, LAYOUT_VIEWHOLDERCARTINSURANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_cart_medication, LAYOUT_VIEWHOLDERCARTMEDICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_cart_no_insurance, LAYOUT_VIEWHOLDERCARTNOINSURANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_cart_no_medications, LAYOUT_VIEWHOLDERCARTNOMEDICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_cart_total, LAYOUT_VIEWHOLDERCARTTOTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_checkout_search, LAYOUT_VIEWHOLDERCHECKOUTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_colosseum_search_header, LAYOUT_VIEWHOLDERCOLOSSEUMSEARCHHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_confirmation_delivery_address, LAYOUT_VIEWHOLDERCONFIRMATIONDELIVERYADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_confirmation_delivery_status, LAYOUT_VIEWHOLDERCONFIRMATIONDELIVERYSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_confirmation_header, LAYOUT_VIEWHOLDERCONFIRMATIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_confirmation_medication, LAYOUT_VIEWHOLDERCONFIRMATIONMEDICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_insurance_disclaimer, LAYOUT_VIEWHOLDERINSURANCEDISCLAIMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_med_row, LAYOUT_VIEWHOLDERMEDROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_mfa_header, LAYOUT_VIEWHOLDERMFAHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_mfa_item, LAYOUT_VIEWHOLDERMFAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_order_detail_header, LAYOUT_VIEWHOLDERORDERDETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_order_detail_item, LAYOUT_VIEWHOLDERORDERDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_order_detail_total, LAYOUT_VIEWHOLDERORDERDETAILTOTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_order_option, LAYOUT_VIEWHOLDERORDEROPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_patient_profile, LAYOUT_VIEWHOLDERPATIENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_payment, LAYOUT_VIEWHOLDERPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_payment_entry, LAYOUT_VIEWHOLDERPAYMENTENTRY);
    // The layout resource here is viewholder_payment_selector; the local id links it to the case
    // that builds ViewholderTalleNorBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_payment_selector, LAYOUT_VIEWHOLDERPAYMENTSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_pickup_pharmacy, LAYOUT_VIEWHOLDERPICKUPPHARMACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_reimbursement_consent, LAYOUT_VIEWHOLDERREIMBURSEMENTCONSENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_ralvalor_my_med, LAYOUT_VIEWHOLDERREVERIEMYMED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_ralvalor_my_med_prices, LAYOUT_VIEWHOLDERREVERIEMYMEDPRICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_rx_confirmation, LAYOUT_VIEWHOLDERRXCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_shipping_address, LAYOUT_VIEWHOLDERSHIPPINGADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_summary_header, LAYOUT_VIEWHOLDERSUMMARYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_summary_medication, LAYOUT_VIEWHOLDERSUMMARYMEDICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_summary_message, LAYOUT_VIEWHOLDERSUMMARYMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_summary_total, LAYOUT_VIEWHOLDERSUMMARYTOTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_transaction, LAYOUT_VIEWHOLDERTRANSACTION);
    // The last put gives 93, the count of entries in this block, and matches the 93 keys in
    // InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_wallet_transaction, LAYOUT_VIEWHOLDERWALLETTRANSACTION);
  }

  /**
   * Builds bindings for local ids 1 to 50 and assumes getDataBinder has already checked that the
   * tag is non-null. Each case accepts only the tag string of its own layout with the _0 suffix.
   * Any other tag throws IllegalArgumentException, and the message names the layout and the tag
   * received. An id without a case falls through to null.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int internalId, Object tag) {
    // Example: fragment_login is mapped to 34 in the static block, so this switch runs the
    // LAYOUT_FRAGMENTLOGIN case, and a tag of layout/fragment_login_0 yields a
    // FragmentLoginBinding.
    switch(internalId) {
      case  LAYOUT_ACTIVITYMAINECOMM: {
        // The literal stands on the left so that equals is called on the string and not on the
        // tag. Because tag is an Object, a non-String tag simply fails the comparison and reaches
        // the throw.
        if("layout/activity_main_ecomm_0".equals(tag)) {
          // The component is passed on as received, together with the single root view; no array
          // is built for layouts in this group.
          return new ActivityMainEcommBinding(component, view);
        }
        // A view tagged for a different layout, or for a variant with another suffix, ends here
        // with its actual tag in the message instead of yielding no binding.
        throw new IllegalArgumentException("The tag for activity_main_ecomm is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAINREVERIE: {
        if("layout/activity_main_ralvalor_0".equals(tag)) {
          return new ActivityMainRalvalorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main_ralvalor is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYONBOARDING: {
        if("layout/activity_onboarding_0".equals(tag)) {
          return new ActivityOnboardingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREVERIESTART: {
        if("layout/activity_ralvalor_start_0".equals(tag)) {
          return new ActivityRalvalorStartBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ralvalor_start is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTART: {
        if("layout/activity_start_0".equals(tag)) {
          return new ActivityStartBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
      }
      // The three button layouts hold ids 6 to 8. Each checks for its own tag, so a root tagged
      // for one button throws when it is looked up under another button's layout id.
      case  LAYOUT_BUTTONBLINKLINK: {
        if("layout/button_blink_link_0".equals(tag)) {
          return new ButtonBlinkLinkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for button_blink_link is invalid. Received: " + tag);
      }
      case  LAYOUT_BUTTONBLINKPRIMARY: {
        if("layout/button_blink_primary_0".equals(tag)) {
          return new ButtonBlinkPrimaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for button_blink_primary is invalid. Received: " + tag);
      }
      case  LAYOUT_BUTTONBLINKSECONDARY: {
        if("layout/button_blink_secondary_0".equals(tag)) {
          return new ButtonBlinkSecondaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for button_blink_secondary is invalid. Received: " + tag);
      }
      // The dialog layouts hold ids 9 to 20. Like every case in this method, each is built from
      // the single root view and compares against exactly one tag string.
      case  LAYOUT_DIALOGFRAGMENTADDRESSCAPTURE: {
        if("layout/dialog_fragment_address_capture_0".equals(tag)) {
          return new DialogFragmentAddressCaptureBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_address_capture is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRAGMENTADDRESSCONFIRMATION: {
        if("layout/dialog_fragment_address_confirmation_0".equals(tag)) {
          return new DialogFragmentAddressConfirmationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_address_confirmation is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRAGMENTCARTVIEW: {
        if("layout/dialog_fragment_cart_view_0".equals(tag)) {
          return new DialogFragmentCartViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_cart_view is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRAGMENTCHANGEPASSWORD: {
        if("layout/dialog_fragment_change_password_0".equals(tag)) {
          return new DialogFragmentChangePasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_change_password is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRAGMENTCONFIGURABLESEARCH: {
        if("layout/dialog_fragment_configurable_search_0".equals(tag)) {
          return new DialogFragmentConfigurableSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_configurable_search is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRAGMENTDEACTIVATEACCOUNT: {
        if("layout/dialog_fragment_deactivate_account_0".equals(tag)) {
          return new DialogFragmentDeactivateAccountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_deactivate_account is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRAGMENTFORGOTPASSWORD: {
        if("layout/dialog_fragment_forgot_password_0".equals(tag)) {
          return new DialogFragmentForgotPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_forgot_password is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRAGMENTOTPVERIFICATION: {
        if("layout/dialog_fragment_otp_verification_0".equals(tag)) {
          return new DialogFragmentOtpVerificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_otp_verification is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRAGMENTREFERRALCREDIT: {
        if("layout/dialog_fragment_referral_credit_0".equals(tag)) {
          return new DialogFragmentReferralCreditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_referral_credit is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRAGMENTRESETPASSWORD: {
        if("layout/dialog_fragment_reset_password_0".equals(tag)) {
          return new DialogFragmentResetPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_reset_password is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRAGMENTTOOMANYATTEMPTS: {
        if("layout/dialog_fragment_too_many_attempts_0".equals(tag)) {
          return new DialogFragmentTooManyAttemptsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_too_many_attempts is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRAGMENTUPDATEPROFILE: {
        if("layout/dialog_fragment_update_profile_0".equals(tag)) {
          return new DialogFragmentUpdateProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_update_profile is invalid. Received: " + tag);
      }
      // The account-creation screens hold ids 21 to 24. The tag text in each case must equal the
      // key in InnerLayoutIdLookup, or getLayoutId and this check stop agreeing on the same view.
      case  LAYOUT_FRAGMENTACCOUNTCREATE: {
        if("layout/fragment_account_create_0".equals(tag)) {
          return new FragmentAccountCreateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account_create is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTACCOUNTGENDERDOB: {
        if("layout/fragment_account_gender_dob_0".equals(tag)) {
          return new FragmentAccountGenderDobBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account_gender_dob is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTACCOUNTNAME: {
        if("layout/fragment_account_name_0".equals(tag)) {
          return new FragmentAccountNameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account_name is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTACCOUNTPHONEZIP: {
        if("layout/fragment_account_phone_zip_0".equals(tag)) {
          return new FragmentAccountPhoneZipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account_phone_zip is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUTHENTICATION: {
        if("layout/fragment_authentication_0".equals(tag)) {
          return new FragmentAuthenticationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_authentication is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHANGEREFILLDATE: {
        if("layout/fragment_change_refill_date_0".equals(tag)) {
          return new FragmentChangeRefillDateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_refill_date is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONFIRMPROCESSNOW: {
        if("layout/fragment_confirm_process_now_0".equals(tag)) {
          return new FragmentConfirmProcessNowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_confirm_process_now is invalid. Received: " + tag);
      }
      // Ids 28 to 31 are the ecomm screens; their tags follow the same layout name plus _0 pattern
      // as all others in this group.
      case  LAYOUT_FRAGMENTECOMMMEDDETAILS: {
        if("layout/fragment_ecomm_med_details_0".equals(tag)) {
          return new FragmentEcommMedDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ecomm_med_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTECOMMMEDICATIONS: {
        if("layout/fragment_ecomm_medications_0".equals(tag)) {
          return new FragmentEcommMedicationsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ecomm_medications is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTECOMMMORE: {
        if("layout/fragment_ecomm_more_0".equals(tag)) {
          return new FragmentEcommMoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ecomm_more is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTECOMMPHARMACY: {
        if("layout/fragment_ecomm_pharmacy_0".equals(tag)) {
          return new FragmentEcommPharmacyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ecomm_pharmacy is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINSURANCECHECK: {
        if("layout/fragment_insurance_check_0".equals(tag)) {
          return new FragmentInsuranceCheckBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_insurance_check is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLANDLINEERROR: {
        if("layout/fragment_landline_error_0".equals(tag)) {
          return new FragmentLandlineErrorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_landline_error is invalid. Received: " + tag);
      }
      // Trace: getLayoutId("layout/fragment_login_0") returns R.layout.fragment_login. The lookup
      // turns that into 34, and (34 - 1) / 50 = 0 selects this method. The tag then matches this
      // case, which returns a FragmentLoginBinding.
      case  LAYOUT_FRAGMENTLOGIN: {
        if("layout/fragment_login_0".equals(tag)) {
          return new FragmentLoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMANAGEAUTOREFILL: {
        if("layout/fragment_manage_auto_refill_0".equals(tag)) {
          return new FragmentManageAutoRefillBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manage_auto_refill is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMFACONFIRMATION: {
        if("layout/fragment_mfa_confirmation_0".equals(tag)) {
          return new FragmentMfaConfirmationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mfa_confirmation is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMFAMETHOD: {
        if("layout/fragment_mfa_method_0".equals(tag)) {
          return new FragmentMfaMethodBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mfa_method is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPATIENTPROFILE: {
        if("layout/fragment_patient_profile_0".equals(tag)) {
          return new FragmentPatientProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_patient_profile is invalid. Received: " + tag);
      }
      // The four rx screens hold ids 39 to 42 and all resolve in this method, since (42 - 1) / 50
      // = 0.
      case  LAYOUT_FRAGMENTRXCHECK: {
        if("layout/fragment_rx_check_0".equals(tag)) {
          return new FragmentRxCheckBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rx_check is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRXCONFIRMATION: {
        if("layout/fragment_rx_confirmation_0".equals(tag)) {
          return new FragmentRxConfirmationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rx_confirmation is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRXERROR: {
        if("layout/fragment_rx_error_0".equals(tag)) {
          return new FragmentRxErrorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rx_error is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRXLOOKUP: {
        if("layout/fragment_rx_lookup_0".equals(tag)) {
          return new FragmentRxLookupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rx_lookup is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCH: {
        if("layout/fragment_search_0".equals(tag)) {
          return new FragmentSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSIGNIN: {
        if("layout/fragment_sign_in_0".equals(tag)) {
          return new FragmentSignInBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sign_in is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUBMITDATECHANGE: {
        if("layout/fragment_submit_date_change_0".equals(tag)) {
          return new FragmentSubmitDateChangeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_date_change is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVERIFICATION: {
        if("layout/fragment_verification_0".equals(tag)) {
          return new FragmentVerificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_verification is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVERIFICATIONBYPASS: {
        if("layout/fragment_verification_bypass_0".equals(tag)) {
          return new FragmentVerificationBypassBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_verification_bypass is invalid. Received: " + tag);
      }
      // The item layouts 48 and 49 and the coupon banner 50 close this group; the next id, 51,
      // already belongs to internalGetViewDataBinding1.
      case  LAYOUT_ITEMBINDABLEPRICEITEM: {
        if("layout/item_bindable_price_item_0".equals(tag)) {
          return new ItemBindablePriceItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bindable_price_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPRICINGOPTION: {
        if("layout/item_pricing_option_0".equals(tag)) {
          return new ItemPricingOptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_pricing_option is invalid. Received: " + tag);
      }
      // 50 is the upper bound of this method's range; (50 - 1) / 50 = 0 keeps it here, and that is
      // why getDataBinder subtracts one before dividing.
      case  LAYOUT_LAYOUTCOUPONBANNER: {
        if("layout/layout_coupon_banner_0".equals(tag)) {
          return new LayoutCouponBannerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_coupon_banner is invalid. Received: " + tag);
      }
    }
    // This return is for an id with no case here, such as a constant added without a matching
    // case. getDataBinder only passes ids 1 to 50, and each of those has a case above.
    return null;
  }

  /**
   * Builds bindings for local ids 51 to 93 with the same tag rule as internalGetViewDataBinding0.
   * Two of its cases wrap the root view in an array because their bindings take View[]. An id
   * without a case returns null.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      // 51 is the lowest id that reaches this method, by (51 - 1) / 50 = 1.
      case  LAYOUT_TOOLBARBLINKBASIC: {
        if("layout/toolbar_blink_basic_0".equals(tag)) {
          return new ToolbarBlinkBasicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_blink_basic is invalid. Received: " + tag);
      }
      // Local id 52. The binding constructor for this layout takes an array, so the single root
      // view becomes a one-element array. The View[] overload of getDataBinder builds the same
      // class from all the views it receives.
      case  LAYOUT_VIEWCARTBUTTON: {
        if("layout/view_cart_button_0".equals(tag)) {
          // Only this case and view_system_message wrap the view; every other case in both group
          // methods passes the View itself.
          return new ViewCartButtonBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_cart_button is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWECOMMCART: {
        if("layout/view_ecomm_cart_0".equals(tag)) {
          return new ViewEcommCartBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_ecomm_cart is invalid. Received: " + tag);
      }
      // Local id 54, the second array-taking layout; its tag check is identical to the View[]
      // overload's case for it.
      case  LAYOUT_VIEWSYSTEMMESSAGE: {
        if("layout/view_system_message_0".equals(tag)) {
          return new ViewSystemMessageBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_system_message is invalid. Received: " + tag);
      }
      // The viewholder layouts start at 55 and run to the end at 93, so all of them are resolved
      // in this method.
      case  LAYOUT_VIEWHOLDERADDRESSSUGGESTION: {
        if("layout/viewholder_address_suggestion_0".equals(tag)) {
          return new ViewholderAddressSuggestionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_address_suggestion is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERAUTOREFILL: {
        if("layout/viewholder_auto_refill_0".equals(tag)) {
          return new ViewholderAutoRefillBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_auto_refill is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERAUTOREFILLACTION: {
        if("layout/viewholder_auto_refill_action_0".equals(tag)) {
          return new ViewholderAutoRefillActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_auto_refill_action is invalid. Received: " + tag);
      }
      // Ids 58 to 63 cover the cart rows; each has its own tag, so one row's view cannot be bound
      // under another row's layout id.
      case  LAYOUT_VIEWHOLDERCARTBANNER: {
        if("layout/viewholder_cart_banner_0".equals(tag)) {
          return new ViewholderCartBannerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_cart_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERCARTINSURANCE: {
        if("layout/viewholder_cart_insurance_0".equals(tag)) {
          return new ViewholderCartInsuranceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_cart_insurance is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERCARTMEDICATION: {
        if("layout/viewholder_cart_medication_0".equals(tag)) {
          return new ViewholderCartMedicationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_cart_medication is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERCARTNOINSURANCE: {
        if("layout/viewholder_cart_no_insurance_0".equals(tag)) {
          return new ViewholderCartNoInsuranceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_cart_no_insurance is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERCARTNOMEDICATIONS: {
        if("layout/viewholder_cart_no_medications_0".equals(tag)) {
          return new ViewholderCartNoMedicationsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_cart_no_medications is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERCARTTOTAL: {
        if("layout/viewholder_cart_total_0".equals(tag)) {
          return new ViewholderCartTotalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_cart_total is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERCHECKOUTSEARCH: {
        if("layout/viewholder_checkout_search_0".equals(tag)) {
          return new ViewholderCheckoutSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_checkout_search is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERCOLOSSEUMSEARCHHEADER: {
        if("layout/viewholder_colosseum_search_header_0".equals(tag)) {
          return new ViewholderColosseumSearchHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_colosseum_search_header is invalid. Received: " + tag);
      }
      // The confirmation rows hold ids 66 to 69; the expected tag repeats the layout name exactly
      // as it is keyed in InnerLayoutIdLookup.
      case  LAYOUT_VIEWHOLDERCONFIRMATIONDELIVERYADDRESS: {
        if("layout/viewholder_confirmation_delivery_address_0".equals(tag)) {
          return new ViewholderConfirmationDeliveryAddressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_confirmation_delivery_address is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERCONFIRMATIONDELIVERYSTATUS: {
        if("layout/viewholder_confirmation_delivery_status_0".equals(tag)) {
          return new ViewholderConfirmationDeliveryStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_confirmation_delivery_status is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERCONFIRMATIONHEADER: {
        if("layout/viewholder_confirmation_header_0".equals(tag)) {
          return new ViewholderConfirmationHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_confirmation_header is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERCONFIRMATIONMEDICATION: {
        if("layout/viewholder_confirmation_medication_0".equals(tag)) {
          return new ViewholderConfirmationMedicationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_confirmation_medication is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERINSURANCEDISCLAIMER: {
        if("layout/viewholder_insurance_disclaimer_0".equals(tag)) {
          return new ViewholderInsuranceDisclaimerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_insurance_disclaimer is invalid. Received: " + tag);
      }
      // Trace: viewholder_med_row maps to 71, and (71 - 1) / 50 = 1, so getDataBinder reaches this
      // case. A tag of layout/viewholder_med_row_0 returns a ViewholderMedRowBinding.
      case  LAYOUT_VIEWHOLDERMEDROW: {
        if("layout/viewholder_med_row_0".equals(tag)) {
          return new ViewholderMedRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_med_row is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERMFAHEADER: {
        if("layout/viewholder_mfa_header_0".equals(tag)) {
          return new ViewholderMfaHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_mfa_header is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERMFAITEM: {
        if("layout/viewholder_mfa_item_0".equals(tag)) {
          return new ViewholderMfaItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_mfa_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERORDERDETAILHEADER: {
        if("layout/viewholder_order_detail_header_0".equals(tag)) {
          return new ViewholderOrderDetailHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_order_detail_header is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERORDERDETAILITEM: {
        if("layout/viewholder_order_detail_item_0".equals(tag)) {
          return new ViewholderOrderDetailItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_order_detail_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERORDERDETAILTOTAL: {
        if("layout/viewholder_order_detail_total_0".equals(tag)) {
          return new ViewholderOrderDetailTotalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_order_detail_total is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERORDEROPTION: {
        if("layout/viewholder_order_option_0".equals(tag)) {
          return new ViewholderOrderOptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_order_option is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERPATIENTPROFILE: {
        if("layout/viewholder_patient_profile_0".equals(tag)) {
          return new ViewholderPatientProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_patient_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERPAYMENT: {
        if("layout/viewholder_payment_0".equals(tag)) {
          return new ViewholderPaymentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_payment is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERPAYMENTENTRY: {
        if("layout/viewholder_payment_entry_0".equals(tag)) {
          return new ViewholderPaymentEntryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_payment_entry is invalid. Received: " + tag);
      }
      // Local id 81. The tag and message use viewholder_payment_selector, while the object built
      // is ViewholderTalleNorBinding.
      case  LAYOUT_VIEWHOLDERPAYMENTSELECTOR: {
        if("layout/viewholder_payment_selector_0".equals(tag)) {
          return new ViewholderTalleNorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_payment_selector is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERPICKUPPHARMACY: {
        if("layout/viewholder_pickup_pharmacy_0".equals(tag)) {
          return new ViewholderPickupPharmacyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_pickup_pharmacy is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERREIMBURSEMENTCONSENT: {
        if("layout/viewholder_reimbursement_consent_0".equals(tag)) {
          return new ViewholderReimbursementConsentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_reimbursement_consent is invalid. Received: " + tag);
      }
      // Ids 84 and 85 use the ralvalor layout names in their tags, and the binding classes come
      // from the imports at the top.
      case  LAYOUT_VIEWHOLDERREVERIEMYMED: {
        if("layout/viewholder_ralvalor_my_med_0".equals(tag)) {
          return new ViewholderReverieMyMedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_ralvalor_my_med is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERREVERIEMYMEDPRICES: {
        if("layout/viewholder_ralvalor_my_med_prices_0".equals(tag)) {
          return new ViewholderRalvalorMyMedPricesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_ralvalor_my_med_prices is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERRXCONFIRMATION: {
        if("layout/viewholder_rx_confirmation_0".equals(tag)) {
          return new ViewholderRxConfirmationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_rx_confirmation is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERSHIPPINGADDRESS: {
        if("layout/viewholder_shipping_address_0".equals(tag)) {
          return new ViewholderShippingAddressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_shipping_address is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERSUMMARYHEADER: {
        if("layout/viewholder_summary_header_0".equals(tag)) {
          return new ViewholderSummaryHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_summary_header is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERSUMMARYMEDICATION: {
        if("layout/viewholder_summary_medication_0".equals(tag)) {
          return new ViewholderSummaryMedicationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_summary_medication is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERSUMMARYMESSAGE: {
        if("layout/viewholder_summary_message_0".equals(tag)) {
          return new ViewholderSummaryMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_summary_message is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERSUMMARYTOTAL: {
        if("layout/viewholder_summary_total_0".equals(tag)) {
          return new ViewholderSummaryTotalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_summary_total is invalid. Received: " + tag);
      }
      // Id 92. Like the other transaction-style row at 93, it takes the root view alone.
      case  LAYOUT_VIEWHOLDERTRANSACTION: {
        if("layout/viewholder_transaction_0".equals(tag)) {
          return new ViewholderTransactionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_transaction is invalid. Received: " + tag);
      }
      // 93 is the highest local id and the last case before the fall-through null.
      case  LAYOUT_VIEWHOLDERWALLETTRANSACTION: {
        if("layout/viewholder_wallet_transaction_0".equals(tag)) {
          return new ViewholderWalletTransactionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for viewholder_wallet_transaction is invalid. Received: " + tag);
      }
    }
    // This return is reached only by an id in 51 to 100 that has no case. All ids from 51 to 93
    // have cases above, so a new constant needs a case added here.
    return null;
  }

  /**
   * Each call returns a new list with new instances of three other mappers: the androidx base
   * adapters mapper, the core module's mapper and the mapper in the se.warting.signaturepad.view
   * package. This class holds no reference to them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three adds below; ArrayList grows on its own if a fourth were added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanrono.blinkandroid.core.DataBinderMapperImpl());
    result.add(new se.warting.signaturepad.view.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a binding for a single root view. An unknown layout id returns null, and a known one
   * goes through the tag check and the group methods.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an id never put in the static block, such as a layout from
    // another module. Those ids skip the tag read and end at return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the id is known to be in the table, so untagged views of other
      // layouts do not make this method throw.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be checked against its expected string. This
        // throws RuntimeException here, while a wrong tag throws IllegalArgumentException inside
        // the group methods.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split into groups of 50, one lookup method per group
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Worked: layout_coupon_banner is 50, (50 - 1) / 50 = 0, so method 0 handles it.
      // toolbar_blink_basic is 51, (51 - 1) / 50 = 1, so method 1 handles it. Without the minus
      // one, 50 would go to method 1, which has no case for it, and would return null.
      if(methodIndex == 0) {
        return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
      }
      // No branch exists for methodIndex 2 or more. Ids capped at 93 give at most 1, but an id
      // from 101 up would drop through to the null below.
      if(methodIndex == 1) {
        return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
      }
    }
    // Also reached when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Builds a binding from several root views. Only view_cart_button and view_system_message have
   * cases, and for any other layout this returns null even when the id is in the lookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below has an index to
    // read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the remaining views go to the binding constructor
      // without their tags being read here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // A known layout outside these two cases, such as fragment_login with local id 34, leaves
      // the switch and returns null rather than throwing.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWCARTBUTTON: {
          if("layout/view_cart_button_0".equals(tag)) {
            // Unlike the single-view path, the whole array is passed on as given.
            return new ViewCartButtonBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_cart_button is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSYSTEMMESSAGE: {
          if("layout/view_system_message_0".equals(tag)) {
            return new ViewSystemMessageBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_system_message is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown layout ids and for known ids without a case in the switch above.
    return null;
  }

  /**
   * Turns a tag string such as layout/fragment_login_0 into R.layout.fragment_login, which is the
   * reverse of the tag check in getDataBinder. The result is a resource id, not one of the local
   * ids 1 to 93.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gets 0 before the holder class is touched, so a null tag never triggers the
    // table's initialization.
    if (tag == null) {
      return 0;
    }
    // The first read of sKeys loads InnerLayoutIdLookup and runs its static block once. Later
    // calls only read the filled map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A tag not in the table, for example one ending in a suffix other than _0, gives null and
    // therefore 0; unboxing happens only when a value was found.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name of the BR field whose int value equals localId, or null when SparseArray.get
   * finds no such key. The first call pays for the reflection scan in InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * BR property names by id, read from the BR constants.
   */
  private static class InnerBrLookup {
    /**
     * Keys are field values and entries are names. If two fields shared a value, only the name put
     * last would remain, and Class.getFields does not promise any order.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>();

    static {
      // getFields lists public fields, including inherited ones. Reading each with getInt(null)
      // uses no instance, which only works for static fields of an int-convertible type.
      for (java.lang.reflect.Field field : BR.class.getFields()) {
        try {
          // Each put stores the field's current int value against its simple name; the class name
          // is not included.
          sKeys.put(field.getInt(null), field.getName());
        } catch (IllegalAccessException e) {
          // A checked exception cannot leave a static initializer, so it is wrapped. An exception
          // here surfaces as ExceptionInInitializerError on the first use of sKeys, and later uses
          // get NoClassDefFoundError.
          throw new IllegalStateException(e);
        }
      }
    }
  }

  /**
   * Holds the tag-to-resource table for getLayoutId. As a nested class it is initialized on first
   * use, not when DataBinderMapperImpl loads, so the 93 string puts cost nothing until a tag is
   * looked up.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Sized for its 93 entries. Each key is a layout name plus the _0 suffix that the group
     * methods compare against, so the strings here and there must match character for character.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(93);

    static {
      // Values are R.layout ids rather than local ids. A caller can pass the result of getLayoutId
      // to getDataBinder, which maps it to a local id again.
      sKeys.put("layout/activity_main_ecomm_0", R.layout.activity_main_ecomm);
      sKeys.put("layout/activity_main_ralvalor_0", R.layout.activity_main_ralvalor);
      sKeys.put("layout/activity_onboarding_0", R.layout.activity_onboarding);
      sKeys.put("layout/activity_ralvalor_start_0", R.layout.activity_ralvalor_start);
      sKeys.put("layout/activity_start_0", R.layout.activity_start);
      sKeys.put("layout/button_blink_link_0", R.layout.button_blink_link);
      sKeys.put("layout/button_blink_primary_0", R.layout.button_blink_primary);
      sKeys.put("layout/button_blink_secondary_0", R.layout.button_blink_secondary);
      sKeys.put("layout/dialog_fragment_address_capture_0", R.layout.dialog_fragment_address_capture);
      sKeys.put("layout/dialog_fragment_address_confirmation_0", R.layout.dialog_fragment_address_confirmation);
      sKeys.put("layout/dialog_fragment_cart_view_0", R.layout.dialog_fragment_cart_view);
      sKeys.put("layout/dialog_fragment_change_password_0", R.layout.dialog_fragment_change_password);
      sKeys.put("layout/dialog_fragment_configurable_search_0", R.layout.dialog_fragment_configurable_search);
      sKeys.put("layout/dialog_fragment_deactivate_account_0", R.layout.dialog_fragment_deactivate_account);
      sKeys.put("layout/dialog_fragment_forgot_password_0", R.layout.dialog_fragment_forgot_password);
      sKeys.put("layout/dialog_fragment_otp_verification_0", R.layout.dialog_fragment_otp_verification);
      sKeys.put("layout/dialog_fragment_referral_credit_0", R.layout.dialog_fragment_referral_credit);
      sKeys.put("layout/dialog_fragment_reset_password_0", R.layout.dialog_fragment_reset_password);
      sKeys.put("layout/dialog_fragment_too_many_attempts_0", R.layout.dialog_fragment_too_many_attempts);
      sKeys.put("layout/dialog_fragment_update_profile_0", R.layout.dialog_fragment_update_profile);
      sKeys.put("layout/fragment_account_create_0", R.layout.fragment_account_create);
      sKeys.put("layout/fragment_account_gender_dob_0", R.layout.fragment_account_gender_dob);
      sKeys.put("layout/fragment_account_name_0", R.layout.fragment_account_name);
      sKeys.put("layout/fragment_account_phone_zip_0", R.layout.fragment_account_phone_zip);
      sKeys.put("layout/fragment_authentication_0", R.layout.fragment_authentication);
      sKeys.put("layout/fragment_change_refill_date_0", R.layout.fragment_change_refill_date);
      sKeys.put("layout/fragment_confirm_process_now_0", R.layout.fragment_confirm_process_now);
      sKeys.put("layout/fragment_ecomm_med_details_0", R.layout.fragment_ecomm_med_details);
      sKeys.put("layout/fragment_ecomm_medications_0", R.layout.fragment_ecomm_medications);
      sKeys.put("layout/fragment_ecomm_more_0", R.layout.fragment_ecomm_more);
      sKeys.put("layout/fragment_ecomm_pharmacy_0", R.layout.fragment_ecomm_pharmacy);
      sKeys.put("layout/fragment_insurance_check_0", R.layout.fragment_insurance_check);
      sKeys.put("layout/fragment_landline_error_0", R.layout.fragment_landline_error);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/fragment_manage_auto_refill_0", R.layout.fragment_manage_auto_refill);
      sKeys.put("layout/fragment_mfa_confirmation_0", R.layout.fragment_mfa_confirmation);
      sKeys.put("layout/fragment_mfa_method_0", R.layout.fragment_mfa_method);
      sKeys.put("layout/fragment_patient_profile_0", R.layout.fragment_patient_profile);
      sKeys.put("layout/fragment_rx_check_0", R.layout.fragment_rx_check);
      sKeys.put("layout/fragment_rx_confirmation_0", R.layout.fragment_rx_confirmation);
      sKeys.put("layout/fragment_rx_error_0", R.layout.fragment_rx_error);
      sKeys.put("layout/fragment_rx_lookup_0", R.layout.fragment_rx_lookup);
      sKeys.put("layout/fragment_search_0", R.layout.fragment_search);
      sKeys.put("layout/fragment_sign_in_0", R.layout.fragment_sign_in);
      sKeys.put("layout/fragment_submit_date_change_0", R.layout.fragment_submit_date_change);
      sKeys.put("layout/fragment_verification_0", R.layout.fragment_verification);
      sKeys.put("layout/fragment_verification_bypass_0", R.layout.fragment_verification_bypass);
      sKeys.put("layout/item_bindable_price_item_0", R.layout.item_bindable_price_item);
      sKeys.put("layout/item_pricing_option_0", R.layout.item_pricing_option);
      sKeys.put("layout/layout_coupon_banner_0", R.layout.layout_coupon_banner);
      // Order is irrelevant in a HashMap; the entries only mirror the static block above so that
      // the tables are easy to compare.
      sKeys.put("layout/toolbar_blink_basic_0", R.layout.toolbar_blink_basic);
      sKeys.put("layout/view_cart_button_0", R.layout.view_cart_button);
      sKeys.put("layout/view_ecomm_cart_0", R.layout.view_ecomm_cart);
      sKeys.put("layout/view_system_message_0", R.layout.view_system_message);
      sKeys.put("layout/viewholder_address_suggestion_0", R.layout.viewholder_address_suggestion);
      sKeys.put("layout/viewholder_auto_refill_0", R.layout.viewholder_auto_refill);
      sKeys.put("layout/viewholder_auto_refill_action_0", R.layout.viewholder_auto_refill_action);
      sKeys.put("layout/viewholder_cart_banner_0", R.layout.viewholder_cart_banner);
      sKeys.put("layout/viewholder_cart_insurance_0", R.layout.viewholder_cart_insurance);
      sKeys.put("layout/viewholder_cart_medication_0", R.layout.viewholder_cart_medication);
      sKeys.put("layout/viewholder_cart_no_insurance_0", R.layout.viewholder_cart_no_insurance);
      sKeys.put("layout/viewholder_cart_no_medications_0", R.layout.viewholder_cart_no_medications);
      sKeys.put("layout/viewholder_cart_total_0", R.layout.viewholder_cart_total);
      sKeys.put("layout/viewholder_checkout_search_0", R.layout.viewholder_checkout_search);
      sKeys.put("layout/viewholder_colosseum_search_header_0", R.layout.viewholder_colosseum_search_header);
      sKeys.put("layout/viewholder_confirmation_delivery_address_0", R.layout.viewholder_confirmation_delivery_address);
      sKeys.put("layout/viewholder_confirmation_delivery_status_0", R.layout.viewholder_confirmation_delivery_status);
      sKeys.put("layout/viewholder_confirmation_header_0", R.layout.viewholder_confirmation_header);
      sKeys.put("layout/viewholder_confirmation_medication_0", R.layout.viewholder_confirmation_medication);
      sKeys.put("layout/viewholder_insurance_disclaimer_0", R.layout.viewholder_insurance_disclaimer);
      sKeys.put("layout/viewholder_med_row_0", R.layout.viewholder_med_row);
      sKeys.put("layout/viewholder_mfa_header_0", R.layout.viewholder_mfa_header);
      sKeys.put("layout/viewholder_mfa_item_0", R.layout.viewholder_mfa_item);
      sKeys.put("layout/viewholder_order_detail_header_0", R.layout.viewholder_order_detail_header);
      sKeys.put("layout/viewholder_order_detail_item_0", R.layout.viewholder_order_detail_item);
      sKeys.put("layout/viewholder_order_detail_total_0", R.layout.viewholder_order_detail_total);
      sKeys.put("layout/viewholder_order_option_0", R.layout.viewholder_order_option);
      sKeys.put("layout/viewholder_patient_profile_0", R.layout.viewholder_patient_profile);
      sKeys.put("layout/viewholder_payment_0", R.layout.viewholder_payment);
      sKeys.put("layout/viewholder_payment_entry_0", R.layout.viewholder_payment_entry);
      // This key leads to R.layout.viewholder_payment_selector, whose local id 81 selects the case
      // that builds ViewholderTalleNorBinding.
      sKeys.put("layout/viewholder_payment_selector_0", R.layout.viewholder_payment_selector);
      sKeys.put("layout/viewholder_pickup_pharmacy_0", R.layout.viewholder_pickup_pharmacy);
      sKeys.put("layout/viewholder_reimbursement_consent_0", R.layout.viewholder_reimbursement_consent);
      sKeys.put("layout/viewholder_ralvalor_my_med_0", R.layout.viewholder_ralvalor_my_med);
      sKeys.put("layout/viewholder_ralvalor_my_med_prices_0", R.layout.viewholder_ralvalor_my_med_prices);
      sKeys.put("layout/viewholder_rx_confirmation_0", R.layout.viewholder_rx_confirmation);
      sKeys.put("layout/viewholder_shipping_address_0", R.layout.viewholder_shipping_address);
      sKeys.put("layout/viewholder_summary_header_0", R.layout.viewholder_summary_header);
      sKeys.put("layout/viewholder_summary_medication_0", R.layout.viewholder_summary_medication);
      sKeys.put("layout/viewholder_summary_message_0", R.layout.viewholder_summary_message);
      sKeys.put("layout/viewholder_summary_total_0", R.layout.viewholder_summary_total);
      sKeys.put("layout/viewholder_transaction_0", R.layout.viewholder_transaction);
      // The last of the 93 keys. A layout added to the lookup table but not here would still bind,
      // yet getLayoutId would return 0 for its tag.
      sKeys.put("layout/viewholder_wallet_transaction_0", R.layout.viewholder_wallet_transaction);
    }
  }
}

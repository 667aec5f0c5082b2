/*
 * Fetches the account's site settings from the CDN domain and parses the returned JSON array of id
 * and value entries into this instance's flags. It stores those flags as app-level preferences,
 * then decides whether the connection may go on. Only a certificate failure or a failed minimum
 * SDK version check stops the flow. Other fetch errors, an empty body or a parse failure still
 * report success. The flags are fields, so one instance carries values from one run into the next.
 */
package app.task;

import android.text.TextUtils;

import accounts.AccountsController;

import com.liveperson.infra.f_2;
import com.liveperson.infra.h_2;

import connection.ConnectionParams;

import controller.ErrorReason;
import controller.ErrorType;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import logging.Logger;

import model.PerformanceTimer;

import network.SiteSettingsRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import preferences.PreferenceManager;

import versions.SdkVersionChecker;

/**
 * This task is responsible for:
 * <p>
 * 1.} Fetching site settings from CDN.
 * 2.} Client side site settings parsing.
 * 3.} Enabling/Disabling photo sharing feature accordingly.
 */
public class SiteSettingsFetcherTask extends Task {
    private static final String TAG = "SiteSettingsFetcherTask";
    /**
     * Default used when the settings do not mention the key. Photo sharing is also reset to true
     * at the start of every parse, while the other flags keep any value set by an earlier parse on
     * the same instance.
     */
    private boolean photoSharingEnabled = true; // default value
    /**
     * Null means the settings gave no minimum version. onSuccess clears it before each parse so
     * that a value from an earlier run is never checked.
     */
    private String minSdkVersion;
    /**
     * Stays null unless the settings contain the event manager domain entry, and is stored as it
     * is, null included.
     */
    private String eventManagerDomain;
    private boolean audioSharingEnabled = true;
    private boolean sdkAnalyticsEnabled = true;
    private boolean transcendentMessagesEnabled = true;
    private boolean thumbnailBlurEnabled = false;

    private final AccountsController accountsController;

    public SiteSettingsFetcherTask(AccountsController accountsController) {
        this.accountsController = accountsController;
    }

    @Override
    public void execute() {

        Logger.INSTANCE.debug(TAG, "Running site settings check task...");

        PerformanceTimer.startSiteSettings();

        String acCdnDomain = accountsController.getServiceUrl(brandId, "acCdnDomain");
        List<String> accountIds = accountsController.getAccountIds(brandId);

        new SiteSettingsRequest(acCdnDomain, brandId, accountIds, new f_2<String, Exception>() {
            @Override
            public void onError(Exception exception) {
                // A peer certificate failure is the only fetch error that stops the connection; it
                // is reported as an invalid certificate.
                if (exception instanceof SSLPeerUnverifiedException) {
                    callback.onTaskError(ErrorType.INVALID_CERTIFICATE, ErrorReason.INVALID_CERTIFICATE, exception);
                } else {
                    // error fetching site settings
                    callback.onTaskSuccess();
                }
            }

            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    minSdkVersion = null;
                    // Preferences are written only when the whole array parses. On a JSON error
                    // nothing is stored, but flags or a minimum version read before the error stay
                    // set and are still used below.
                    if (parseConfigurationData(data)) {
                        Logger.INSTANCE.debug(TAG, "onSuccess: Got photo sharing enable value from site settings: " + photoSharingEnabled);
                    } else {
                        Logger.INSTANCE.warn(TAG, "onSuccess: Cannot get photo sharing enable value from site settings. Use default (true)");
                    }
                    // Check our SDK against min value from site-settings if exist
                    if (minSdkVersion != null) {
                        Logger.INSTANCE.debug(TAG, "onSuccess: Checking SDK version against version from site-settings");
                        // The cached connection params receive the minimum version before the
                        // check, so it is recorded even when the check then fails.
                        ConnectionParams connectionCacheParams = accountsController.getConnectionParams(brandId);
                        if (connectionCacheParams != null) {
                            connectionCacheParams.updateMinSdkVersion(minSdkVersion);
                        } else {
                            Logger.INSTANCE.debug(TAG, "onSuccess: did not get connection cache params for brand with id: " + brandId);
                        }
                        // When the check fails, the task ends with a VERSION error and returns
                        // early, so the site settings timer is not ended and success is not
                        // reported.
                        boolean isValidVersion = SdkVersionChecker.isValidSdkVersion(minSdkVersion);
                        if (!isValidVersion) {
                            // stop connecting with a version error
                            String errMsg = "Current SDK version is smaller than the one from the server ("+minSdkVersion+"). SDK will not connect. Please upgrade SDK. ";
                            callback.onTaskError(ErrorType.VERSION, ErrorReason.INVALID_SDK_VERSION, new Exception(errMsg));
                            return;
                        }
                    } else {
                        Logger.INSTANCE.warn(TAG, "onSuccess: did not get min SDK version from site-settings. Ignore and continue as usual");
                    }
                    // Reached when there is no minimum version or when it passes the check.
                    PerformanceTimer.endSiteSettings();
                    callback.onTaskSuccess();
                } else {
                    // Nothing to read: the connection goes on without updated settings.
                    callback.onTaskSuccess();
                }
            }
        }).execute();
    }

    /**
     * Parses the site-settings and acquires corresponding values against the property which we are interested about,
     * such as photo sharing enable flag or min SDK version.
     *
     * @param jsonString Json string containing the config from the server-side.
     */
    private boolean parseConfigurationData(String jsonString) {
        try {
            // Always set default enable value in case property value does not exist from site settings data.
            photoSharingEnabled = true;
            JSONArray jsonarray = new JSONArray(jsonString);
            // Entries are matched by id without regard to case, and entries with other ids are
            // skipped. An entry with no "id", or a matched entry with no propertyValue or value,
            // throws JSONException and abandons the rest of the array.
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObject = jsonarray.getJSONObject(i);
                String id = jsonObject.getString("id");
                if (id.equalsIgnoreCase("messaging.file.sharing.enabled")) {
                    JSONObject propertyValue = jsonObject.getJSONObject("propertyValue");
                    String enabled = propertyValue.getString("value");
                    // Example:
                    // {"id":"messaging.file.sharing.enabled","propertyValue":{"value":"FALSE"}}
                    // turns photo sharing off. Any value other than "false" leaves it at true.
                    if (enabled.equalsIgnoreCase("false")) {
                        photoSharingEnabled = false;
                        Logger.INSTANCE.debug(TAG, "parseConfigurationData: photo sharing is disabled in SiteSettings");
                    }
                } else if (id.equalsIgnoreCase("messaging.audio.sharing.enabled")) {
                    JSONObject propertyValue = jsonObject.getJSONObject("propertyValue");
                    String enabled = propertyValue.getString("value");
                    // Only "true" or "false" change audio sharing; any other value keeps the
                    // current flag.
                    if (enabled.equalsIgnoreCase("false")) {
                        audioSharingEnabled = false;
                    } else if (enabled.equalsIgnoreCase("true")) {
                        audioSharingEnabled = true;
                    }
                    Logger.INSTANCE.debug(TAG, "parseConfigurationData: audio sharing is enabled in SiteSettings = " + audioSharingEnabled);
                } else if (id.equalsIgnoreCase("messaging.android.sdk.min.version")) {
                    JSONObject propertyValue = jsonObject.getJSONObject("propertyValue");
                    minSdkVersion = propertyValue.getString("value");
                    Logger.INSTANCE.debug(TAG, "onSuccess: minSdkVersion from site-settings: " + minSdkVersion);
                } else if (id.equalsIgnoreCase("messaging.android.sdk.analytics.enabled")) {
                    JSONObject propertyValue = jsonObject.getJSONObject("propertyValue");
                    String enabled = propertyValue.getString("value");
                    // Analytics can only be switched off here, never back on, within one instance.
                    if (enabled.equalsIgnoreCase("false")) {
                        sdkAnalyticsEnabled = false;
                        Logger.INSTANCE.debug(TAG, "parseConfigurationData: sdk analytics is disabled in SiteSettings");
                    }
                } else if (id.equalsIgnoreCase("messaging.sdk.event.manager.domain")) {
                    JSONObject propertyValue = jsonObject.getJSONObject("propertyValue");
                    eventManagerDomain = propertyValue.getString("value");
                } else if (id.equalsIgnoreCase("le.site.cobrowse.controllerBotPreferredForSystemMessages")) {
                    JSONObject propertyValue = jsonObject.getJSONObject("propertyValue");
                    String isTranscendent = propertyValue.getString("value");
                    transcendentMessagesEnabled = isTranscendent.equalsIgnoreCase("false");
                    Logger.INSTANCE.debug(TAG, "enableTranscendentMessages: " + transcendentMessagesEnabled);
                } else if (id.equalsIgnoreCase("messaging.file.sharing.blurThumbnails")) {
                    JSONObject propertyValue = jsonObject.getJSONObject("propertyValue");
                    String blurOn = propertyValue.getString("value");
                    // Blur starts false and can only be switched on here.
                    if (blurOn.equalsIgnoreCase("true")) {
                        thumbnailBlurEnabled = true;
                        Logger.INSTANCE.debug(TAG, "parseConfigurationData: File sharing thumbnail blur is enabled in SiteSettings");
                    }
                }
            }
            Logger.INSTANCE.debug(TAG, "onSuccess: site settings enablePhotoSharing is: " + photoSharingEnabled);
        } catch (JSONException e) {
            Logger.INSTANCE.warnWithException(TAG, "parseConfigurationData: error fetching photo sharing enabled from site settings. Use default (true)", e);
            return false;
        }
        // persist the parsed settings
        PreferenceManager.getInstance().setBooleanValue("site_settings_photo_sharing_enabled_preference_key", "appLevelPreferences", photoSharingEnabled);
        PreferenceManager.getInstance().setBooleanValue("site_settings_voice_sharing_enabled_preference_key", "appLevelPreferences", audioSharingEnabled);
        PreferenceManager.getInstance().setBooleanValue("site_settings_sdk_analytics_enabled_preference_key", "appLevelPreferences", sdkAnalyticsEnabled);
        PreferenceManager.getInstance().setBooleanValue("enable_transcendent_messages_preference_key", "appLevelPreferences", transcendentMessagesEnabled);
        PreferenceManager.getInstance().setStringValue("site_settings_event_manager_domain_preference_key", "appLevelPreferences", eventManagerDomain);
        PreferenceManager.getInstance().setBooleanValue("site_settings_thumbnail_blur_enabled_preference_key", "appLevelPreferences", thumbnailBlurEnabled);

        h_2.instance.d().o(sdkAnalyticsEnabled);
        return true;
    }

    @Override
    public String getTaskName() {
        return TAG;
    }
}

/*
 * For brands whose authentication type is unauthenticated, makes sure the brand account has a
 * connector id before the flow continues. The id is taken from the monitoring session's visitor id
 * when there is one. Failing that, a stored id is kept; otherwise an engagement request is made
 * and the first returned engagement's connector id is used. Other auth types pass straight
 * through. Missing auth params, uninitialized monitoring, request errors and null response data
 * all end in an IDP error.
 */
package app.task;

import android.text.TextUtils;

import accounts.AccountsController;

import auth.AuthType;
import auth.AuthenticationParams;

import callbacks.EngagementCallback;
import callbacks.MonitoringError;

import com.liveperson.infra.h_2;

import controller.ErrorReason;
import controller.ErrorType;

import engagement.EngagementDetails;
import engagement.EntryPoint;

import errors.ErrorCode;

import java.util.Collections;
import java.util.List;

import logging.Logger;

import model.BrandAccount;

import monitoring.MonitoringFactory;

import results.EngagementResponse;

import session.MonitoringSession;

public class UnAuthGetEngagementTask extends Task {

    /**
     * Source of both the auth params and the brand account; the connector id is set on the account
     * object it returns.
     */
    private AccountsController brandStore;


    public UnAuthGetEngagementTask(AccountsController brandStore) {
        this.brandStore = brandStore;
    }


    /**
     * Has a side effect: when the account exists and the session has a visitor id, that id is
     * written as the account's connector id and no fetch is needed. Returns true when the account
     * is missing, or when there is no visitor id and the stored connector id is null or empty.
     */
    private boolean shouldFetchConnectorId() {
        MonitoringSession session = MonitoringFactory.INSTANCE.getSessionManager().getSession();
        String visitorId = session != null ? session.getVisitorId() : null;
        BrandAccount brand = brandStore.getAccount(brandId);
        if (brand == null) {
            return true;
        }
        if (visitorId == null) {
            return TextUtils.isEmpty(brand.getConnectorId());
        }
        brand.setConnectorId(visitorId);
        return false;
    }

    @Override
    public void execute() {
        AuthenticationParams params = brandStore.getAuthParams(brandId);
        if (params != null) {
            Logger.INSTANCE.debug("UnAuthGetEngagementTask", "Running GetEngagement task, relevant only if auth type is UnAuth. current type: " + params.getAuthType());
            if (params.getAuthType() != AuthType.UN_AUTH) {
                callback.onTaskSuccess();
                return;
            }
            if (MonitoringFactory.INSTANCE.isInitialized()) {
                if (shouldFetchConnectorId()) {
                    MonitoringFactory.INSTANCE.getEngagement(h_2.instance.e(), Collections.singletonList(new EntryPoint()), null, new EngagementCallback() {
                        @Override
                        public void onSuccess(EngagementResponse response) {
                            try {
                                List<EngagementDetails> connectors = response.getEngagementDetails();
                                // An empty list still reports success and leaves the connector id
                                // unchanged. When several engagements come back, only the first
                                // one's connector id is used.
                                if (!connectors.isEmpty()) {
                                    String connectorIdentity = connectors.get(0).getConnectorId();
                                    BrandAccount brand = brandStore.getAccount(brandId);
                                    if (brand != null) {
                                        brand.setConnectorId(connectorIdentity);
                                    }
                                }
                                callback.onTaskSuccess();
                            } catch (NullPointerException e) {
                                callback.onTaskError(ErrorType.IDP, ErrorReason.IDP, e);
                            }
                        }

                        @Override
                        public void onError(MonitoringError request, Exception e) {
                            callback.onTaskError(ErrorType.IDP, ErrorReason.IDP, e);
                        }
                    });
                } else {
                    Logger.INSTANCE.debug("UnAuthGetEngagementTask", "Type is UnAuth and we already have connector id");
                    callback.onTaskSuccess();
                }
            } else {
                // Without initialized monitoring there is no way to obtain a connector id, so the
                // unauthenticated flow fails here instead of continuing.
                Exception e = new Exception(brandId + ": UnAuth flow, monitoring isn't initialized. " +
                        "Are you missing 'app install id' in LivePerson.init? ");
                Logger.INSTANCE.error("UnAuthGetEngagementTask", ErrorCode.ERR_000000D8, "MonitoringFactory is not initialized.", e);
                callback.onTaskError(ErrorType.IDP, ErrorReason.IDP, e);
            }
        } else {
            Logger.INSTANCE.debug("UnAuthGetEngagementTask", "getLPAuthenticationParams: getLPAuthenticationParams returns null for brand with id: " + brandId);
            // Missing auth params count as a failure rather than a pass-through, reported with a
            // new NullPointerException as the cause.
            callback.onTaskError(ErrorType.IDP, ErrorReason.IDP, new NullPointerException());
        }
    }

    @Override
    public String getTaskName() {
        return "UnAuthGetEngagementTask";
    }
}

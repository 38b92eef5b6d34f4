/*
 * The constructor starts the OAID SDK and passes the OAID to the updater only when the SDK reports
 * support and supplies a non-null id; otherwise the updater is never called. Nothing is stored
 * here, so the caller keeps the id.
 */
package com.wellavan.tools;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Asks the OAID SDK for the device's OAID and hands it on once there is one.
 */
public class OaidHelper {

    /**
     * Implemented by the creator; it receives only non-null ids and may never be called at all.
     */
    public interface AppIdsUpdater {
        void OnIdsAvailable(String oaid);
    }

    public OaidHelper(Context context, final AppIdsUpdater updater) {
        MdidSdkHelper.InitSdk(context, false, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                String oaid = isSupport && supplier != null ? supplier.getOAID() : null;
                if (oaid != null) {
                    updater.OnIdsAvailable(oaid);
                }
            }
        });
    }
}

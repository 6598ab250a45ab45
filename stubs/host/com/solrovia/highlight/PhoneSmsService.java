// Stand-in for the phone's SMS service ("isms"), which the host (Robolectric) doesn't have; not the app's code.
package com.solrovia.highlight;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ISmsImplBase;

import org.robolectric.shadows.ShadowServiceManager;

/** Answers the calls that dividing a message makes, as a device's SMS service does; the host's ShadowSmsManager records the sends. */
public final class PhoneSmsService {
    /** Registers the service under "isms" for the running app or test. */
    public static void register() {
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISmsImplBase() {
            @Override
            public int getPreferredSmsSubscription() {
                // Always subscription 1, where a device's service returns the user's preferred
                // one.
                return 1;
            }

            @Override
            public boolean isImsSmsSupportedForSubscriber(int subId) {
                return false;
            }
        });
    }
}

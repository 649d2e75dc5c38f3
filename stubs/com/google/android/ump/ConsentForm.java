// Stand-in for the User Messaging Platform consent SDK (not served here): the update succeeds and consent is granted with no form.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}

// Stand-in for the User Messaging Platform consent SDK (not served here): the update succeeds and consent is granted with no form.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}

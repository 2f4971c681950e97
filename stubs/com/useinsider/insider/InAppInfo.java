// Stand-in for the Insider SDK's in-app ids (not served by any registry): f = in-app id, d = variant id.
package com.useinsider.insider;

public class InAppInfo {
    public String f;
    public String d;

    public InAppInfo(String inappId, String variantId) {
        this.f = inappId;
        this.d = variantId;
    }
}

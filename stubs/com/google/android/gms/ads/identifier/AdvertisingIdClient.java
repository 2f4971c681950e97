// Stand-in for Play services' advertising-id client (not served by any registry): no ad service here, so no id.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        return new Info();
    }

    public static final class Info {
        public String getId() {
            return null;
        }
    }
}

// Stand-in for the Insider SDK's facade (not served by any registry): keeps in memory what the app hands it.
package com.useinsider.insider;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Insider {
    public static Insider Instance = new Insider();

    public final List<Throwable> exceptions = new CopyOnWriteArrayList<>();
    public final List<Map<String, Integer>> pushLogs = new CopyOnWriteArrayList<>();
    /** Each entry maps the given id keys to the intent's string extras under them. */
    public final List<Map<String, String>> interactiveLogs = new CopyOnWriteArrayList<>();
    public final List<InsiderEvent> events = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> recommendationLogs = new CopyOnWriteArrayList<>();
    /** Each entry is {inappId, variantId}. */
    public final List<String[]> blockedInapps = new CopyOnWriteArrayList<>();
    /** Each entry is {key, product}. */
    public final List<Object[]> productActions = new CopyOnWriteArrayList<>();
    public final List<List<String>> tagLists = new CopyOnWriteArrayList<>();
    /** Response bodies handed over by the identity request. */
    public final List<String> identityResponses = new CopyOnWriteArrayList<>();

    /** False while the SDK may not act (e.g. not initialised). */
    public volatile boolean proceed = true;
    public volatile boolean frozen;

    public void putException(Throwable e) {
        exceptions.add(e);
    }

    public boolean shouldProceed() {
        return proceed;
    }

    public boolean isSdkFrozen() {
        return frozen;
    }

    public void putPushLog(Map<String, Integer> log) {
        if (log != null) {
            pushLogs.add(new HashMap<>(log));
        }
    }

    public void putInteractiveLog(Intent intent, String campaignIdKey, String campaignTypeKey, String variantIdKey) {
        Map<String, String> log = new HashMap<>();
        for (String key : new String[] {campaignIdKey, campaignTypeKey, variantIdKey}) {
            log.put(key, intent.getStringExtra(key));
        }
        interactiveLogs.add(log);
    }

    public InsiderEvent tagEvent(String name) {
        return new InsiderEvent(this, name);
    }

    public void putRecommendationLog(Map<String, Object> log) {
        recommendationLogs.add(log);
    }

    public void logBlockedInapp(String inappId, String variantId) {
        blockedInapps.add(new String[] {inappId, variantId});
    }

    /** Records an action (the key) done on a product. */
    public static void c(Insider insider, String key, InsiderProduct product) {
        insider.productActions.add(new Object[] {key, product});
    }

    /** Records a list of tags handed over together. */
    public static void d(Insider insider, String[] values) {
        insider.tagLists.add(new ArrayList<>(Arrays.asList(values)));
    }
}

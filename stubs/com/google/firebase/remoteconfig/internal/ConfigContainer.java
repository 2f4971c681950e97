// Stand-in for Firebase Remote Config's ConfigContainer (not served by any registry): a fetched set of values.
package com.google.firebase.remoteconfig.internal;

public class ConfigContainer {
}

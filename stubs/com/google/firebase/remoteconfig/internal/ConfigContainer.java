// Stand-in for Firebase Remote Config's ConfigContainer (not served by any registry): one fetched set of
// config values, handed on as it is.
package com.google.firebase.remoteconfig.internal;

public class ConfigContainer {
}

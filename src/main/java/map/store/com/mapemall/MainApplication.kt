package map.store.com.mapemall

import android.app.Application
import graphsdk.SdkSettings

/** The app's process start: sets up the SDK with the app id from the app's resources. */
class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        SdkSettings.sdkInitialize(this, getString(R.string.app_id))
    }
}

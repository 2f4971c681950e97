/*
 * Flutter plugin that routes calls on the "contacts" method channel to group insert, update and
 * delete actions, and answers notImplemented for any other method. Attaching stores the content
 * resolver and registers this plugin as the handler; detaching unregisters it and cancels the
 * coroutine scope.
 */
package contacts

import android.content.ContentResolver
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class ContactsPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Main-thread scope; it is cancelled on detach, and coroutines launched in it after that no
     * longer run.
     */
    val CoroutineScope: CoroutineScope = MainScope()
    private var channel: MethodChannel? = null

    companion object {
        const val CHANNEL = "contacts"
        /**
         * Set on attach from the application context and left in place after detach.
         */
        var contentResolver: ContentResolver? = null
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        contentResolver = binding.applicationContext.contentResolver
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        CoroutineScope.cancel()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "insertGroup" -> GroupInsertAction(call, this, result).run()
            "updateGroup" -> GroupUpdateAction(call, this, result).run()
            "deleteGroup" -> GroupDeleteAction(call, this, result).run()
            else -> result.notImplemented()
        }
    }
}

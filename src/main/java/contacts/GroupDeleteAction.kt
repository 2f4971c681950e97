/*
 * Deletes one contact group named in a Flutter method call. It reads the id from the first
 * argument map, applies a single-operation batch through the plugin's shared content resolver,
 * then answers the call with null on the main thread.
 */
package contacts

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GroupDeleteAction(
    val call: MethodCall,
    val plugin: ContactsPlugin, val result: MethodChannel.Result
) {
    fun run() {
        val values = call.arguments as List<*>
        val group = values[0] as Map<*, *>
        // The resolver must be set before run(), or !! throws.
        val contentResolver = ContactsPlugin.contentResolver!!
        val ops: ArrayList<ContentProviderOperation> = ArrayList()
        val id = group["id"] as String
        val name = group["name"] as String

        // The sync-adapter flag makes the provider remove the group row outright instead of only
        // marking it deleted.
        val op1 = ContentProviderOperation
                .newDelete(
                    ContactsContract.Groups.CONTENT_URI.buildUpon()
                        .appendQueryParameter(
                            ContactsContract.CALLER_IS_SYNCADAPTER,
                            true.toString()
                        ).build() )
                .withSelection("${ContactsContract.Groups._ID}=?", arrayOf(id))
                .build()
        ops.add(op1)
        // Runs on the calling thread, and a provider failure throws before result is answered.
        contentResolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(ops))
        // Flutter results must be delivered on the main thread.
        plugin.CoroutineScope.launch(Dispatchers.Main) {
            result.success(null)
        }
    }
}

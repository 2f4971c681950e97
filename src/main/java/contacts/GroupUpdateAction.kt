/*
 * Renames an existing contact group by id using a one-operation update batch on the plugin's
 * shared content resolver. It then echoes the caller's group map back on the main thread.
 */
package contacts

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GroupUpdateAction(
    val call: MethodCall,
    val plugin: ContactsPlugin, val result: MethodChannel.Result
) {

    fun run() {
        val values = call.arguments as List<*>
        val group = values[0] as Map<*, *>
        val contentResolver = ContactsPlugin.contentResolver!!
        val ops: ArrayList<ContentProviderOperation> = ArrayList()

        val id = group["id"] as String
        val name = group["name"] as String

        // Selecting on _ID limits the change to that row; an unknown id updates zero rows without
        // failing.
        val op1 = ContentProviderOperation
                .newUpdate(ContactsContract.Groups.CONTENT_URI)
                .withSelection("${ContactsContract.Groups._ID}=?", arrayOf(id))
                .withValue(ContactsContract.Groups.TITLE, name)
                .build()
        ops.add(op1)
        contentResolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(ops))

        // The reply is the incoming map, not a re-read of the stored row.
        plugin.CoroutineScope.launch(Dispatchers.Main) {
            result.success(
                group
            )
        }
    }
}

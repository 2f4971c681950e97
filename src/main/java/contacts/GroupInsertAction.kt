/*
 * Creates a contact group from the title in a Flutter call's first argument map. It inserts
 * through the plugin's shared content resolver and reads the new row id from the batch result. It
 * then returns the id and name to the caller on the main thread.
 */
package contacts

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.provider.ContactsContract
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GroupInsertAction(
    val call: MethodCall,
    val plugin: ContactsPlugin,
    val result: MethodChannel.Result
) {

    fun run() {
        val values = call.arguments as List<*>
        val group = values[0] as Map<*, *>
        val contentResolver = ContactsPlugin.contentResolver!!
        val ops: ArrayList<ContentProviderOperation> = ArrayList()

        // The group must carry an id entry even though a new one is assigned
        val id = group["id"] as String
        val name = group["name"] as String

        // Only TITLE is written, so the incoming id never reaches the new row.
        val op1 = ContentProviderOperation
                .newInsert(ContactsContract.Groups.CONTENT_URI)
                .withValue(ContactsContract.Groups.TITLE, name)
                .build()
        ops.add(op1)
        val results = contentResolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(ops))
        // results[0] belongs to op1, and its URI ends in the new row id, so a URI ending in /42
        // yields "42".
        val insertedId = ContentUris.parseId(results[0].uri!!).toString()

        // The reply is posted to the main thread, because Flutter results must be delivered there.
        plugin.CoroutineScope.launch(Dispatchers.Main) {
            result.success(
                mapOf(
                    "id" to insertedId,
                    "name" to name
                )
            )
        }
    }
}

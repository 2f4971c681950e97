package contacts

import android.os.Looper
import android.provider.ContactsContract.Groups
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactsPluginTest {
    private val engine = FlutterEngine(RuntimeEnvironment.getApplication()).apply { plugins.add(ContactsPlugin()) }
    private val channel = MethodChannel(engine.dartExecutor, ContactsPlugin.CHANNEL)

    private fun call(method: String, id: String, name: String): Any? {
        val replies = ArrayList<Any?>()
        channel.invokeMethod(method, listOf(mapOf("id" to id, "name" to name)), object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(result) }
            override fun error(code: String, message: String?, details: Any?) {}
            override fun notImplemented() {}
        })
        assertEquals(0, replies.size) // answered on the main dispatcher
        shadowOf(Looper.getMainLooper()).idle()
        return replies.single()
    }

    private fun titles() = ContactsPlugin.contentResolver!!.query(Groups.CONTENT_URI, arrayOf(Groups._ID, Groups.TITLE), null, null, null)!!
        .use { buildMap { while (it.moveToNext()) put(it.getString(0), it.getString(1)) } }

    @Test
    fun insertTwoGroups() {
        assertEquals(mapOf("id" to "1", "name" to "Family"), call("insertGroup", "", "Family"))
        assertEquals(mapOf("id" to "2", "name" to "Work"), call("insertGroup", "", "Work"))
        assertEquals(mapOf("1" to "Family", "2" to "Work"), titles())
    }

    @Test
    fun updateRenamesOneGroup() {
        insertTwoGroups()
        assertEquals(mapOf("id" to "2", "name" to "Office"), call("updateGroup", "2", "Office"))
        assertEquals(mapOf("1" to "Family", "2" to "Office"), titles())
    }

    @Test
    fun deleteRemovesOneGroup() {
        insertTwoGroups()
        assertEquals(null, call("deleteGroup", "1", "Family"))
        assertEquals(mapOf("2" to "Work"), titles())
    }

    @Test
    fun missingFieldAnswersErrorAndWritesNothing() {
        val errors = ArrayList<String>()
        for ((method, group) in listOf("insertGroup" to mapOf("id" to "7"), "updateGroup" to mapOf("name" to "Office")))
            channel.invokeMethod(method, listOf(group), object : MethodChannel.Result {
                override fun success(result: Any?) {}
                override fun error(code: String, message: String?, details: Any?) { errors.add("$method $code") }
                override fun notImplemented() {}
            })
        assertEquals(listOf("insertGroup error", "updateGroup error"), errors)
        assertEquals(emptyMap<String, String>(), titles())
    }
}

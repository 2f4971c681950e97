package contacts

import android.os.Looper
import android.provider.ContactsContract.Groups
import org.robolectric.RuntimeEnvironment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactsPluginTest {
    private val engine = FlutterEngine(RuntimeEnvironment.getApplication())
    private val channel = MethodChannel(engine.dartExecutor, ContactsPlugin.CHANNEL)

    init {
        engine.plugins.add(ContactsPlugin())
    }

    private fun call(method: String, id: String, name: String): Any? {
        val replies = ArrayList<Any?>()
        channel.invokeMethod(method, listOf(mapOf("id" to id, "name" to name)), object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(result) }
            override fun error(code: String, message: String?, details: Any?) { replies.add(code) }
            override fun notImplemented() { replies.add("notImplemented") }
        })
        assertEquals(0, replies.size) // answered on the main dispatcher, not inline
        shadowOf(Looper.getMainLooper()).idle()
        return replies.single()
    }

    private fun titles(): Map<String, String> =
        ContactsPlugin.contentResolver!!.query(Groups.CONTENT_URI, arrayOf(Groups._ID, Groups.TITLE), null, null, Groups._ID)!!.use {
            buildMap { while (it.moveToNext()) put(it.getLong(0).toString(), it.getString(1)) }
        }

    @Test
    fun insertTwoGroups() {
        assertEquals(mapOf("id" to "1", "name" to "Family"), call("insertGroup", "", "Family"))
        assertEquals(mapOf("id" to "2", "name" to "Work"), call("insertGroup", "", "Work"))
        assertEquals(mapOf("1" to "Family", "2" to "Work"), titles())
    }

    @Test
    fun updateRenamesOneGroup() {
        call("insertGroup", "", "Family")
        call("insertGroup", "", "Work")
        assertEquals(mapOf("id" to "2", "name" to "Office"), call("updateGroup", "2", "Office"))
        assertEquals(mapOf("1" to "Family", "2" to "Office"), titles())
    }

    @Test
    fun deleteRemovesOneGroup() {
        call("insertGroup", "", "Family")
        call("insertGroup", "", "Work")
        assertEquals(null, call("deleteGroup", "1", "Family"))
        assertEquals(mapOf("2" to "Work"), titles())
    }
}

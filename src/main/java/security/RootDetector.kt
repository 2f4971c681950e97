/*
 * Looks for signs of root access and of Frida on the device. getSecurityFlags runs four root
 * checks and encodes each result as one digit, while isFridaRunning scans the process list and the
 * environment.
 */
package security

import android.os.Build
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader

object RootDetector {
    val suBinaryPaths = arrayOf(
        "/system/bin/su",
        "/system/xbin/su",
        "/system/app/Superuser.apk",
        "/data/local/xbin/su",
        "/data/local/bin/su",
        "/system/sd/xbin/su",
        "/system/bin/failsafe/su",
        "/data/local/su",
        "/su/bin/su"
    )

    // One digit per check: su binary present, test-keys build, su runnable, ro.secure == 0
    @Throws(IOException::class)
    fun getSecurityFlags(): String {
        // take(9) covers all nine listed paths.
        val suBinaryFound = suBinaryPaths.take(9).any { File(it).exists() }
        // A null TAGS value counts as false.
        val testKeysBuild = Build.TAGS?.contains("test-keys")==true
        val suRunnable = try {
            // Closing stdin lets su exit, and exit code 0 counts as runnable; any exec error
            // counts as not.
            val proc = Runtime.getRuntime().exec("su")
            proc.outputStream.close()
            proc.waitFor()==0
        } catch (_: Exception) {
            false
        }
        // Unlike the su check, errors here propagate, and a missing output line throws through !!.
        val p = Runtime.getRuntime().exec("getprop ro.secure")
        val br = BufferedReader(InputStreamReader(p.inputStream))
        val result = br.readLine().let { roSecure ->
            br.close();p.destroy();roSecure}!!
        val flags=StringBuilder()
        // With an su file present and ro.secure at 0, the result is "1001".
        listOf(suBinaryFound,testKeysBuild,suRunnable,"0"==result).forEach { flags.append(if (it) "1" else "0")  }
        return flags.toString()
    }
    fun isFridaRunning():Boolean{
        try{
            val p = Runtime.getRuntime().exec(arrayOf("sh", "-c", "ps -A | grep frida"))
            val br = BufferedReader(InputStreamReader(p.inputStream))
            val line=br.readLine()
            br.close();p.destroy()
            // Any output line from the grep counts as a hit.
            if(line!=null) return true
        }catch(e:Exception){
            e.printStackTrace()
            }
        val envMap = System.getenv()
        // Matches FRIDA_ prefixes in any letter case.
        for(key in envMap.keys) if(key.startsWith("FRIDA_",ignoreCase = true)) return true
        return false
    }
}

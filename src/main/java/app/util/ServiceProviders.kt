/*
 * Builds a fixed list holding one SourceVerifier once, at class initialisation. Any failure while
 * creating it is rethrown as ServiceConfigurationError with the original message and cause.
 */
package app.util

import app.verify.SourceVerifier
import java.util.ServiceConfigurationError

abstract class ServiceProviders {
    companion object {
        @JvmField
        val providers: List<SourceVerifier>

        init {
            val iterator = try {
                listOf(SourceVerifier()).iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
            providers = iterator.asSequence().toList()
        }
    }
}

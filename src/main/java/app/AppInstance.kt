/*
 * Holds an app's name and id and joins them with "+" into one storage key.
 */
package app

class AppInstance(private val name: String, private val appId: String) {
    fun storageKey() = "$name+$appId"
}

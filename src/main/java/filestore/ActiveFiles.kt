/*
 * A shared set of file paths, with a lock that callers synchronize on.
 */
package filestore

object ActiveFiles {
    val lock = Any()
    val paths = HashSet<String>()
}

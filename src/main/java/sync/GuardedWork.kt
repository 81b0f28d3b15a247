/*
 * Defines a single-method unit of work whose execute call returns any value or null.
 */
package sync

interface GuardedWork {
    fun execute(): Any?
}

/*
 * Compares with Kotlin ==, so two nulls are equal and null never equals a non-null value.
 */
package checks

object Equality {
    @JvmStatic
    fun areEqual(first: Any?, second: Any?) = first == second
}

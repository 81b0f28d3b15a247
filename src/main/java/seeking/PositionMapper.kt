/*
 * Declares one method that maps a timeUs value to a long.
 */
package seeking

interface PositionMapper {
    fun map(timeUs: Long): Long
}

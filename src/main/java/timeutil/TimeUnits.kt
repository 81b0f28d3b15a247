/*
 * Multiplies a millisecond value by 1000, so 1500 becomes 1500000, with no overflow check.
 */
package timeutil

object TimeUnits {
    @JvmStatic
    fun msToUs(timeMs: Long) = timeMs * 1000
}

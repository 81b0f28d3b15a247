/*
 * A load data type, and a period id compared by all four fields.
 */
package source

class LoadData(val dataType: Int)

data class PeriodId(@JvmField val periodUid: Any, @JvmField val adGroupIndex: Int, @JvmField val adIndexInAdGroup: Int, @JvmField val nextAdGroupIndex: Int)

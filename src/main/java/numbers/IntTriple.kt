/*
 * Three ints, high to low, which SmallCallback packs into one BigInteger.
 */
package numbers

class IntTriple(val high: Int, val middle: Int, val low: Int)

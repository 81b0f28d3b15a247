// Stand-in for AndroidX AppCompat's holder of three values.
package androidx.appcompat.widget

class t1_2(@JvmField val k: Any?, @JvmField val l: Any?, @JvmField val m: Any?)

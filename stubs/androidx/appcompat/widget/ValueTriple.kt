// Stand-in for AndroidX AppCompat's holder of three values.
package androidx.appcompat.widget

class ValueTriple(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?)

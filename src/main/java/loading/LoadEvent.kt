/*
 * Declares an empty LoadEvent class with no state or behavior.
 */
package loading

class LoadEvent

/*
 * Declares an empty CueBatch class passed as a cue payload.
 */
package text

class CueBatch

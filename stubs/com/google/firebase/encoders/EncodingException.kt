// Stand-in for Firebase Encoders' EncodingException.
package com.google.firebase.encoders

/**
 * Only a message constructor exists here, while Firebase's EncodingException can also take a
 * cause.
 */
class EncodingException(message: String) : RuntimeException(message)

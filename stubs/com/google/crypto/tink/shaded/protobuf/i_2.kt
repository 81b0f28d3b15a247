// Stand-in for Tink's shaded protobuf byte string.
package com.google.crypto.tink.shaded.protobuf

class i_2(val bytes: ByteArray)

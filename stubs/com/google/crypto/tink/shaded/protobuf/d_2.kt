// Stand-in for the data transport library's upload outcome, under its shrunk name.
package com.google.crypto.tink.shaded.protobuf

import java.net.URL

data class d_2(val code: Int, val redirectUrl: URL?, val nextRequestDelay: Long)

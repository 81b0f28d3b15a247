// Stand-in for the data transport library's HTTP response to an upload.
package com.google.crypto.tink.shaded.protobuf

import java.net.URL

data class HttpResponse(val code: Int, val redirectUrl: URL?, val nextRequestDelay: Long)

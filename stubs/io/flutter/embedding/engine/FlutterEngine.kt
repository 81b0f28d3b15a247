// Stand-in for the Flutter engine's FlutterEngine and DartExecutor: only the messenger that channels use.
package io.flutter.embedding.engine

import io.flutter.plugin.common.BinaryMessenger

/**
 * Built here without arguments, while Flutter's engine needs a Context.
 */
class FlutterEngine {
    val dartExecutor = DartExecutor()
}

class DartExecutor {
    val binaryMessenger = BinaryMessenger()
}

/*
 * Attaches a method channel named CHANNEL to the Flutter engine and sends its calls to a
 * BridgeHandler that wraps this activity.
 */
package com.example.planb

import app.platform.BridgeHandler
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // The channel role reads no kind; 10 is one that no other role tests either.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL).setMethodCallHandler(BridgeHandler(10, this))
    }

    companion object {
        /**
         * Dart code must open a channel with this exact name to reach the handler.
         */
        const val CHANNEL = "com.example.planb/pip"
    }
}

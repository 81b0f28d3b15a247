/*
 * Robolectric tests that call MainActivity's picture-in-picture channel through the stub
 * messenger, and check BridgeHandler both as a view visitor and as a task completion callback.
 * Each test sends every answer to one Answers recorder and compares the whole list once at the
 * end, so the order of calls matters.
 */
package com.example.planb

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.platform.BridgeHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tasks.PendingTask

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /** Records what a method channel result was answered with. */
    class Answers : MethodChannel.Result, GeneratedAndroidFirebaseCore.Result, GeneratedAndroidFirebaseCore.VoidResult {
        /**
         * Answers are appended in call order; success() is recorded as "done", and errors as
         * "code: message" or as the throwable's message.
         */
        val seen = mutableListOf<Any?>()
        override fun success(result: Any?) { seen += result }
        override fun success() { seen += "done" }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { seen += "$errorCode: $errorMessage" }
        override fun error(error: Throwable) { seen += error.message }
        override fun notImplemented() { seen += "notImplemented" }
    }

    @Test
    fun pipChannelAnswersTheFlutterSide() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val answers = Answers()
        fun call(method: String) = activity.flutterEngine.dartExecutor.binaryMessenger.send(MainActivity.CHANNEL, MethodCall(method, null), answers)
        call("isPipSupported")
        // Robolectric's package manager lacks this feature until it is declared here, so the first
        // isPipSupported answers false and the second answers true.
        shadowOf(activity.packageManager).setSystemFeature("android.software.picture_in_picture", true)
        call("isPipSupported")
        call("enterPip")
        // The test expects exitPip to answer notImplemented and the activity to stay in
        // picture-in-picture mode.
        call("exitPip")
        assertEquals(listOf(false, true, true, "notImplemented"), answers.seen)
        assertTrue(activity.isInPictureInPictureMode)
    }

    @Test
    fun viewVisitorMatchesViewClasses() {
        val context = Robolectric.buildActivity(MainActivity::class.java).get()
        val visitor = BridgeHandler(0, arrayOf<Class<*>>(TextView::class.java))
        // Button extends TextView, so it passes the instance check; a plain View does not.
        assertTrue(visitor.run(Button(context)))
        assertFalse(visitor.run(View(context)))
    }

    @Test
    fun completionAnswersEachResultKind() {
        val answers = Answers()
        // With kind 23 a success is answered by success() with no value, while kinds 24 and 0 pass
        // the value on; on failure, 23 and 24 record only the message, and 0 also adds the
        // firebase_crashlytics code.
        for (kind in listOf(23, 24, 0)) {
            BridgeHandler(kind, answers).onComplete(PendingTask("value", null))
            BridgeHandler(kind, answers).onComplete(PendingTask(null, IllegalStateException("failed")))
        }
        assertEquals(listOf("done", "failed", "value", "failed", "value", "firebase_crashlytics: failed"), answers.seen)
    }
}

/*
 * Sends each log line to Logcat and also keeps the most recent entries in appLogHolder, an
 * in-memory buffer capped at LOG_LIMIT (64). Every log overload ends in the five-parameter log,
 * which writes to Logcat and maps the Logcat priority to a LogLevel for the buffer. The exception
 * overloads pass a message composed with <br/> separators, and the buffer renders it from HTML to
 * plain text, so stored entries include the stack trace.
 */
package com.dratarel.oneid.mobile.sdk

import android.text.Html
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale

object OneIdAppLogger {
    private const val LOG_TAG = "OneSign"
    var appLogHolder = LogDataHolder()

    enum class LogLevel {
        DEBUG, INFO, ERROR, WARN
    }

    class LogDataHolder {
        @get:Synchronized
        var data = LinkedList<String>()
        @Synchronized
        fun add(s: String?, logLevel: LogLevel?) {
            val dateStr =
                SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS", Locale.UK).format(
                    Date()
                )
            val resultBuilder = StringBuilder(dateStr)
            resultBuilder.append(" : ")
            // A null level falls into the else branch and is labelled WARN.
            when (logLevel) {
                LogLevel.ERROR -> resultBuilder.append("ERROR<br/>")
                LogLevel.INFO -> resultBuilder.append("INFO<br/>")
                LogLevel.DEBUG -> resultBuilder.append("DEBUG<br/>")
                else -> resultBuilder.append("WARN<br/>")
            }
            resultBuilder.append(s)
            // fromHtml turns each <br/> into a line break and drops the tags. For example, "t :
            // ERROR<br/>msg" is stored as "t : ERROR", a newline, then "msg".
            val r = data.add(
                Html.fromHtml(
                    resultBuilder.toString(),
                    Html.FROM_HTML_MODE_LEGACY
                ).toString()
            )
            // LinkedList.add returns true, so the loop drops the oldest entries from the head
            // until at most 64 remain; the 65th add removes one.
            while (r && data.size > LOG_LIMIT) {
                data.remove()
            }
        }

        @Synchronized
        fun clear() {
            data.clear()
        }

        companion object {
            const val LOG_LIMIT = 64
        }
    }

    /**
     * Puts the message, the exception message and each stack frame on separate <br/> lines; a null
     * message or exception message becomes empty.
     */
    fun composeMessage(message: String?, e: Exception): String {
        val resultBuilder = StringBuilder()
        resultBuilder.append(message ?: "").append("<br/>")
        resultBuilder.append(e.message ?: "").append("<br/>Stacktrace:<br/>")
        for (stackTraceElement in e.stackTrace) {
            resultBuilder.append(stackTraceElement.toString()).append("<br/>")
        }
        return resultBuilder.toString()
    }

    /**
     * Every overload ends here: the message goes to Logcat and, composed where there is a composed
     * message, to appLogHolder.
     */
    @JvmOverloads
    fun log(
        tag: String? = OneIdAppLogger.LOG_TAG,
        message: String?,
        level: Int,
        e: Exception? = null,
        composedMessage: String? = null
    ) {
        // Logcat gets the raw message plus the stack trace from getStackTraceString, while the
        // buffer gets composedMessage when one is given. The exception overloads pass null as the
        // tag instead of the default LOG_TAG.
        Log.println(level, tag, (message ?: "") + (e?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
        // ASSERT is folded into ERROR, and VERBOSE or any other priority is stored as DEBUG.
        appLogHolder.add(composedMessage ?: message, when (level) {
            Log.ERROR, Log.ASSERT -> LogLevel.ERROR
            Log.WARN -> LogLevel.WARN
            Log.INFO -> LogLevel.INFO
            else -> LogLevel.DEBUG
        })
    }

    /**
     * Logs at ERROR with no message, so the composed text starts with an empty line.
     */
    fun log(e: Exception) {
        log(e, null)
    }

    /**
     * Logs at INFO with no exception.
     */
    fun log(tag: String, message: String) {
        log(tag, message, Log.INFO)
    }

    fun log(e: Exception, message: String?) {
        log(null, message, Log.ERROR, e, composeMessage(message, e))
    }

    /**
     * Same as the two-argument exception overload, but at the caller's priority.
     */
    fun log(e: Exception, message: String, level: Int) {
        log(null, message, level, e, composeMessage(message, e))
    }

    /**
     * Logs at ERROR with the caller's tag.
     */
    fun log(tag: String?, e: Exception, message: String) {
        log(tag, message, Log.ERROR, e, composeMessage(message, e))
    }
}

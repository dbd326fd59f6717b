/*
 * Bridges Flutter method channels to Android platform features: secure-window and screenshot
 * watching, notification-channel settings and dismissal tracking, queued reports, direct-share
 * shortcuts, launching other apps, speaker routing, clipboard inspection, the initial launch link,
 * and muting system sounds during capture. One handler instance is built per channel, and its
 * handler id picks which group of method names it answers. Most branches read arguments, act
 * through the hosting MainActivity, and reply once through the channel result. State that must
 * outlive a single call is kept in fields of the activity or in SharedPreferences, so separate
 * calls can pair up, for example start and stop, engage and release, or prepare and restore.
 */
package messageme.channels

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.WindowManager
import androidx.core.content.FileProvider
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.graphics.drawable.IconCompat
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.regex.Pattern
import one.aml.messageme.MainActivity
import one.aml.messageme.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the activity it acts on and a fixed handler id. The same class is registered several times
 * with different ids, one per channel.
 */
class NativeMethodHandler(
    val activity: MainActivity,
    val handlerId: Int
) : MethodChannel.MethodCallHandler {
    /**
     * Each id from 0 to 6 selects one handler group. Any other value, negative ones included,
     * falls through to the capture-audio group. An unknown method name inside a group is answered
     * with notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Each handler group corresponds to a different channel.
        // Delegate to the appropriate handler.
        when (handlerId) {
            0 -> handleUiChannelCall(call, result)
            1 -> handleNotificationChannelCall(call, result)
            2 -> handleReportPluginCall(call, result)
            3 -> handleDirectShareChannelCall(call, result)
            4 -> handleNativeChannelCall(call, result)
            5 -> handleClipboardCall(call, result)
            6 -> handleShareChannelCall(call, result)
            else -> handleCaptureAudioCall(call, result)
        }
    }

    private fun handleUiChannelCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
                        "setSecure" -> {
                            // A missing "enabled" argument counts as true, so an empty call turns
                            // FLAG_SECURE on rather than off.
                            val enabled = call.argument<Boolean>("enabled") ?: true
                            // Window flags must be changed on the UI thread, so the reply is sent
                            // only after the flag has been applied there.
                            activity.runOnUiThread {
                                if (enabled) {
                                    activity.window.addFlags(
                                        WindowManager.LayoutParams.FLAG_SECURE
                                    )
                                } else {
                                    activity.window.clearFlags(
                                        WindowManager.LayoutParams.FLAG_SECURE
                                    )
                                }
                                result.success(null)
                            }
                        }
                        "startScreenshotWatch" -> {
                            // The start time is stamped before any callback or observer is
                            // registered, so it is never later than any event the new watch can
                            // report.
                            activity.screenshotWatchSinceMs = System.currentTimeMillis()
                            // Runs before the new callback or observer is stored in the activity
                            // fields, which the registration below overwrites.
                            activity.unregisterScreenshotWatch()
                            if (android.os.Build.VERSION.SDK_INT >=
                                    android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                val cb = ScreenshotCallback(activity)
                                // Kept in an activity field so the callback can be reached after
                                // this call returns.
                                activity.screenCaptureCallback = cb
                                // API 34+: the OS reports screen captures directly.
                                activity.registerScreenCaptureCallback(activity.mainExecutor, cb)
                            } else {
                                // Below 34: watch MediaStore for new images.
                                val handler = android.os.Handler(
                                    android.os.Looper.getMainLooper()
                                )
                                // The handler is bound to the main looper, so the observer's
                                // change events are delivered on the main thread.
                                val observer = ScreenshotObserver(
                                    activity,
                                    handler
                                )
                                activity.screenshotObserver = observer
                                // notifyForDescendants is true, so inserts under any child Uri of
                                // the external images collection also notify the observer.
                                activity.contentResolver.registerContentObserver(
                                    android.provider.MediaStore.Images.Media
                                        .EXTERNAL_CONTENT_URI, true, observer
                                )
                            }
                            // Replies right after registration, without waiting for any capture
                            // event.
                            result.success(null)
                        }
                        "stopScreenshotWatch" -> {
                            activity.unregisterScreenshotWatch()
                            result.success(null)
                        }
                        else -> result.notImplemented()
                    }
    }

    private fun handleNotificationChannelCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
                        "openChannelSettings" -> {
                            // Opens the system settings screen of one
                            // notification channel.
                            val channelId = call.argument<String>("channelId")
                            // Both a missing argument and a whitespace-only id are rejected with
                            // an "ARG" error, and the method returns before any intent is built.
                            if (channelId.isNullOrBlank()) {
                                result.error("ARG", "channelId required", null)
                                return
                            }
                            try {
                                // The branch is chosen at run time, so one build opens the
                                // per-channel screen on API 26+ and the app details screen below
                                // that.
                                val intent = if (android.os.Build.VERSION.SDK_INT >=
                                    android.os.Build.VERSION_CODES.O) {
                                    Intent(
                                        "android.settings.CHANNEL_NOTIFICATION_SETTINGS"
                                    ).apply {
                                        putExtra(
                                            "android.provider.extra.APP_PACKAGE",
                                            activity.packageName
                                        )
                                        putExtra(
                                            "android.provider.extra.CHANNEL_ID",
                                            channelId
                                        )
                                    }
                                } else {
                                    // < 26: channels don't exist; open the
                                    // app's details screen instead.
                                    Intent(
                                        "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    ).apply {
                                        data = Uri.fromParts(
                                            "package",
                                            activity.packageName,
                                            null
                                        )
                                    }
                                }
                                // Started from the activity itself, so no new-task flag is needed.
                                // A failure here, such as no activity resolving the action, is
                                // reported as an "INTENT" error carrying the exception message.
                                activity.startActivity(intent)
                                result.success(null)
                            } catch (e: Exception) {
                                result.error("INTENT", e.message, null)
                            }
                        }
                        "noteNotifPosted" -> {
                            // A missing id reaches notePosted as an empty string; this branch does
                            // no check of its own.
                            val convId = call.argument<String>("conversationId") ?: ""
                            NotificationTracker.notePosted(
                                activity.applicationContext,
                                convId
                            )
                            result.success(null)
                        }
                        "markNotifProgrammaticDismiss" -> {
                            val convId = call.argument<String>("conversationId") ?: ""
                            val appContext = activity.applicationContext
                            // An empty id skips all state changes but still replies with success.
                            if (convId.isNotEmpty()) {
                                // Locks on the tracker object, so this load, modify and save
                                // sequence can't interleave with other code that locks the same
                                // monitor and would otherwise lose one of the writes.
                                synchronized(NotificationTracker) {
                                    val state = NotificationTracker.loadState(appContext)
                                    // Records the programmatic dismissal time and drops any posted
                                    // or user-dismissed entry for the same conversation, leaving
                                    // only this mark for it.
                                    state.programmaticDismissAt[convId] = System.currentTimeMillis()
                                    state.dismissedAt.remove(convId)
                                    state.postedAt.remove(convId)
                                    NotificationTracker.saveState(appContext, state)
                                }
                            }
                            result.success(null)
                        }
                        else -> result.notImplemented()
                    }
    }

    private fun handleReportPluginCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
                "drainPendingReports" -> {
                    try {
                        // Whatever drainPending returns is sent as-is, so it must be a type the
                        // channel's codec can encode. Any exception becomes a "DRAIN" error.
                        result.success(
                            ReportStore.drainPending(
                                activity.applicationContext
                            )
                        )
                    } catch (e: Exception) {
                        result.error("DRAIN", e.message, null)
                    }
                }
                else -> result.notImplemented()
            }
    }

    private fun handleDirectShareChannelCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
                "updateTargets" -> {
                    // A missing "targets" argument becomes an empty list, which still clears every
                    // prefixed shortcut further down.
                    val targets = call.argument<List<Map<String, Any>>>("targets") ?: emptyList()
                    val appContext = activity.applicationContext
                    val array = JSONArray()
                    for (t in targets) {
                        // Entries without a String id or title are skipped. A score that is
                        // missing or not a Number defaults to 0.8, and an integer 1 becomes 1.0f.
                        val id = t["id"] as? String ?: continue
                        val title = t["title"] as? String ?: continue
                        val score = (t["score"] as? Number)?.toFloat() ?: 0.8f
                        array.put(
                            JSONObject()
                                .put("id", id)
                                .put("title", title)
                                .put("score", score)
                        )
                    }
                    // apply() writes to disk in the background, but it updates the in-memory
                    // preferences at once, so the read just below already sees the new JSON.
                    appContext.getSharedPreferences("messageme_direct_share", 0)
                        .edit()
                        .putString("targets_json", array.toString())
                        .apply()
                    val raw = appContext.getSharedPreferences(
                        "messageme_direct_share",
                        0
                    ).getString("targets_json", null)
                    // Parsing the stored JSON also drops entries whose id or title is blank. For
                    // example, [{"id":" ","title":"x"}] yields an empty list. Corrupt JSON also
                    // gives an empty list instead of an error.
                    val currentTargets = if (raw != null) {
                        try {
                            val list = mutableListOf<DirectShareTarget>()
                            val arr = JSONArray(raw)
                            for (i in 0 until arr.length()) {
                                val obj = arr.optJSONObject(i) ?: continue
                                val id = obj.optString("id", "")
                                val title = obj.optString("title", "")
                                if (id.isNotBlank() && title.isNotBlank()) {
                                    list.add(
                                        DirectShareTarget(
                                            id = id,
                                            title = title,
                                            score = obj.optDouble("score", 0.8).toFloat()
                                        )
                                    )
                                }
                            }
                            list
                        } catch (e: Exception) {
                            emptyList()
                        }
                    } else {
                        emptyList()
                    }
                    // Only dynamic shortcuts whose id starts with this prefix are removed. Other
                    // dynamic shortcuts of the app are left in place.
                    val allPrefix = "mm_share_"
                    val allIds: List<String> = androidx.core.content.pm.ShortcutManagerCompat
                        .getDynamicShortcuts(appContext)
                        .map { it.id }
                        .filter { it.startsWith(allPrefix) }
                    if (allIds.isNotEmpty()) {
                        androidx.core.content.pm.ShortcutManagerCompat
                            .removeDynamicShortcuts(appContext, allIds)
                    }
                    // With no valid targets, the old shortcuts are gone and nothing new is
                    // published.
                    if (currentTargets.isNotEmpty()) {
                        // Rank follows the descending score order. Targets scored 0.5 and 0.9 get
                        // ranks 1 and 0, so the 0.9 target is ranked first.
                        val shortcuts = currentTargets
                            .sortedByDescending { it.score }
                            .mapIndexed { index, target ->
                            val shortcutIntent = Intent(Intent.ACTION_SEND).apply {
                                setClass(appContext, MainActivity::class.java)
                                addCategory(Intent.CATEGORY_DEFAULT)
                                type = "*/*"
                                putExtra("messageme_direct_share_id", target.id)
                                putExtra("messageme_direct_share_title", target.title)
                                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            }
                            // Every character outside letters, digits, underscore and hyphen
                            // becomes an underscore, and the result is cut to 48 characters. So
                            // "team chat/1" gives the id "mm_share_team_chat_1", and no id is
                            // longer than 57 characters.
                            val safeId = target.id.replace(Regex("[^a-zA-Z0-9_\\-]"), "_")
                            val takeUpTo = kotlin.math.min(safeId.length, 48)
                            "$allPrefix${safeId.substring(0, takeUpTo)}".let { id ->
                                ShortcutInfoCompat.Builder(appContext, id)
                                    .setShortLabel(target.title)
                                    .setLongLabel(target.title)
                                    .setIcon(IconCompat.createWithResource(appContext, R.mipmap.ic_launcher))
                                    .setCategories(setOf("one.aml.messageme.category.SEND_SHARE_TARGET"))
                                    .setIntent(shortcutIntent)
                                    .setLongLived(true)
                                    .setRank(index)
                                    .build()
                            }
                        }
                        // Published in one call after the old prefixed set was removed, so the
                        // shortcut list matches the stored targets.
                        androidx.core.content.pm.ShortcutManagerCompat
                            .addDynamicShortcuts(appContext, shortcuts)
                    }
                    // Replies with null whether or not any shortcut was published.
                    result.success(null)
                }
                "consumePendingTarget" -> {
                    val appCtx = activity.applicationContext
                    val prefs = appCtx.getSharedPreferences("messageme_direct_share", 0)
                    // The pending id is written outside this handler. When it is absent, the reply
                    // is null and the stored keys are left untouched.
                    val id = prefs.getString("pending_id", null)
                    val out = if (id == null) {
                        null
                    } else {
                        // A missing title becomes an empty string. Both keys are then removed, so
                        // a second call returns null: each pending target is handed out once.
                        val title = prefs.getString("pending_title", "") ?: ""
                        prefs.edit()
                            .remove("pending_id")
                            .remove("pending_title")
                            .apply()
                        mapOf("id" to id, "title" to title)
                    }
                    result.success(out)
                }
                else -> result.notImplemented()
            }
    }

    private fun handleNativeChannelCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
                        "isPackageInstalled" -> {
                            // An empty or missing name answers false without querying the package
                            // manager.
                            val pkg = call.argument<String>("packageName") ?: ""
                            if (pkg.isEmpty()) {
                                result.success(false)
                            } else {
                                result.success(activity.isPackageInstalled(pkg))
                            }
                        }
                        "openMmSong" -> {
                            // Hands a saved mmSong file to the Music Maker app
                            // through a read-granted FileProvider Uri. Returns
                            // false when Music Maker isn't installed, the file
                            // is missing or the launch fails.
                            val path = call.argument<String>("path") ?: ""
                            // Stays false unless startActivity returns without throwing. An empty
                            // path never counts as a file, so it also yields false.
                            var opened = false
                            val mmSong = java.io.File(path)
                            if (mmSong.isFile &&
                                activity.isPackageInstalled("com.aml.music_maker")
                            ) {
                                try {
                                    // The copy goes to the cache directory under a name stamped
                                    // with the current time. copyTo doesn't overwrite, so a clash
                                    // with an existing file throws and is logged.
                                    val cacheOut = java.io.File(
                                        activity.cacheDir,
                                        "share-${System.currentTimeMillis()}" +
                                            ".mmSong"
                                    )
                                    mmSong.copyTo(cacheOut)
                                    // The authority must match the FileProvider declared for
                                    // "<packageName>.fileprovider". Otherwise getUriForFile throws
                                    // and the call answers false.
                                    val uri = FileProvider.getUriForFile(
                                        activity,
                                        "${activity.packageName}.fileprovider",
                                        cacheOut
                                    )
                                    val intent = Intent(Intent.ACTION_VIEW).apply {
                                        component = android.content.ComponentName(
                                            "com.aml.music_maker",
                                            "com.aml.music_maker.MainActivity"
                                        )
                                        setDataAndType(
                                            uri,
                                            "application/x-aml-mmsong"
                                        )
                                        // The Uri is set both as data and as clip data, and the
                                        // flags assignment replaces any earlier flags with
                                        // new-task plus read grant.
                                        clipData = android.content.ClipData
                                            .newRawUri("Song recipe", uri)
                                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    }
                                    // The explicit grant to the target package adds a read
                                    // permission on top of the one the intent flag carries.
                                    activity.grantUriPermission(
                                        "com.aml.music_maker", uri,
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    )
                                    activity.startActivity(intent)
                                    opened = true
                                } catch (e: Exception) {
                                    Log.w(
                                        activity.TAG,
                                        "openMmSong failed", e
                                    )
                                }
                            }
                            result.success(opened)
                        }
                        "openAmlOneStore" -> {
                            // Opens the store app, either on its updates
                            // screen or on the listing of a given slug.
                            // Returns `true` when the intent was dispatched;
                            // `false` when the store isn't installed, the
                            // slug is invalid or the launch fails.
                            val listingId = call.argument<String>("listingId") ?: ""
                            // When openUpdates is true the slug is never checked, and the updates
                            // Uri is used even if listingId is empty.
                            val openUpdates = call.argument<Boolean>("openUpdates") ?: false
                            var opened = false
                            if (activity.isPackageInstalled("one.aml.store")) {
                                // The updates destination needs no listingId;
                                // the listingId is only used for the per-app URI.
                                val slug =
                                    listingId.trim().lowercase()
                                // A slug has to be 1 to 64 characters: a lowercase letter or digit
                                // first, then letters, digits or hyphens. " My-App " becomes
                                // "my-app" and passes, while "-app" or "a_b" fails, and the reply
                                // is false.
                                if (openUpdates ||
                                    (slug.isNotEmpty() &&
                                        Pattern.compile("^[a-z0-9][a-z0-9-]{0,63}\$")
                                            .matcher(slug)
                                            .matches())
                                ) {
                                    val amlOneUri =
                                        if (openUpdates) {
                                            Uri.parse("amlone://updates")
                                        } else {
                                            Uri.parse("amlone://app/$slug")
                                        }
                                    // Explicit intent pinned to the store package.
                                    val intent =
                                        Intent(Intent.ACTION_VIEW, amlOneUri).apply {
                                            // setPackage limits resolution to the store package,
                                            // so no other app handling the same scheme can receive
                                            // the intent.
                                            setPackage("one.aml.store")
                                            addFlags(
                                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                                    Intent.FLAG_ACTIVITY_NEW_TASK,
                                            )
                                        }
                                    // A launch failure is only logged. The reply stays false in
                                    // that case.
                                    try {
                                        activity.startActivity(intent)
                                        opened = true
                                    } catch (e: Exception) {
                                        Log.w(activity.TAG, "openAmlOneStore failed", e)
                                    }
                                }
                            }
                            result.success(opened)
                        }
                        "getSdkInt" -> {
                            // Returns the device's API level as an integer.
                            result.success(android.os.Build.VERSION.SDK_INT)
                        }
                        "setReadAloudForceSpeaker" -> {
                            // A missing "force" argument counts as false, which means release.
                            val force = call.argument<Boolean>("force") ?: false
                            val audioManager =
                                activity.getSystemService(android.content.Context.AUDIO_SERVICE)
                                    as android.media.AudioManager
                            if (force) {
                                // Route audio to the built-in speaker while in
                                // communication mode.
                                audioManager.mode =
                                    android.media.AudioManager.MODE_IN_COMMUNICATION
                                @Suppress("DEPRECATION")
                                audioManager.isSpeakerphoneOn = true
                                if (android.os.Build.VERSION.SDK_INT >=
                                    android.os.Build.VERSION_CODES.S
                                ) {
                                    // On API 31+ the built-in speaker is also chosen as the
                                    // communication device when one is listed. Older versions rely
                                    // only on the speakerphone flag.
                                    val speaker = audioManager.availableCommunicationDevices
                                        .firstOrNull {
                                            it.type == android.media.AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
                                        }
                                    if (speaker != null) {
                                        audioManager.setCommunicationDevice(speaker)
                                    }
                                }
                                // This flag makes release conditional. A false call without an
                                // earlier engage leaves the audio mode and routing unchanged.
                                activity.readAloudSpeakerEngaged = true
                            } else if (activity.readAloudSpeakerEngaged) {
                                // Release undoes the engage steps in reverse order: clear the
                                // device, then the speakerphone flag, then go back to normal mode.
                                if (android.os.Build.VERSION.SDK_INT >=
                                    android.os.Build.VERSION_CODES.S
                                ) {
                                    audioManager.clearCommunicationDevice()
                                }
                                @Suppress("DEPRECATION")
                                audioManager.isSpeakerphoneOn = false
                                audioManager.mode = android.media.AudioManager.MODE_NORMAL
                                activity.readAloudSpeakerEngaged = false
                            }
                            result.success(null)
                        }
                        else -> result.notImplemented()
                    }
    }

    private fun handleClipboardCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
                "getImage" -> {
                    // The clipboard read runs on the activity executor, off the calling thread.
                    // This branch never calls result itself, so the reply is left to
                    // getClipboardImage.
                    activity.executor.execute { activity.getClipboardImage(result) }
                }
                "peek" -> {
                    // Reports whether the clipboard holds a clip and which
                    // kinds of content it offers, without reading it.
                    result.success(
                        try {
                            // A missing service, no primary clip, or no description all give the
                            // same reply, {"hasClip": false}, with no other keys.
                            val cm = activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE)
                                as? ClipboardManager
                            when {
                                cm == null -> mapOf("hasClip" to false)
                                !cm.hasPrimaryClip() -> mapOf("hasClip" to false)
                                else -> {
                                val desc = cm.primaryClipDescription
                                if (desc == null) mapOf("hasClip" to false)
                                else {
                                // The clip description's timestamp is only available on API 26+.
                                // Below that, sequence is always 0.
                                val seq =
                                    if (android.os.Build.VERSION.SDK_INT >=
                                            android.os.Build.VERSION_CODES.O
                                    ) desc.timestamp else 0L
                                val hasImg = desc.hasMimeType("image/*")
                                var hasImgGeneric = hasImg
                                var hasText = false
                                // The loop lowercases each MIME type, so an upper-case "IMAGE/PNG"
                                // still sets hasImage. Only text/uri-list, text/html and
                                // text/plain set hasText; other text subtypes don't.
                                for (idx in 0 until desc.mimeTypeCount) {
                                    val mt = desc.getMimeType(idx)
                                    if (mt == null) continue
                                    val lc = mt.lowercase(java.util.Locale.ROOT)
                                    if (lc.startsWith("image/")) hasImgGeneric = true
                                    if (lc == "text/uri-list" ||
                                        lc == "text/html" ||
                                        lc == "text/plain"
                                    ) hasText = true
                                }
                                mapOf(
                                    "hasClip" to true,
                                    "sequence" to seq,
                                    "hasImage" to hasImgGeneric,
                                    "hasText" to hasText,
                                )
                                }
                                }
                            }
                        } catch (e: Exception) {
                            Log.w(
                                activity.TAG,
                                "peekClipboard failed", e,
                            )
                            // Any exception while reading the clipboard, such as a denied read,
                            // produces the same reply as an empty clipboard.
                            mapOf("hasClip" to false)
                        },
                    )
                }
                "getHtml" -> {
                    // Stays null when there is no clip, no items, no usable HTML, or an exception
                    // occurs.
                    var text: String? = null
                    try {
                        val cm = activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE)
                            as? ClipboardManager
                        val clip = cm?.primaryClip
                        if (clip != null && clip.itemCount >= 1) {
                            // Only the first item of the clip is looked at. Later items are
                            // ignored.
                            val item = clip.getItemAt(0)
                            // Prefer the clip's own HTML flavor.
                            val html = item.htmlText
                            if (!html.isNullOrBlank()) {
                                text = html
                            } else {
                                // Otherwise coerce the item to HTML when the
                                // clip declares an HTML MIME type.
                                val desc = clip.description
                                if (desc != null && desc.hasMimeType(
                                        ClipDescription.MIMETYPE_TEXT_HTML
                                    )
                                ) {
                                    // Coercion is tried only when the description declares
                                    // text/html. A blank result is turned into null.
                                    text = item.coerceToHtmlText(activity)
                                        ?.takeIf { it.isNotBlank() }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.w(
                            activity.TAG,
                            "readClipboardHtml failed", e
                        )
                    }
                    result.success(text)
                }
                else -> result.notImplemented()
            }
    }

    private fun handleShareChannelCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
                "getInitialLink" -> {
                    // Hands the pending launch link to Dart once, then
                    // clears it.
                    val link = activity.pendingInitialLink
                    activity.pendingInitialLink = null
                    result.success(link)
                }
                else -> result.notImplemented()
            }
    }

    private fun handleCaptureAudioCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "prepareSilentCapture" -> {
                // A flags value of 0 mutes without showing volume UI or playing a sound. The mute
                // is recorded together with the streams the user had muted before, so restore only
                // unmutes what was muted here.
                val audioManager = activity.getSystemService(android.content.Context.AUDIO_SERVICE) as android.media.AudioManager
                // A flags value of 0 mutes without showing volume UI or playing a sound. The mute
                // is recorded, with the streams the user had muted before, so restore only unmutes
                // what was muted here.
                if (!activity.silentCaptureMuted) activity.silentCaptureUserMuted = listOf(android.media.AudioManager.STREAM_SYSTEM, android.media.AudioManager.STREAM_NOTIFICATION).filter { audioManager.isStreamMute(it) }
                audioManager.adjustStreamVolume(android.media.AudioManager.STREAM_SYSTEM, android.media.AudioManager.ADJUST_MUTE, 0)
                audioManager.adjustStreamVolume(android.media.AudioManager.STREAM_NOTIFICATION, android.media.AudioManager.ADJUST_MUTE, 0)
                activity.silentCaptureMuted = true
                result.success(null)
            }
            "restoreCaptureAudio" -> {
                // Restore without an earlier prepare does nothing and still replies with success.
                if (activity.silentCaptureMuted) {
                    val audioManager = activity.getSystemService(android.content.Context.AUDIO_SERVICE) as android.media.AudioManager
                    // Each stream is unmuted only if it was not muted before prepare. If the user
                    // had already muted notifications, the snapshot holds just that stream, so
                    // only the system stream is unmuted.
                    if (android.media.AudioManager.STREAM_SYSTEM !in activity.silentCaptureUserMuted) audioManager.adjustStreamVolume(android.media.AudioManager.STREAM_SYSTEM, android.media.AudioManager.ADJUST_UNMUTE, 0)
                    if (android.media.AudioManager.STREAM_NOTIFICATION !in activity.silentCaptureUserMuted) audioManager.adjustStreamVolume(android.media.AudioManager.STREAM_NOTIFICATION, android.media.AudioManager.ADJUST_UNMUTE, 0)
                    activity.silentCaptureMuted = false
                }
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }
}

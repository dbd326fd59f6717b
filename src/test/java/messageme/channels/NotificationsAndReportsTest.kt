/*
 * Exercises the notification and report channels: the tracker's records of posts and programmatic
 * dismissals, opening one channel's system settings, and draining reports that wait in files. The
 * tracker is read and seeded directly through its preferences, so the tests see what each call
 * persisted.
 */
package messageme.channels

import java.io.File
import one.aml.messageme.call
import one.aml.messageme.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsAndReportsTest {
    @Test
    fun aProgrammaticDismissReplacesTheConversationsEntries() {
        val activity = launch()
        val context = activity.applicationContext
        // Seeds a dismissal for c1, so the test can see the programmatic dismiss remove it.
        NotificationTracker.saveState(
            context, NotificationTracker.State(dismissedAt = mutableMapOf("c1" to 5L))
        )
        activity.call("notification", "noteNotifPosted", mapOf("conversationId" to "c1"))
        activity.call("notification", "noteNotifPosted", mapOf("conversationId" to "c2"))
        // notePosted ignores an empty conversation id, so only c1 and c2 are recorded.
        activity.call("notification", "noteNotifPosted", mapOf("conversationId" to ""))
        assertEquals(setOf("c1", "c2"), NotificationTracker.loadState(context).postedAt.keys)

        activity.call("notification", "markNotifProgrammaticDismiss", mapOf("conversationId" to "c1"))
        val state = NotificationTracker.loadState(context)
        // The programmatic dismiss removes c1 from the posted and dismissed maps and records it in
        // its own map, leaving c2 untouched.
        assertEquals(setOf("c2"), state.postedAt.keys)
        assertEquals(emptySet<String>(), state.dismissedAt.keys)
        assertEquals(setOf("c1"), state.programmaticDismissAt.keys)
        // c1 is dismissed after c2 is posted, so its stamp is at least as large.
        assertTrue(state.programmaticDismissAt["c1"]!! >= state.postedAt["c2"]!!)
    }

    @Test
    fun openChannelSettingsNeedsAChannelId() {
        val activity = launch()
        // A blank id, like a missing one, answers the ARG error and starts no activity.
        assertEquals("ARG", activity.call("notification", "openChannelSettings", mapOf("channelId" to " ")).errorCode)
        assertEquals("ARG", activity.call("notification", "openChannelSettings").errorCode)
        assertNull(shadowOf(activity).nextStartedActivity)

        assertTrue(activity.call("notification", "openChannelSettings", mapOf("channelId" to "chats")).answered)
        val started = shadowOf(activity).nextStartedActivity
        // The intent opens the system settings screen for a single channel and names both the
        // app's package and the channel.
        assertEquals("android.settings.CHANNEL_NOTIFICATION_SETTINGS", started.action)
        assertEquals("one.aml.messageme", started.getStringExtra("android.provider.extra.APP_PACKAGE"))
        assertEquals("chats", started.getStringExtra("android.provider.extra.CHANNEL_ID"))
    }

    @Test
    fun drainPendingReportsAnswersTheWaitingReportsOnce() {
        val activity = launch()
        val dir = File(activity.filesDir, "pending_reports").apply { mkdirs() }
        // Files are taken in name order, so 1.json is answered before 2.json.
        File(dir, "1.json").writeText("{\"a\":1}")
        File(dir, "2.json").writeText("{\"b\":2}")
        assertEquals(listOf("{\"a\":1}", "{\"b\":2}"), activity.call("report", "drainPendingReports").value)
        // Draining deletes each file it reads, so a second call answers an empty list.
        assertEquals(emptyList<String>(), activity.call("report", "drainPendingReports").value)
    }
}

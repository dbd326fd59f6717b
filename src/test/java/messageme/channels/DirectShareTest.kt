/*
 * Checks that direct share targets sent from Dart become ranked dynamic shortcuts, and that
 * launching one of those shortcuts leaves its target for Dart to take exactly once per launch
 * intent.
 */
package messageme.channels

import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import one.aml.messageme.MainActivity
import one.aml.messageme.call
import one.aml.messageme.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DirectShareTest {
    private fun MainActivity.publish() {
        fun shortcut(id: String) = ShortcutInfoCompat.Builder(this, id).setShortLabel(id)
            .setIntent(Intent(Intent.ACTION_VIEW)).build()
        // An old share shortcut and an unrelated one are published first, so the test can see
        // which of them updateTargets replaces and which it keeps.
        ShortcutManagerCompat.addDynamicShortcuts(this, listOf(shortcut("mm_share_old"), shortcut("compose")))
        // The target with no title gets no shortcut, and in the id a.b@c the dot and the at sign
        // become underscores in the shortcut id.
        call(
            "direct_share", "updateTargets",
            mapOf(
                "targets" to listOf(
                    mapOf("id" to "a.b@c", "title" to "Ann", "score" to 0.5),
                    mapOf("id" to "d", "title" to "Dan", "score" to 0.9),
                    mapOf("id" to "e", "score" to 1.0),
                )
            )
        )
    }

    @Test
    fun updateTargetsLeavesOneRankedShortcutPerTarget() {
        val activity = launch()
        activity.publish()
        val shortcuts = ShortcutManagerCompat.getDynamicShortcuts(activity).associate { it.id to it.rank }
        // A higher score ranks first: Dan, at 0.9, gets rank 0 and Ann, at 0.5, gets rank 1. The
        // old mm_share shortcut is gone while compose stays.
        assertEquals(mapOf("compose" to 0, "mm_share_d" to 0, "mm_share_a_b_c" to 1), shortcuts)
    }

    @Test
    fun aShortcutLaunchLeavesItsTargetPendingOnce() {
        val activity = launch()
        activity.publish()
        val intent = ShortcutManagerCompat.getDynamicShortcuts(activity).first { it.id == "mm_share_d" }.intent
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val launched = controller.get()
        // The launch intent stores the target in preferences; the first consume answers it and the
        // second finds nothing.
        assertEquals(mapOf("id" to "d", "title" to "Dan"), launched.call("direct_share", "consumePendingTarget").value)
        assertNull(launched.call("direct_share", "consumePendingTarget").value)

        // A new intent to the running activity stores the target again, so it can be consumed once
        // more.
        controller.newIntent(intent)
        assertEquals(mapOf("id" to "d", "title" to "Dan"), launched.call("direct_share", "consumePendingTarget").value)
    }
}

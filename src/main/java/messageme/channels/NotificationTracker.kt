package messageme.channels

import android.content.Context
import org.json.JSONObject

/**
 * Remembers, per conversation id, when its notification was posted, dismissed and dismissed by
 * the app itself. The state is kept in the app's preferences, so it outlives the process. Writers
 * load, change and save it while they hold the lock on this object.
 */
object NotificationTracker {
    private const val PREFS = "messageme_notification_tracker"
    private val KEYS = listOf("postedAt", "dismissedAt", "programmaticDismissAt")

    class State(
        val postedAt: MutableMap<String, Long> = mutableMapOf(),
        val dismissedAt: MutableMap<String, Long> = mutableMapOf(),
        val programmaticDismissAt: MutableMap<String, Long> = mutableMapOf(),
    ) {
        val maps get() = listOf(postedAt, dismissedAt, programmaticDismissAt)
    }

    fun loadState(context: Context): State {
        val state = State()
        val prefs = context.getSharedPreferences(PREFS, 0)
        KEYS.zip(state.maps).forEach { (key, map) ->
            val json = JSONObject(prefs.getString(key, null) ?: "{}")
            for (id in json.keys()) map[id] = json.getLong(id)
        }
        return state
    }

    fun saveState(context: Context, state: State) {
        val edit = context.getSharedPreferences(PREFS, 0).edit()
        KEYS.zip(state.maps).forEach { (key, map) -> edit.putString(key, JSONObject(map).toString()) }
        edit.apply()
    }

    fun notePosted(context: Context, conversationId: String) {
        if (conversationId.isEmpty()) return
        synchronized(this) {
            val state = loadState(context)
            state.postedAt[conversationId] = System.currentTimeMillis()
            saveState(context, state)
        }
    }
}

package messageme.channels

/**
 * A conversation offered as a direct share target; a higher score ranks it first.
 */
data class DirectShareTarget(val id: String, val title: String, val score: Float)

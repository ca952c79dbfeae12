package util

/**
 * State an activity shares with its screens; it holds none yet.
 */
class SharedStateHolder

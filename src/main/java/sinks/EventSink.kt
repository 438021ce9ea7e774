package sinks

/**
 * Something app events can be handed to (NavConfig is one, dropping them).
 */
interface EventSink

package events

/**
 * The event source a kind-16 holder keeps.
 */
class EventSource

package logging

/**
 * Its presence in a holder turns on the holder's formatted log lines.
 */
class LogSink

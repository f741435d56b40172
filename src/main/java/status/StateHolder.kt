package status

/** Holds a stream of v9.i_2 results, possibly null; task 7 reads the first non-null one. */
class StateHolder(@JvmField val state: ua.h_2)

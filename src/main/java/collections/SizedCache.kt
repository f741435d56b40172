package collections

/**
 * A cache of the given size that a kind-2 holder keeps.
 */
class SizedCache(size: Int)

package lifecycle

/**
 * The owner a kind-18 holder's close hook is given.
 */
class OwnerHandle

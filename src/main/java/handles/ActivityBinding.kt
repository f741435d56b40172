package handles

/**
 * The activity binding a kind-1 holder keeps.
 */
class ActivityBinding

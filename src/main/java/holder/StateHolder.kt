package holder

/**
 * The state a suspended call keeps across its resumptions.
 */
class StateHolder

package provider

/**
 * Marks a class that provides shared helpers through its own members.
 */
interface Provider

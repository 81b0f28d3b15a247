/*
 * Declares an empty marker interface with no members to implement.
 */
package support

interface AgentSource

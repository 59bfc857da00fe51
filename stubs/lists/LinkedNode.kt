/*
 * Stand-in for kotlinx.coroutines' internal linked-list node under a renamed package (internal to the served jar).
 */
package lists

open class LinkedNode

/*
 * Since code is the value ConfigNode keeps, changing a number changes which status a kept node
 * reads as.
 */
package model

/** A config node's state after ConfigNode.computeTotal; [code] is stored in ConfigNode.status. */
enum class ConfigNodeStatus(val code: Int) {
    NORMAL(0),
    DISABLED(1),
    NO_LIMIT(2)
}

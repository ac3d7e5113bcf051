package app.taxcalc

/** The "properties" object of a config node. */
class NodeProperties {
    var ymToggle: String? = null
}

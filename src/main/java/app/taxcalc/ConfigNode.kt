/*
 * Builds one node of an income or exemption tree from JSON, recursively, with each child holding a
 * weak reference to its parent. Parsing also writes shared state: it counts repeated slugs in
 * AppState.slugCounts and registers the node's properties in AppState.config.properties.
 * computeTotal walks the tree bottom-up, summing TEXT leaves' scratchpad values from the current
 * tax profile and setting each node's status code. findChild, sortChildren and deselectExcept
 * recurse through the children in the same way.
 */
package app.taxcalc

import android.text.TextUtils
import state.AppState
import model.ConfigNodeStatus
import model.ItemKind
import services.AppServices
import java.lang.ref.WeakReference
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class ConfigNode {
    var slug: String? = null
    var label: String? = null
    var shortDesc: String? = null
    var infoEnabled = false
    var keywords: String? = null
    var type: ItemKind? = null

    /**
     * Holds a ConfigNodeStatus code and is recomputed by computeTotal.
     */
    @JvmField
    var status = ConfigNodeStatus.NORMAL.code

    @JvmField
    var total: Long = 0

    var sortOrder = 0
    /**
     * Weak, so a child does not keep its parent alive; it is set only after the child has been
     * parsed.
     */
    var parent: WeakReference<ConfigNode>? = null
    val children = ArrayList<ConfigNode>()

    @Throws(JSONException::class)
    fun loadFromJson(jsonString: String) {
        // Most fields change only for keys present in the JSON, so a reused node keeps earlier
        // values for absent keys; type, however, is reassigned on every call, and children are
        // always cleared.
        val jsonObject = JSONObject(jsonString)
        if (jsonObject.has("slug")) {
            val slug = jsonObject.getString("slug")
            this.slug = slug
            // Counts repeats rather than occurrences: the first sighting of a slug stores 0 and
            // each later one adds 1, so a slug seen three times ends at 2.
            val slugCounts = AppState.slugCounts
            if (slugCounts[slug] == null) {
                slugCounts[this.slug!!] = 0
            } else {
                val count: Int? = slugCounts[this.slug!!]
                slugCounts[this.slug!!] = count!!.plus(1)
            }
        }
        val label = AppServices.optStringOrNull("label", jsonObject)
        if (label != null) {
            this.label = label
        }
        val shortDesc = AppServices.optStringOrNull("short_desc", jsonObject)
        if (shortDesc != null) {
            this.shortDesc = shortDesc
        }
        val sortOrder = AppServices.optNullableInt("sort_order", jsonObject)
        if (sortOrder != null) {
            this.sortOrder = sortOrder
        }
        // Accepts yes, true or 1 as true and no, false or 0 as false, with the words matched in
        // any case; any other value, or a missing key (getString throws and it is logged), leaves
        // infoEnabled unchanged.
        val infoFlag = try {
            val info = jsonObject.getString("info")
            when {
                !TextUtils.isEmpty(info) && info.lowercase(Locale.getDefault()) == "yes" -> true
                !TextUtils.isEmpty(info) && info.lowercase(Locale.getDefault()) == "true" -> true
                !TextUtils.isEmpty(info) && info == "1" -> true
                !TextUtils.isEmpty(info) && info.lowercase(Locale.getDefault()) == "no" -> false
                !TextUtils.isEmpty(info) && info.lowercase(Locale.getDefault()) == "false" -> false
                !TextUtils.isEmpty(info) && info == "0" -> false
                else -> null
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
        if (infoFlag != null) {
            this.infoEnabled = infoFlag
        }
        val keywords = AppServices.optStringOrNull("keywords", jsonObject)
        if (keywords != null) {
            this.keywords = keywords
        }
        this.type = ItemKind.fromString(AppServices.optStringOrNull("type", jsonObject))
        // Properties go into the shared config map under this node's slug, so a node without a
        // slug registers none. This needs AppState.config to be set before nodes are parsed.
        jsonObject.optJSONObject("properties")?.let { propertiesJson ->
            val props = NodeProperties()
            AppServices.optStringOrNull("ym_toggle", propertiesJson)?.let {
                props.ymToggle = it
            }
            this.slug?.let { slug ->
                AppState.config?.properties?.put(slug, props)
            }
        }
        // Children are parsed depth-first; a child that throws JSONException is logged and dropped
        // while its siblings still load, but a non-array "children" value makes getJSONArray throw
        // to the caller.
        children.clear()
        if (jsonObject.has("children")) {
            val childrenArray = jsonObject.getJSONArray("children")
            val length = childrenArray.length()
            var i = 0
            while (true) {
                if (i >= length) {
                    break
                }
                try {
                    val configNode = ConfigNode()
                    configNode.loadFromJson(childrenArray[i].toString())
                    configNode.parent = WeakReference<ConfigNode>(this)
                    children.add(configNode)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                i++
            }
        }
    }

    /**
     * total is reset before summing, so repeated calls do not accumulate. Non-TEXT nodes add up
     * their children's totals recursively, refreshing each child's status on the way; TEXT nodes
     * take the profile's scratchpad value for their slug, or 0. Example: children worth 1200 and
     * 800 give 2000.
     */
    fun computeTotal(): Long {
        total = 0
        if (type != ItemKind.TEXT) {
            val iterator: Iterator<ConfigNode> = children.iterator()
            while (iterator.hasNext()) {
                total += iterator.next().computeTotal()
            }
        } else {
            slug?.let {
                var value = AppState.currentTaxProfile()?.getScratchpadValue(it) ?: 0L
                total += value
            }
        }
        // Status precedence: DISABLED when the profile disables the slug; otherwise NO_LIMIT only
        // when the max limit is exactly -1, and NORMAL for any other limit or for no limit.
        val maxLimit = slug?.let { AppState.currentTaxProfile()?.maxLimits?.get(it) }
        val statusCode = when {
            AppState.currentTaxProfile()?.isDisabled(slug) == true -> ConfigNodeStatus.DISABLED
            maxLimit == null || maxLimit != -1L -> ConfigNodeStatus.NORMAL
            else -> ConfigNodeStatus.NO_LIMIT
        }
        this.status = statusCode.code
        return total
    }

    /**
     * Pre-order depth-first search that returns the first descendant with a matching slug and
     * never the node itself.
     */
    fun findChild(value: String?): ConfigNode? {
        if (value == null || value.isEmpty()) return null
        for (child in children) {
            if (child.slug == value) {
                return child
            }
            val found = child.findChild(value)
            if (found != null) return found
        }
        return null
    }

    /**
     * Stable sort by sortOrder, applied at every level below this node.
     */
    fun sortChildren() {
        children.sortWith(compareBy { it.sortOrder })
        for (child in children) {
            child.sortChildren()
        }
    }

    /**
     * The walk stops at a node whose slug equals value, so that node's subtree is not visited.
     */
    fun deselectExcept(value: String?) {
        if (this.slug != value) {
            for (child in children) {
                child.deselectExcept(value)
            }
        }
    }
}

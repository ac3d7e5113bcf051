package app.viewmodel.extras

/**
 * Extras passed in when creating objects, kept as a map of keys to values.
 * Two instances are equal when their maps are equal.
 */
public abstract class CreationExtras {

    /// Internal implementation, map of key to passed value.
    internal val extras: LinkedHashMap<Any, Any?> = LinkedHashMap()

    /**
     * Only the maps are compared, so different subclasses holding the same entries are equal.
     */
    final override fun equals(other: Any?): Boolean {
        val otherMap = (other as? CreationExtras)?.extras ?: return false
        return extras == otherMap
    }

    /**
     * Hashes the same map that equals compares, keeping the two consistent.
     */
    final override fun hashCode(): Int {
        return extras.hashCode()
    }

    final override fun toString(): String {
        return "CreationExtras(extras=$extras)"
    }
}

// Stand-in for a library's description of a serialized type's fields (names and element types);
// only what CallbackDispatcher kind 13 uses. No app caller.
package app.serial

class FieldType(private val name: String) {
    fun typeName(): String = name
}

class FieldsHolder(
    val names: List<String>,
    private val elements: List<FieldType>
) {
    fun elementAt(index: Int): FieldType = elements[index]
}

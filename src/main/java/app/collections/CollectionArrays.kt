/*
 * Copies a collection's elements into arrays, one way into a fresh Object array and one way into a
 * caller-supplied array. Both size the target from the collection's reported size, then walk its
 * iterator. If the iterator yields fewer elements, the result is trimmed. If it yields more, the
 * array grows until the iterator ends, so the result matches what was actually iterated.
 */
package app.collections

import java.lang.reflect.Array as ReflectArray

/**
 * Shared by every empty result of toArray, so callers of empty collections all get this same
 * instance.
 */
private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

fun Collection<*>.toArray(): Array<Any?> {
    val collection = this
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY
    val iterator = collection.iterator()
    // Guards collections whose size is non-zero but whose iterator is already exhausted.
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var array: Array<Any?> = arrayOfNulls(size)
    var i = 0
    while (true) {
        val next = i + 1
        array[i] = iterator.next()
        if (next >= array.size) {
            if (!iterator.hasNext()) {
                return array
            }
            // The collection yielded more elements than its size: grow by about half, capped near Int.MAX_VALUE
            var newSize = (next * 3 + 1) ushr 1
            // If next * 3 + 1 overflows, the unsigned shift can give a value at or below next. The
            // size then jumps to the cap, or an OutOfMemoryError is thrown once next has reached
            // it.
            if (newSize <= next) {
                if (next >= 2147483645) {
                    throw OutOfMemoryError()
                }
                newSize = 2147483645
            }
            array = array.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // Fewer elements than the reported size: trim the array to the count seen. For
            // example, size 5 with 3 elements gives length 3.
            return array.copyOf(next)
        }
        i = next
    }
}

fun Collection<*>.toArrayInto(array: Array<Any?>): Array<Any?> {
    val collection = this
    val result: Array<Any?> = array
    val size = collection.size
    when {
        // Empty input returns the caller's array itself, nulling slot 0 when there is one.
        size == 0 -> if (result.size > 0) result[0] = null
        else -> {
            val iterator = collection.iterator()
            if (!iterator.hasNext()) {
                if (result.size > 0) result[0] = null
            } else {
                var array2: Array<Any?>
                if (size <= result.size) {
                    array2 = result
                } else {
                    // Built by reflection with the caller's component type, so a String array
                    // argument yields a String array result.
                    val cls = result.javaClass.componentType
                    array2 = ReflectArray.newInstance(cls, size) as Array<Any?>
                }
                var i = 0
                while (true) {
                    val next = i + 1
                    array2[i] = iterator.next()
                    if (next >= array2.size) {
                        if (!iterator.hasNext()) {
                            return array2
                        }
                        // The collection yielded more elements than its size: grow by about half, capped near Int.MAX_VALUE
                        var newSize = (next * 3 + 1) ushr 1
                        if (newSize <= next) {
                            if (next >= 2147483645) {
                                throw OutOfMemoryError()
                            }
                            newSize = 2147483645
                        }
                        array2 = array2.copyOf(newSize)
                    } else if (!iterator.hasNext()) {
                        if (array2 === result) {
                            // The caller's array had spare room: mark the end with null
                            result[next] = null
                            return result
                        }
                        return array2.copyOf(next)
                    }
                    i = next
                }
            }
        }
    }
    return result
}

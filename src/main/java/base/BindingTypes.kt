package base

import android.view.View
import java.lang.reflect.ParameterizedType

/**
 * Finds a screen's view model and binding classes from the type arguments it gives its base class,
 * and binds a view with a binding class's static bind(View).
 */
object BindingTypes {
    @JvmStatic
    fun typeArgument(type: Class<*>, index: Int): Class<*> {
        var current: Class<*>? = type
        // Climbs the superclasses, so a subclass of a screen that fixed the type arguments still
        // finds them.
        while (current != null) {
            val superType = current.genericSuperclass
            if (superType is ParameterizedType) {
                val argument = superType.actualTypeArguments.getOrNull(index)
                // A type variable or a parameterized argument is skipped, and the search goes on
                // upward.
                if (argument is Class<*>) return argument
            }
            current = current.superclass
        }
        throw IllegalStateException("no type argument $index on $type")
    }

    @JvmStatic
    fun <T> bind(bindingClass: Class<*>, root: View): T {
        // The cast is unchecked, so a wrong T fails only where the result is used.
        @Suppress("UNCHECKED_CAST")
        return bindingClass.getMethod("bind", View::class.java).invoke(null, root) as T
    }
}

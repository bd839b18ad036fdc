/*
 * Generic single-method interface that returns a value of type T on each call to get.
 */
package app.util.function;

public interface ValueSupplier<T> {
    T get();
}

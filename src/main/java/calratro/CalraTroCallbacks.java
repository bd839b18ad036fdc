package calratro;

import io.flutter.embedding.engine.FlutterJNI;

public interface CalraTroCallbacks {
    /**
     * Receives the FlutterJNI instance that the other methods are used alongside.
     */
    void c(FlutterJNI flutterJNI);

    boolean b(int id, String name);

    String a(int id, String name);

    void d(int id, String name);
}

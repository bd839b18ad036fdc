// Stand-in for Flutter's FlutterJNI (the Flutter embedding is not served): an empty type, so that
// calratro.CalraTroCallbacks, which only takes it as a parameter, compiles.
package io.flutter.embedding.engine;

public class FlutterJNI {
}

// Stand-in for the Flutter engine, which no registry here serves: it holds only the DartExecutor
// that carries method channel calls. It runs no Dart code and renders nothing.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}

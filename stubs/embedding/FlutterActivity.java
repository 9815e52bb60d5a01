package embedding;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Flutter's host activity: on create it makes the engine and hands it to
 * configureFlutterEngine, where the app opens its channels. It draws no Flutter UI.
 */
public class FlutterActivity extends Activity {
    public FlutterEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterEngine();
        configureFlutterEngine(engine);
    }

    public void configureFlutterEngine(FlutterEngine engine) {
    }
}

package app.main;

import io.flutter.embedding.android.FlutterActivity;

public class MainActivity extends FlutterActivity {
}

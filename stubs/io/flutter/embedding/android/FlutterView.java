// Stand-in for the Flutter embedding's FlutterView: a plain FrameLayout (no rendering surface).
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {

    public FlutterView(Context context) {
        super(context);
    }
}

// Stand-in for the plug-in framework's activity base of a plug-in.
package com.solnorix.phantom.library.proxy;

import androidx.appcompat.app.AppCompatActivity;

public class PluginInterceptActivity extends AppCompatActivity {
}

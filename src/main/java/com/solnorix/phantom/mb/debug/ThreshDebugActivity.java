/*
 * Debug screen that swaps settings fragments into one container and launches two dynamic demo
 * pages. Each demo button first saves a fixed source URL with DebugPanelManager under the demo's
 * biz name. It then routes a scheme URI that carries that same biz name, so the saved name and the
 * URI's biz parameter must stay in sync.
 */
package com.solnorix.phantom.mb.debug;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solnorix.phantom.library.proxy.PluginInterceptActivity;
import com.solnorix.phantom.mb.debug.fragments.BaseInfoConfigFragment;
import com.solnorix.phantom.mb.debug.fragments.ModuleConfigFragment;
import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.managers.DebugPanelManager;
import com.lorvonix.lib.scheme.Router;

public class ThreshDebugActivity extends PluginInterceptActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thresh_debug_setting);

        replaceFragment(new ModuleConfigFragment());

        findViewById(R.id.bt_demo).setOnClickListener(v -> startActivity(createDemoThreshIntent()));
        findViewById(R.id.bt_ui_demo).setOnClickListener(v -> startActivity(createUiDemoThreshIntent()));
        findViewById(R.id.bt_business).setOnClickListener(v -> replaceFragment(new ModuleConfigFragment()));
        findViewById(R.id.bt_baseinfo).setOnClickListener(v -> replaceFragment(new BaseInfoConfigFragment()));
        // The click replaces the fragment added above with a fresh ModuleConfigFragment, so the
        // screen opens on module settings.
        findViewById(R.id.bt_business).performClick();
    }

    private Intent createDemoThreshIntent() {
        DebugPanelManager.getInstance("thresh-demo")
                .save("https://devstatic.host.example/thresh-demo", "", true);
        return Router.route(this,
                Uri.parse("ymm://flutter.dynamic/dynamic-page?biz=thresh-demo&page=homePage"));
    }

    private Intent createUiDemoThreshIntent() {
        DebugPanelManager.getInstance("thresh-ymm-ui-example")
                .save("https://devstatic.host.example/thresh-ymm-ui-example", "", true);
        return Router.route(this,
                Uri.parse("ymm://flutter.dynamic/dynamic-page?biz=thresh-ymm-ui-example&page=homePage"));
    }

    /**
     * Each call replaces whatever fragment sits in fragment_container; commit schedules the change
     * instead of running it at once.
     */
    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
}

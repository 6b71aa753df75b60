/*
 * Builds one debug row for each module in a fixed list; each row has a checkbox plus IP and port
 * fields backed by that module's DebugPanelManager. onCreateView makes an empty vertical container
 * inside a ScrollView. onActivityCreated fills the container and queues one save callback per row.
 * onPause runs every queued callback, so the current inputs are saved each time the fragment
 * pauses. The container and the callback list are shared across these lifecycle methods and are
 * rebuilt together.
 */
package com.solnorix.phantom.mb.debug.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.managers.DebugPanelManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModuleConfigFragment extends Fragment {

    /**
     * The list order sets the row order on screen; Arrays.asList gives a fixed-size list.
     */
    private final List<ModuleConfig> moduleConfigList;
    /**
     * Holds one entry per row, in the same order as moduleConfigList, and is refilled whenever the
     * rows are rebuilt.
     */
    private final List<OnFragmentDestroyCallBack> destroyCallBacks;
    private LinearLayout rootContainer;

    public ModuleConfigFragment() {
        moduleConfigList = Arrays.asList(
                new ModuleConfig("user", "用户中心模块-user"),
                new ModuleConfig("specialline", "专线-specialline"),
                new ModuleConfig("trade", "交易模块-trade"),
                new ModuleConfig("im", "通信模块-im"),
                new ModuleConfig("nav", "导航模块-nav"),
                new ModuleConfig("truck-violation", "truck-violation"),
                new ModuleConfig("shortdistance", "短途模块-shortdistance"),
                new ModuleConfig("citycarpool", "同城拼车-citycarpool"),
                new ModuleConfig("ltlsharetruck", "拼车-ltlsharetruck")
        );
        destroyCallBacks = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootContainer = new LinearLayout(inflater.getContext());
        // These padding values are raw pixels, not dp.
        rootContainer.setPadding(30, 100, 30, 100);
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.addView(rootContainer);
        return scrollView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing the rows and the callbacks together keeps them in step if this runs again on
        // the same instance. Otherwise rows would repeat and old callbacks would save from
        // detached views.
        rootContainer.removeAllViews();
        destroyCallBacks.clear();
        for (ModuleConfig config : moduleConfigList) {
            // attachToRoot is false because the row is added explicitly at the end of the loop.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_thresh_debug_setting, rootContainer, false);
            ((TextView) view.findViewById(R.id.tv_tip)).setText(config.tip);
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_debug);
            final EditText et_ip = (EditText) view.findViewById(R.id.et_ip);
            final EditText et_port = (EditText) view.findViewById(R.id.et_port);

            // Each instance is looked up by module key, for example "trade", so each row edits
            // only its own module's settings.
            final DebugPanelManager panelManager = DebugPanelManager.getInstance(config.moduleName);
            // The stored values are filled in by a runnable posted to the view, which runs after
            // the current pass instead of right away.
            view.post(() -> {
                checkBox.setChecked(panelManager.isLocalDebug());
                et_ip.setText(panelManager.getIp());
                et_port.setText(panelManager.getPort());
            });
            // The lambda reads the fields when it is called, so it saves what the user typed, not
            // the starting values.
            destroyCallBacks.add(() -> panelManager.save(
                    et_ip.getText().toString(),
                    et_port.getText().toString(),
                    checkBox.isChecked()));
            rootContainer.addView(view);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // This runs on every pause, not only on destroy, and saves each module whether or not it
        // changed.
        for (OnFragmentDestroyCallBack callBack : destroyCallBacks) {
            callBack.callBack();
        }
    }
    /**
     * This interface has a single method, so the save lambdas above can implement it.
     */
    interface OnFragmentDestroyCallBack {
        void callBack();
    }

    /**
     * Pairs the key passed to DebugPanelManager.getInstance with the label shown in the row.
     */
    private static class ModuleConfig {

        String moduleName;
        String tip;

        public ModuleConfig(String moduleName, String tip) {
            this.moduleName = moduleName;
            this.tip = tip;
        }
    }

}

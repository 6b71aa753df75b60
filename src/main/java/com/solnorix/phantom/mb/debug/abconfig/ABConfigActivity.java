/*
 * Debug screen for browsing AB configurations module by module. The constructor builds the full
 * config list from ABConfigAutoFactory and a fixed list of module names. onCreate binds the views,
 * fills the spinner and then listens for selections. Each selection builds a new ABConfigAdapter
 * over the same config list with the chosen module, so the rows show and force that module's keys.
 */
package com.solnorix.phantom.mb.debug.abconfig;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.mb.auto.ABConfigAutoFactory;
import com.solnorix.phantom.library.proxy.PluginInterceptActivity;
import com.solnorix.phantom.mb.debug.abconfig.adapter.ABConfigAdapter;
import com.solnorix.phantom.mb.debug.abconfig.adapter.SpinnerAdapter;
import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.ABConfig;

import java.util.ArrayList;
import java.util.List;

public class ABConfigActivity extends PluginInterceptActivity {

    private Spinner spinner;
    private ListView listView;

    private final List<ABConfig> abConfigList;
    private final List<String> moduleList;

    /**
     * These lists are built before onCreate, so they are ready when the spinner adapter and the
     * first selection need them.
     */
    public ABConfigActivity() {
        this.abConfigList = ABConfigAutoFactory.createAll();
        this.moduleList = createSupportModuleList();
    }

    /**
     * Spinner positions map straight to this order: position 0 is "trade" and position 7 is
     * "ltlsharetruck".
     */
    private List<String> createSupportModuleList() {
        List<String> moduleList = new ArrayList<>();
        moduleList.add("trade");
        moduleList.add("citycarpool");
        moduleList.add("im");
        moduleList.add("nav");
        moduleList.add("shortdistance");
        moduleList.add("specialline");
        moduleList.add("user");
        moduleList.add("ltlsharetruck");
        return moduleList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ab_config);
        // findViews must run first, because initData and initListener both use the spinner it
        // assigns.
        findViews();
        initData();
        initListener();
    }

    private void findViews() {
        spinner = findViewById(R.id.spinner);
        listView = findViewById(R.id.listView);
    }

    private void initData() {
        spinner.setAdapter(new SpinnerAdapter(moduleList));
    }

    private void initListener() {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its first selection, which loads the list for the first
                // module without a tap.
                updateModule(moduleList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void updateModule(String module) {
        listView.setAdapter(new ABConfigAdapter(abConfigList, module));
    }
}

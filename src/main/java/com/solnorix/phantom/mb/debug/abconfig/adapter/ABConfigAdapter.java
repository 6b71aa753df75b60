/*
 * List adapter that shows one row per AB config for a single module: the config's description, its
 * module-specific key and a checkbox. The checkbox state comes from
 * DebugAbManager.getForceAbValue, which is given the key together with ABConfigManager's isUseAB
 * result for the module. A tap stores a forced value for that key.
 */
package com.solnorix.phantom.mb.debug.abconfig.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.solnorix.phantom.plugin.ymm.flutter.definitions.ABConfig;
import com.solnorix.phantom.plugin.ymm.flutter.managers.ABConfigManager;
import com.solnorix.phantom.plugin.ymm.flutter.managers.DebugAbManager;

import java.util.List;

public class ABConfigAdapter extends BaseAdapter {

    private final List<ABConfig> abConfigList;
    private final String moduleName;

    public ABConfigAdapter(List<ABConfig> abConfigList, String moduleName) {
        this.abConfigList = abConfigList;
        this.moduleName = moduleName;
    }

    @Override
    public int getCount() {
        return abConfigList.size();
    }

    @Override
    public Object getItem(int position) {
        return abConfigList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items have no stable ids, and every row reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in, so every field below is set
        // again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ab_config, parent, false);
        }

        ABConfig abConfig = abConfigList.get(position);
        // The key depends on moduleName, so the same config shows a different key and forced state
        // in each module.
        final String abKey = abConfig.abKey(moduleName);

        TextView tvTitle = convertView.findViewById(com.lorvonix.lib.dynamic.R.id.tv_title);
        TextView tvKey = convertView.findViewById(com.lorvonix.lib.dynamic.R.id.tv_key);
        CheckBox cbOpen = convertView.findViewById(R.id.cb_open);

        tvTitle.setText(abConfig.desc());
        tvKey.setText(abKey);
        // The listener is removed before setChecked and set after it, so showing or recycling a
        // row forces nothing; only a tap stores the value as forced.
        cbOpen.setOnCheckedChangeListener(null);
        cbOpen.setChecked(DebugAbManager.getInstance().getForceAbValue(abKey, ABConfigManager.getInstance()
                .isUseAB(abConfig, moduleName)));
        // abKey is captured anew on each bind, so a recycled row writes to the key of the config
        // it currently shows.
        cbOpen.setOnCheckedChangeListener((buttonView, isChecked) ->
                DebugAbManager.getInstance().forceSetAbConfig(abKey, isChecked));
        return convertView;
    }
}

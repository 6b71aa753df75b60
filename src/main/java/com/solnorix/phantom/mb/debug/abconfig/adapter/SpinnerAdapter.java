/*
 * Spinner adapter that shows each module name as a bare TextView.
 */
package com.solnorix.phantom.mb.debug.abconfig.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

    private final List<String> moduleList;

    public SpinnerAdapter(List<String> moduleList) {
        this.moduleList = moduleList;
    }

    @Override
    public int getCount() {
        return moduleList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null for every position, so callers read the name from their own list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled view is reused as the TextView; otherwise a new one is created with the
        // parent's context.
        if (convertView != null) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(parent.getContext());
        }
        textView.setText(moduleList.get(position));
        return textView;
    }

}

// Stand-in for the host library's ViewHolder: holds the view of one row and finds its parts.
package com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder;

import android.view.View;

public class ViewHolder {
    private final View view;

    public ViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }
}

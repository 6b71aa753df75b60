/*
 * View holder for a preference row made of a text label and a SwitchCompat, both looked up in its
 * layout when built; callers set the label and the checked state and read that state back.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dravelix.lib.base.ui.R;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder.Generator;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder.ViewHolder;

public class SwitchPref extends ViewHolder {
    /**
     * Shared generator built from this class and the layout_switch_pref resource, which holds the
     * vh_name and vh_sw views the constructor looks up.
     */
    public static final Generator<SwitchPref> GENERATOR = new Generator.RFL<>(SwitchPref.class, R.layout.layout_switch_pref);
    private TextView name;
    private SwitchCompat sw;

    protected SwitchPref(View view) {
        super(view);
        name = findViewById(R.id.vh_name);
        sw = findViewById(R.id.vh_sw);
    }

    public void setName(CharSequence name) {
        this.name.setText(name);
    }

    /**
     * Changes the checked state in code; getSwitch then returns this value until the user toggles
     * the switch.
     */
    public void setSwitch(boolean flag) {
        this.sw.setChecked(flag);
    }

    public boolean getSwitch() {
        return this.sw.isChecked();
    }
}

/*
 * A debug settings screen with two switches and one button. Each switch reads its starting state
 * from the "NJTradeDebugPage" preference store and writes its new value back on every toggle. The
 * button opens ABConfigActivity. onCreateView inflates the layout and keeps it in rootView, and
 * onActivityCreated later looks up the controls in it, so the inflate step must come first.
 */
package com.solnorix.phantom.mb.debug.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solnorix.phantom.mb.debug.abconfig.ABConfigActivity;
import com.solnorix.phantom.plugin.ymm.flutter.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;

public class BaseInfoConfigFragment extends Fragment {

    /**
     * Set in onCreateView and read in onActivityCreated, which finds every control through it.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_thresh_baseinfo_setting, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no context the preferences cannot be read, so no listeners are attached and the
        // controls keep their layout defaults.
        if (getContext() == null) {
            return;
        }

        Context context = getContext();
        Switch switchJSSingleton = (Switch) rootView.findViewById(R.id.switch_js_singleton_debug_env);
        // The stored default is false, so the switch starts off until someone turns it on.
        switchJSSingleton.setChecked(SharedPreferenceUtil.get(context, "NJTradeDebugPage", "isJSSingleton", false));
        switchJSSingleton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtil.put(context, "NJTradeDebugPage", "isJSSingleton", isChecked);
            }
        });

        Switch swEnv = (Switch) rootView.findViewById(R.id.switch_wallet_env);
        // Unlike the JS switch, this one defaults to true when nothing is stored yet.
        swEnv.setChecked(SharedPreferenceUtil.get(context, "NJTradeDebugPage", "isWalletEnv", true));
        swEnv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches store the same value as isChecked.
                if (isChecked) {
                    SharedPreferenceUtil.put(context, "NJTradeDebugPage", "isWalletEnv", true);
                } else {
                    SharedPreferenceUtil.put(context, "NJTradeDebugPage", "isWalletEnv", false);
                }
            }
        });

        rootView.findViewById(R.id.bt_ab_config).setOnClickListener(v -> {
            // The hosting activity is the intent's context.
            startActivity(new Intent(getActivity(), ABConfigActivity.class));
        });
    }
}

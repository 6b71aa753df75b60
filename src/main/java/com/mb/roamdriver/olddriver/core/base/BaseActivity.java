/*
 * Base activity that binds an optional presenter to the Android lifecycle and times page launches.
 * onCreate builds the presenter, sets the layout, attaches view, module and context to the
 * presenter, calls its onCreate, then runs the subclass hooks in the order views, data, listeners.
 * Each later lifecycle callback is forwarded to the presenter when one exists. Every startActivity
 * variant records the target class name with TimeCostManager before launching. The launched
 * activity then reports its own class name once the main thread first goes idle after onCreate,
 * and again on every resume.
 */
package com.mb.roamdriver.olddriver.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mb.roamdriver.olddriver.R;
import com.mb.roamdriver.olddriver.core.common.CommonTitleBar;
import com.mb.roamdriver.olddriver.core.utils.ToastUtil;
import com.solnorix.phantom.library.proxy.PluginInterceptActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.tracker.service.pub.ITrack;
import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;

import java.util.List;
import java.util.Map;

/**
 * P is the concrete presenter type, but createPresenter returns IPresenter, so the two are only
 * tied by the cast in onCreate.
 */
public abstract class BaseActivity<P extends IPresenter> extends PluginInterceptActivity implements IView, ITrack
{
    /**
     * Stays null when createPresenter returns null, and every lifecycle forward checks for that.
     */
    protected P mPresenter;
    /**
     * Created on the first showLoading call and reused for the rest of the activity's life.
     */
    private Dialog mProgressLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Read here so the idle callback reports the concrete subclass name.
        String className = this.getClass().getName();
        // 主线程空闲时上报页面耗时
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler()
        {
            @Override
            public boolean queueIdle()
            {
                TimeCostManager.INSTANCE.reportTimeCost(className);
                // Returning false removes the handler after its first run, so the report fires
                // once per onCreate.
                return false;
            }
        });


        // The cast is unchecked under erasure, so a presenter of the wrong type is not caught
        // here.
        mPresenter = (P) createPresenter();
        // The layout is set before the presenter's onCreate and before initViews, so both can
        // already find views.
        setContentView(getLayoutResId());
        if (mPresenter != null){
            mPresenter.attachView(this);
            // createModule is only called when a presenter exists.
            mPresenter.attachModule(createModule());
            mPresenter.attachContext(this);
            mPresenter.onCreate();
        }

        // Runs after the presenter is fully attached; initData receives savedInstanceState, which
        // is null on a fresh start.
        initViews();
        initData(savedInstanceState);
        initListener();

    }

    protected abstract IModule createModule();

    protected abstract IPresenter createPresenter();

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    protected abstract void initData(Bundle bundle);

    protected abstract void initListener();

    public CommonTitleBar getTitleBar()
    {
        // Returns null unless the class carries @TitleBar, because only then is a view given this
        // id.
        return findViewById(R.id.olddriver_titlebar);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Routing through setContentView(View) means layout-id callers also get the title bar
        // wrapping; with a null parent the root's layout attributes are not applied.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view)
    {
        // TitleBar is not marked @Inherited, so only an annotation on the concrete class is seen
        // here.
        TitleBar anno = getClass().getAnnotation(TitleBar.class);
        if (anno != null)
        {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);

            CommonTitleBar titleBar = new CommonTitleBar(this);
            titleBar.setId(R.id.olddriver_titlebar);
            String title = anno.title();
            // An empty title, the default, leaves the bar's own title unchanged.
            if (!title.isEmpty())
            {
                titleBar.setTitle(title);
            }
            layout.addView(titleBar);
            // The content fills the width and the height left below the title bar.
            layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            super.setContentView(layout);
        }
        else
        {
            super.setContentView(view);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if (mPresenter != null){
            mPresenter.onStart();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mPresenter != null){
            mPresenter.onResume();
        }
        // Reported on every resume, not only the first.
        TimeCostManager.INSTANCE.reportTimeCostForResume(this.getClass().getName());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (mPresenter != null){
            mPresenter.onPause();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (mPresenter != null){
            mPresenter.onStop();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mPresenter != null){
            mPresenter.onDestroy();
        }
    }

    @Override
    public void toast(String msg)
    {
        ToastUtil.INSTANCE.toast(msg);
    }

    @Override
    public void showLoading()
    {
        if (mProgressLoading == null)
        {
            mProgressLoading = new YmmProgressDialog(this);
        }
        // Set on every call, so the user can always dismiss the dialog with back.
        mProgressLoading.setCancelable(true);
        // Repeated calls while the dialog is showing do nothing.
        if (!mProgressLoading.isShowing())
        {
            mProgressLoading.show();
        }
    }

    @Override
    public void hideLoading()
    {
        // Does nothing if showLoading was never called or the dialog is already gone.
        if (mProgressLoading != null && mProgressLoading.isShowing())
        {
            mProgressLoading.dismiss();
        }
    }

    /**
     * Hides every fragment the manager holds except the given one. It shows that fragment if it is
     * already added, or adds it into layoutId if not. For example, with A showing, passing a new B
     * hides A and adds B, and passing A later shows A and hides B. Fragments are never removed, so
     * they keep their state.
     */
    public void fastReplaceFragment(int layoutId, Fragment fragment)
    {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        boolean exists = false;
        for (Fragment existingFragment : fragments)
        {
            if (existingFragment == fragment)
            {
                exists = true;
                ft.show(existingFragment);
            }
            else
            {
                ft.hide(existingFragment);
            }
        }
        if (!exists)
        {
            ft.add(layoutId, fragment);
        }

        // Lets the call run after state is saved without throwing, at the cost that this change
        // may be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void startActivity(Intent intent)
    {
        // Every start override records first, then delegates, so the timer starts before the
        // target is created.
        recordStartTimeInIntent(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options)
    {
        recordStartTimeInIntent(intent);
        super.startActivity(intent, options);
    }


    @Override
    public void startActivityFromFragment(@NonNull Fragment fragment, Intent intent, int requestCode)
    {
        recordStartTimeInIntent(intent);

        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(@NonNull Fragment fragment, Intent intent, int requestCode,
            @Nullable Bundle options)
    {
        recordStartTimeInIntent(intent);

        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int requestCode)
    {
        recordStartTimeInIntent(intent);

        return super.startActivityIfNeeded(intent, requestCode);
    }

    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int requestCode, @Nullable Bundle options)
    {
        recordStartTimeInIntent(intent);

        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        recordStartTimeInIntent(intent);

        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(@RequiresPermission Intent intent, int requestCode, @Nullable Bundle options)
    {
        recordStartTimeInIntent(intent);

        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startActivityFromChild(@NonNull Activity child, Intent intent, int requestCode, @Nullable Bundle options)
    {
        recordStartTimeInIntent(intent);

        super.startActivityFromChild(child, intent, requestCode, options);
    }

    @Override
    public void startActivityFromChild(@NonNull Activity child, Intent intent, int requestCode)
    {

        recordStartTimeInIntent(intent);
        super.startActivityFromChild(child, intent, requestCode);
    }

    private void recordStartTimeInIntent(Intent intent)
    {
        // Implicit intents without a component are not timed.
        if (intent != null && intent.getComponent() != null)
        {
            String className = intent.getComponent().getClassName();
            TimeCostManager.INSTANCE.recordStart(className);
        }
    }

    public TrackerModuleInfo getModuleInfo()
    {
        // Returns null here; subclasses may override it to supply tracking data.
        return null;
    }

    public String getPageAlias()
    {
        // Alias is looked up by the fully qualified class name.
        return ClassNameMapping.INSTANCE.getName(this.getClass().getName());
    }

    public Map<String, ?> getMetricTags()
    {
        return null;
    }

    public Map<String, ?> getTrackValues()
    {
        return null;
    }

    @Override
    public Context getContext()
    {
        // The activity itself serves as the presenter's context.
        return this;
    }
}

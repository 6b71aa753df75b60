package com.solnorix.phantom.plugin.ymm.flutter.business.decorators;

import android.content.Context;

import io.manbang.frontend.thresh.definitions.ThreshOwner;
import io.manbang.frontend.thresh.definitions.ThreshOwnerDecorator;

/**
 * A Thresh owner decorator whose wrapping is given as a function; subclasses say for which
 * modules it applies.
 */
public abstract class MBThreshOwnerDecorator implements ThreshOwnerDecorator {

    public interface Decorate {
        ThreshOwner decorate(String moduleName, ThreshOwner owner);
    }

    private final Decorate decorate;

    public MBThreshOwnerDecorator(Decorate decorate) {
        this.decorate = decorate;
    }

    @Override
    public abstract boolean needDecorate(Context context, String modName);

    @Override
    public ThreshOwner decorate(String moduleName, ThreshOwner owner) {
        return decorate.decorate(moduleName, owner);
    }
}

// Stand-in for the host library's view-holder Generator: makes a holder for a parent view group.
package com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public interface Generator<T extends ViewHolder> {

    T generate(ViewGroup parent);

    /** Inflates a layout and hands it to the holder class's (View) constructor, which may be protected. */
    class RFL<T extends ViewHolder> implements Generator<T> {
        private final Class<T> type;
        private final int layoutId;

        public RFL(Class<T> type, int layoutId) {
            this.type = type;
            this.layoutId = layoutId;
        }

        @Override
        public T generate(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            try {
                Constructor<T> constructor = type.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return constructor.newInstance(view);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

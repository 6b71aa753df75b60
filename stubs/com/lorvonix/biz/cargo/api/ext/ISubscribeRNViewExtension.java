// Stand-in for the cargo plug-in's list-view extension API: the list reports its size and commands.
package com.lorvonix.biz.cargo.api.ext;

public interface ISubscribeRNViewExtension {
    interface OnRNViewLayoutListener {
        /** sizes: {x, width, height} of the list in px. */
        void onSizeChanged(int[] sizes);

        void onCommandToRn(String type, Object data);
    }
}

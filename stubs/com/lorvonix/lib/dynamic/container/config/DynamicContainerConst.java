// Stand-in for the dynamic-container library's constants: the container kinds and the page life-cycle contract.
package com.lorvonix.lib.dynamic.container.config;

public class DynamicContainerConst {
    public enum ContainerType { FLUTTER, THRESH }

    /** Marks a container that passes its page's life-cycle events on. */
    public interface DynamicLifeCycleEvent {
    }
}

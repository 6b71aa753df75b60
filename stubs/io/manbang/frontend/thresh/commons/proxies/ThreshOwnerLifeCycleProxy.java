// Stand-in for the Thresh engine's lifecycle base class: every callback does nothing unless overridden.
package io.manbang.frontend.thresh.commons.proxies;

import io.manbang.frontend.thresh.definitions.ThreshOwnerLifeCycle;

public class ThreshOwnerLifeCycleProxy implements ThreshOwnerLifeCycle {
}

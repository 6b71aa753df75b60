// Stand-in for the map plug-in service API: a callback handed along with a call from the map plug-in.
package com.solnorix.phantom.plugin.amap.service.interfaces;

public interface ICallback {
}

// Stand-in for the host network library's IGsonBean: marks a class as a Gson bean.
package com.mb.lib.network.response;

public interface IGsonBean {
}

// Stand-in for the host network library's call: one HTTP request run with execute().
package com.mb.lib.network.core;

import java.io.IOException;

public interface Call<T> {
    Response<T> execute() throws IOException;
}

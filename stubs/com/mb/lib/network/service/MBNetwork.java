// Stand-in for the host network library: Retrofit 2 services (Gson bodies, methods returning Call) against the
// base URL of the setting route.server.url (stubs/servers.properties).
package com.mb.lib.network.service;

import com.mb.lib.network.core.Call;
import com.mb.lib.network.core.Response;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MBNetwork {
    public <T> T getService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("route.server.url"))
                .addCallAdapterFactory(new CallAdapter.Factory() {
                    @Override
                    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
                        if (getRawType(returnType) != Call.class) {
                            return null;
                        }
                        Type body = getParameterUpperBound(0, (ParameterizedType) returnType);
                        return new CallAdapter<Object, Call<Object>>() {
                            @Override
                            public Type responseType() {
                                return body;
                            }

                            @Override
                            public Call<Object> adapt(retrofit2.Call<Object> call) {
                                return () -> new Response<>(call.execute());
                            }
                        };
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}

// Stand-in for the host network library's ServiceManager: Retrofit services (Gson) at the base URL of setting ordermap.server.url.
package com.lorvonix.lib.network.core;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceManager {
    private static String baseUrl;
    private static Retrofit retrofit;

    public static synchronized <T> T getService(Class<T> service) {
        String url = System.getProperty("ordermap.server.url");
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = new Retrofit.Builder().baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new CallFactory())
                    .build();
            baseUrl = url;
        }
        return retrofit.create(service);
    }

    /** Lets a service method return this library's Call. */
    private static final class CallFactory extends CallAdapter.Factory {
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
                    return new Call<>(call);
                }
            };
        }
    }
}

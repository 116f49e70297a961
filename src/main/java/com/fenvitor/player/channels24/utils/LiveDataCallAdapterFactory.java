/*
 * Retrofit asks this factory about each service method; for methods returning LiveData of
 * ApiResponse, it wraps the Call in a LiveData that sends the request on first activation and
 * posts the result, success or failure, as an ApiResponse.
 */
package com.fenvitor.player.channels24.utils;

import androidx.lifecycle.LiveData;

import com.fenvitor.player.channels24.service.response.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets Retrofit methods return LiveData&lt;ApiResponse&lt;T&gt;&gt;: the call is sent once, when the
 * LiveData first gets an active observer.
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try its other adapter factories for this return type.
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        // A raw ApiResponse has no body type to hand to the converter, so it is rejected when
        // Retrofit sets the method up.
        if (getRawType(observableType) != ApiResponse.class || !(observableType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("LiveData must hold a parameterized ApiResponse");
        }
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) observableType);
        return new CallAdapter<Object, LiveData<ApiResponse<Object>>>() {
            @Override
            public Type responseType() {
                // Tells the Gson converter which type to parse: for LiveData<ApiResponse<Video>>
                // it is Video.
                return bodyType;
            }

            @Override
            public LiveData<ApiResponse<Object>> adapt(Call<Object> call) {
                return new LiveData<ApiResponse<Object>>() {
                    private final AtomicBoolean started = new AtomicBoolean(false);

                    @Override
                    protected void onActive() {
                        // A Call can be enqueued only once; the flag keeps a second activation,
                        // after observers leave and come back, from sending it again.
                        if (started.compareAndSet(false, true)) {
                            call.enqueue(new Callback<Object>() {
                                @Override
                                public void onResponse(Call<Object> call, Response<Object> response) {
                                    postValue(ApiResponse.create(response));
                                }

                                @Override
                                public void onFailure(Call<Object> call, Throwable t) {
                                    postValue(ApiResponse.create(t));
                                }
                            });
                        }
                    }
                };
            }
        };
    }
}

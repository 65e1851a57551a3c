package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.APIError;
import com.lorvevia.ergedd.util.JsonUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that hands a successful body to onApiSuccess and anything else to
 * onApiFailure: an HTTP error with its status code and the body's message, a network failure
 * with code 0.
 */
public abstract class BaseApiListener<T> implements Callback<T> {

    protected abstract void onApiSuccess(T result);

    protected abstract void onApiFailure(ApiErrorMessage error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onApiSuccess(response.body());
            return;
        }
        String message = null;
        try {
            APIError error = JsonUtil.fromJson(response.errorBody().string(), APIError.class);
            if (error != null) {
                message = error.getMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        onApiFailure(new ApiErrorMessage(response.code(), message != null ? message : response.message()));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onApiFailure(new ApiErrorMessage(0, t.getMessage()));
    }
}

// Working replacement for Fast Android Networking's ANRequest on OkHttp: a form POST with headers, run on
// OkHttp's background thread; the JSON body (org.json) or the ANError goes to the listener on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, new ANError(e.toString(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string(); // string() closes the response
                    if (!response.isSuccessful()) {
                        // Fast Android Networking reports a non-2xx response as an ANError that
                        // carries the status code and the error body in their own fields; this
                        // stub builds the ANError from a single message text holding both instead.
                        deliverError(listener, new ANError("HTTP " + response.code() + ": " + body, null));
                        return;
                    }
                    final JSONObject json = new JSONObject(body);
                    new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(json));
                } catch (IOException | JSONException e) {
                    deliverError(listener, new ANError(e.toString(), e));
                }
            }
        });
    }

    private static void deliverError(final JSONObjectRequestListener listener, final ANError error) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }

    public static class PostRequestBuilder {
        private final Request.Builder request;
        private final FormBody.Builder form = new FormBody.Builder();

        public PostRequestBuilder(String url) {
            request = new Request.Builder().url(url);
        }

        public PostRequestBuilder addHeaders(String name, String value) {
            request.addHeader(name, value);
            return this;
        }

        public PostRequestBuilder addBodyParameter(String name, String value) {
            form.add(name, value);
            return this;
        }

        // OkHttp has no request priorities; every request is enqueued alike.
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(request.post(form.build()).build());
        }
    }
}

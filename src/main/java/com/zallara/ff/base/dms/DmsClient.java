/*
 * Fetches JSON data entries over HTTP. request and requestWithParams turn a category and id into a
 * URL through UrlBuilder. requestUrl then issues an asynchronous GET on one shared OkHttpClient
 * and parses the body into the type argument of the caller's ResultCallback. Each network outcome,
 * with null standing for a failure, reaches the callback through notifyResult.
 */
package com.zallara.ff.base.dms;

import androidx.annotation.NonNull;

import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtil;
import com.syvilor.common.util.thread.ThreadUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DmsClient {

  private static volatile DmsClient instance;

  /**
   * One client serves all requests, so they share its connection pool and dispatcher.
   */
  private OkHttpClient httpClient = new OkHttpClient.Builder().build();

  private DmsClient() {
  }

  /**
   * Every network outcome is delivered through ThreadUtil.post, whereas the empty-URL case in
   * requestUrl calls onResult directly.
   */
  private <T> void notifyResult(final ResultCallback<T> callback, final T result) {
    ThreadUtil.post(new Runnable() {
      @Override
      public void run() {
        callback.onResult(result);
      }
    });
  }

  public static DmsClient getInstance() {
    if (instance == null) {
      synchronized (DmsClient.class) {
        if (instance == null) {
          instance = new DmsClient();
        }
      }
    }
    return instance;
  }

  /**
   * Passes no parameters, so the hashed path has no key/value segments, not even env. Pass
   * UrlBuilder.getDefaultParams() to requestWithParams to include env.
   */
  public <T> void request(@NonNull int category, @NonNull int id, @NonNull ResultCallback<T>
      callback) {
    requestWithParams(category, id, null, callback);
  }

  public <T> void requestWithParams(@NonNull int category, @NonNull int id,
      Map<String, String> params, @NonNull ResultCallback<T>
                                        callback) {
    String url = UrlBuilder.buildUrl(category, id, params);
    requestUrl(url, callback);
  }

  public <T> void requestUrl(@NonNull String url, @NonNull final ResultCallback<T> callback) {
    // A null callback drops the request without any notice.
    if (callback == null) {
      return;
    }
    // An empty URL reports null at once on the caller's thread, with no network call.
    if (StringUtils.isEmpty(url)) {
      callback.onResult(null);
      return;
    }
    LogUtil.debug("DMS- request url:" + url);
    Request request = new Request.Builder().get().url(url).build();
    httpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        LogUtil.warn("DMS- request failure:" + e.getMessage());
        notifyResult(callback, null);
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        T resultBean = null;
        if (response != null && response.isSuccessful() && response.body() != null) {
          // string() reads the whole body and closes it, so only the unread branch below needs an
          // explicit close.
          String result = response.body().string();
          LogUtil.debug("DMS- result：" + result);
          // The result type is the argument ResultCallback gets from the callback's class or a
          // superclass. A lambda's class keeps none, so it gets null.
          Type type = null;
          for (Class<?> c = callback.getClass(); c != null && type == null; c = c.getSuperclass()) {
            for (Type i : c.getGenericInterfaces()) {
              if (i instanceof ParameterizedType && ((ParameterizedType) i).getRawType() == ResultCallback.class) {
                // For example, new ResultCallback<Foo>() {} yields Foo. If the callback's class
                // extends a class that implements ResultCallback<Bar>, the outer loop climbs to
                // that class and yields Bar.
                type = ((ParameterizedType) i).getActualTypeArguments()[0];
              }
            }
          }
          resultBean = type == null ? null : (T) JsonUtil.parseOrNullType(result, type);
        } else if (response != null && response.body() != null) {
          response.body().close();
        }
        // Null is delivered both for non-success responses and when no type argument was found.
        notifyResult(callback, resultBean);
      }
    });
  }
}

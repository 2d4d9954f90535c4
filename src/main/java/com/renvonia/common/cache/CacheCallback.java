/*
 * Receives the result of an asynchronous cache operation; DefaultCache invokes it on the main
 * thread.
 */
package com.renvonia.common.cache;

public interface CacheCallback<T> {

  public void onResult(T t);

}

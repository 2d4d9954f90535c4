package com.renvonia.common.cache;

/**
 * Receives the result of an async cache call, delivered on the main thread.
 */
public interface Callback2<T> {

  public void onResult(T t);

}

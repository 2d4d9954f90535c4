package com.renvonia.common.base.page;

/**
 * The retry (error) view of a page, returned from PageHost.getRetry: shown when a load fails and
 * hidden again when the page reloads.
 */
public interface RetryView extends PageStateListener {
}

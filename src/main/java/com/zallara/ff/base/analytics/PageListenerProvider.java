package com.zallara.ff.base.analytics;

/**
 * Looked up from ServiceLocator on every notifyPageListener call; may return null.
 */
public interface PageListenerProvider {
    /**
     * get PageListener
     */
    PageListener getPageListener();
}

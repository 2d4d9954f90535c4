package app.web.common.core.container.handler;

/**
 * Receives the extra of the web view's hit test on a long click (an image or link URL).
 */
public interface LongClickHandler {

    void handleLongClick(String extra);
}

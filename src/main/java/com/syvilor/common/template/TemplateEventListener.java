/*
 * Callback that receives a template together with the event bundle it dispatched; the containers
 * implement it to forward events.
 */
package com.syvilor.common.template;

import android.os.Bundle;

public interface TemplateEventListener {
    void onTemplateEvent(Template view, Bundle bundle);
}

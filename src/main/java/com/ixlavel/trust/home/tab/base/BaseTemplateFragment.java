/*
 * Tab fragment that renders server-defined templates into a TemplateContainer. afterViewBind
 * creates the container and forwards template events to the view model. onViewModelObserver then
 * ties listData to a full replace of the templates, extraData to an in-place update, and the
 * loading flag to starting or stopping the container.
 */
package com.ixlavel.trust.home.tab.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.syvilor.common.template.Template;
import com.syvilor.common.template.TemplateContainer;
import com.syvilor.common.template.TemplateEventListener;
import com.syvilor.common.template.TemplateRegistry;

public abstract class BaseTemplateFragment<VM extends BaseTemplateViewModel>
        extends BaseTabFragment<VM> {

    protected TemplateContainer templateViewer;

    protected abstract ViewGroup getTemplateContainer();

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        super.afterViewBind(view, savedInstanceState);

        // getTemplateContainer is read only here, after bindView has run, so a subclass may return
        // one of its bound views.
        templateViewer = TemplateRegistry.createContainer(getTemplateContainer());
        templateViewer.setListener(new TemplateEventListener() {
            @Override
            public void onTemplateEvent(Template template, Bundle data) {
                getViewModel().handleTemplateEvent(template, data);
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().listData.observe(this, new Observer<JSON>() {
            @Override
            public void onChanged(@Nullable JSON listData) {
                if (listData == null) {
                    return;
                }
                templateViewer.setTemplates(listData);
                // Passes the container's ids back to the view model, which needs them for its
                // later partial loads.
                getViewModel().setTemplateIds(templateViewer.getTemplateIds());
            }
        });

        getViewModel().extraData.observe(this, new Observer<JSON>() {
            @Override
            public void onChanged(@Nullable JSON listData) {
                if (listData == null) {
                    return;
                }
                templateViewer.updateTemplates(listData);
            }
        });

        getViewModel().loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                // A null value counts as not loading, so the container is stopped.
                if (loading != null && loading) {
                    setTemplateRunning(true);
                } else {
                    setTemplateRunning(false);
                }
            }
        });
    }

    private void setTemplateRunning(boolean status) {
        // Guards the case where no container has been created yet.
        if (templateViewer == null) {
            return;
        }
        if (status) {
            templateViewer.start();
        } else {
            templateViewer.stop();
        }
    }

}

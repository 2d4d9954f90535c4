/*
 * A template that holds other templates: parse yields TemplateInfo entries rather than view data,
 * createView returns no view, and a listener passed to setListener goes to each held template
 * while the group's own listener stays unset.
 */
package com.syvilor.common.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public abstract class TemplateGroup extends Template {
	private List<Template> templates = new ArrayList<>();

	@Override
	public abstract List<TemplateInfo> parse(JSON json);

	@Override
	public View createView(View view, LayoutInflater layoutInflater, ViewGroup viewGroup, Object o) {
		// LinearTemplateContainer skips templates whose inflate yields null.
		return null;
	}

	@Override
	public void setListener(TemplateEventListener listener) {
		for (Template template : templates) {
			template.setListener(listener);
		}
	}

	public void addTemplate(Template template) {
		templates.add(template);
	}

	public List<Template> getTemplates() {
		return templates;
	}

}

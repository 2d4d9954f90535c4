/*
 * Backs a ListView with a flat list: top-level templates parsed from JSON are flattened by
 * TemplateParser.collectAllDescendants into displayedTemplates, which TemplateListAdapter reads,
 * and the adapter is notified after each change. updateTemplates replaces indexed templates and
 * rebuilds the whole displayed list, while appendTemplates adds only the flattened new items at
 * the end. rebuildIndex keeps the id-to-position map for enabled templates and makes this
 * container each template's listener, forwarding events to the one set by setListener.
 */
package com.syvilor.common.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List container for templates.
 */
class ListViewContainer implements TemplateContainer {
	private TemplateListAdapter adapter;
	/**
	 * Null until setTemplates or appendTemplates, and findByType and updateTemplates need it set.
	 */
	private List<Template> templates;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place and never
	 * reassigned.
	 */
	private List<Template> displayedTemplates = new ArrayList<>();
	/**
	 * Created up front, so getTemplateIds returns an empty array before any templates exist.
	 */
	private Map<String, Integer> idIndex = new HashMap<>();
	private TemplateEventListener listener;

	public ListViewContainer(ListView view) {
		adapter = new TemplateListAdapter(LayoutInflater.from(view.getContext()), displayedTemplates);
		view.setAdapter(adapter);
	}

	@Override
	public List<Template> findByType(String type) {
		List<Template> result = new ArrayList<>();
		if (type == null) {
			return result;
		}
		for (Template template : templates) {
			if (template == null || !type.equalsIgnoreCase(template.getType())) {
				continue;
			}
			result.add(template);
		}
		return result;
	}

	@Override
	public void updateTemplates(JSON json) {
		if (json == null) {
			return;
		}

		// Replace items by id, then rebuild the displayed list and
		// notify the adapter
		List<Template> updated = TemplateParser.parseNodes(json);
		Template item;
		String id;
		Integer index;
		for (int i = 0, l = updated.size(); i < l; i++) {
			item = updated.get(i);
			id = item.getId();

			if (id != null) {
				// The lookup is exact and case-sensitive and uses positions from the last rebuild;
				// disabled templates are not indexed and so are never replaced.
				if ((index = idIndex.get(id)) != null) {
					templates.set(index, item);
				}
			}
		}

		rebuildIndex();

		// The whole display list is rebuilt, because a replaced item may bring a different set of
		// flattened entries.
		List<Template> all = TemplateParser.collectAllDescendants(templates);
		displayedTemplates.clear();
		displayedTemplates.addAll(all);

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onTemplateEvent(Template source, Bundle data) {
		if (listener != null) {
			listener.onTemplateEvent(source, data);
		}
	}

	@Override
	public void setListener(TemplateEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void setTemplates(JSON json) {
		templates = TemplateParser.parseNodes(json);
		rebuildIndex();

		List<Template> all = TemplateParser.collectAllDescendants(templates);
		displayedTemplates.clear();
		displayedTemplates.addAll(all);
		adapter.notifyDataSetChanged();
	}

	@Override
	public String[] getTemplateIds() {
		String[] ids = new String[idIndex.size()];
		idIndex.keySet().toArray(ids);
		return ids;
	}

	@Override
	public void appendTemplates(JSON json) {
		List<Template> update = TemplateParser.parseNodes(json);
		// Lets appendTemplates be the first call made on the container.
		if (templates == null) {
			templates = new ArrayList<>();
		}
		templates.addAll(update);
		rebuildIndex();

		List<Template> all = TemplateParser.collectAllDescendants(update);
		// Only the new items are flattened and appended, matching their place at the end of
		// templates.
		displayedTemplates.addAll(all);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void start() {
		// Reaches every entry of the flattened display list, not only the top-level templates.
		for (Template template : displayedTemplates) {
			if (template == null) {
				continue;
			}
			template.onStart();
		}
	}

	@Override
	public void stop() {
		for (Template template : displayedTemplates) {
			if (template == null) {
				continue;
			}
			template.onStop();
		}
	}

	private void rebuildIndex() {
		if (idIndex == null) {
			idIndex = new HashMap<>();
		} else {
			idIndex.clear();
		}

		for (int i = 0, l = templates.size(); i < l; i++) {
			templates.get(i).setListener(this);
			if (templates.get(i).isEnabled()) {
				idIndex.put(templates.get(i).getId(), i);
			}
		}
	}
}

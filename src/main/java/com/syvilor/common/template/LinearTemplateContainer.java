/*
 * Holds top-level templates parsed from JSON and renders the flattened list from
 * TemplateParser.collectAllDescendants as direct children of one LinearLayout, tagging each child
 * view with its template and id. setTemplates replaces everything, appendTemplates adds views
 * after the current children, and updateTemplates swaps templates whose ids match and re-creates
 * only the view range the old template covered. After each change the id index is rebuilt, which
 * also makes this container every template's listener, so template events reach the listener given
 * to setListener.
 */
package com.syvilor.common.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Linear container for templates.
 */
class LinearTemplateContainer implements TemplateContainer {
	private LayoutInflater inflater;
	private LinearLayout container;
	private TemplateEventListener listener;
	/**
	 * Only the top-level list; views are built from the flattened list that TemplateParser derives
	 * from it.
	 */
	private List<Template> templates;
	/**
	 * Maps the id of each enabled top-level template to its position in templates, and stays null
	 * until the first rebuildIndex call.
	 */
	private Map<String, Integer> idIndex;

	/**
	 * Create a container to hold templates.
	 *
	 * @param parent Parent layout must be a LinearLayout, templates will be
	 *               displayed in order.
	 */
	public LinearTemplateContainer(LinearLayout parent) {
		container = parent;
		inflater = LayoutInflater.from(parent.getContext());
		// Starting with an empty list lets findByType, start, stop and appendTemplates run before
		// setTemplates.
		templates = new ArrayList<>();
	}

	@Override
	public List<Template> findByType(String type) {
		List<Template> result = new ArrayList<>();
		// Matching ignores case and looks only at the top-level list, and a null type yields an
		// empty list rather than null.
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
		// A null payload leaves both the list and the views untouched.
		if (json == null) {
			return;
		}

		List<Template> updated = TemplateParser.parseNodes(json);
		Template item;
		Template oldItem;
		String id;
		// Ids are compared ignoring case, and only the first stored template with that id is
		// replaced; an updated item with no match is dropped, not appended.
		for (int i = 0, l = updated.size(); i < l; i++) {
			item = updated.get(i);
			// Reset on each pass so that a match from an earlier item does not trigger a view swap
			// for this one.
			oldItem = null;
			id = item.getId();

			// find origin item
			for (int j = 0, count = templates.size(); j < count; j++) {
				// A template without an id, stored or updated, matches none.
				if (id != null && id.equalsIgnoreCase(templates.get(j).getId())) {
					// replace with new item
					oldItem = templates.set(j, item);
					break;
				}
			}
			// update view
			if (oldItem != null) {
				// The views are swapped after the list entry has changed, and the old template's
				// descendants are used to locate the old view range.
				replaceTemplate(item, oldItem);
			}
		}
		// Rebuilding also attaches this container as listener to the templates that were just
		// swapped in.
		rebuildIndex();
	}

	@Override
	public void onTemplateEvent(Template source, Bundle data) {
		// With no listener set, events are silently dropped.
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
		// The index is rebuilt before views are made, so every new template already forwards its
		// events here.
		rebuildIndex();

		List<Template> all = TemplateParser.collectAllDescendants(templates);
		// Every existing child is removed, including views this container did not add, before the
		// new flattened list is inserted from position 0.
		container.removeAllViews();
		addViews(container, all);
	}

	@Override
	public String[] getTemplateIds() {
		// Needs setTemplates or appendTemplates first, because idIndex is only created by
		// rebuildIndex; ids come out in HashMap order, not display order.
		String[] ids = new String[idIndex.size()];
		idIndex.keySet().toArray(ids);
		return ids;
	}

	@Override
	public void appendTemplates(JSON json) {
		List<Template> items = TemplateParser.parseNodes(json);
		// The new items join the end of the top-level list, so their indexed positions continue
		// from the old ones, e.g. two old plus three new gives positions 2 to 4.
		templates.addAll(items);
		rebuildIndex();

		List<Template> all = TemplateParser.collectAllDescendants(items);
		// The new views go after every existing child.
		int lastPosition = container.getChildCount();

		insertViews(container, lastPosition, all);
	}

	@Override
	public void start() {
		// Iterates the top-level list, not the flattened list that views are built from.
		for (Template template : templates) {
			if (template == null) {
				continue;
			}
			template.onStart();
		}
	}

	@Override
	public void stop() {
		// Covers the same top-level list as start.
		for (Template template : templates) {
			if (template == null) {
				continue;
			}
			template.onStop();
		}
	}

	/**
	 * Returns the first direct child whose tag under tagId equals tagValue, or null; a null value
	 * matches nothing, so untagged views are never returned.
	 */
	private View findChildByTag(int tagId, Object tagValue) {
		if (tagValue == null) {
			return null;
		}
		int l = container.getChildCount();
		View child;
		Object obj;
		for (int i = 0; i < l; i++) {
			child = container.getChildAt(i);
			if (child == null) {
				continue;
			}
			obj = child.getTag(tagId);
			if (obj != null && obj.equals(tagValue)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Add a list of templates to a LinearLayout as child elements.
	 */
	private void addViews(LinearLayout parent, List<Template> templates) {
		// Position 0 puts the batch before any existing children; setTemplates has already removed
		// them.
		insertViews(parent, 0, templates);
	}

	/**
	 * Insert a list of templates into a LinearLayout starting at insertPosition.
	 * Templates that produce no view are skipped.
	 */
	private void insertViews(LinearLayout parent, int insertPosition, List<Template> templates) {
		View view;
		for (Template item : templates) {
			// inflate template to a child view
			view = item.inflate(inflater, parent, item.data);
			// A null view is skipped without advancing insertPosition, so the following views stay
			// contiguous.
			if (view == null) {
				continue;
			}

			// add it to container
			view.setTag(R.id.template_object, item);
			// The id tag, together with the template tag set just before, is what findChildByTag
			// and replaceTemplate later use to find this view.
			view.setTag(R.id.template_id, item.getId());
			parent.addView(
					view,
					insertPosition,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
			);
			// Advancing keeps the batch in list order, e.g. inserting A and B at 3 puts A at 3 and
			// B at 4.
			insertPosition++;
		}
	}

	private void rebuildIndex() {
		if (idIndex == null) {
			idIndex = new HashMap<>();
		} else {
			idIndex.clear();
		}

		Template template;
		for (int i = 0, l = templates.size(); i < l; i++) {
			template = templates.get(i);
			// Every template gets this container as its listener, whether it is enabled or not.
			template.setListener(this);
			// Disabled templates stay in the list and the views but are left out of the index;
			// with duplicate ids the later position wins.
			if (template.isEnabled()) {
				idIndex.put(template.getId(), i);
			}
		}
	}

	private void replaceTemplate(Template newItem, Template originItem) {
		// this item may have child nodes
		List<Template> originAll = TemplateParser.collectDescendants(originItem);
		// The first and last entries of the descendant list bound the old view range, so the list
		// must not be empty.
		Template first = originAll.get(0);
		Template last = originAll.get(originAll.size() - 1);

		int id = R.id.template_id;
		// Each end is found by the first child tagged with that id, so a null id finds nothing.
		View firstView = findChildByTag(id, first.getId());
		View lastView = findChildByTag(id, last.getId());

		int firstIndex = container.indexOfChild(firstView);
		int lastIndex = container.indexOfChild(lastView);

		// A missing end or a reversed range leaves the views as they are, even though the list
		// entry has already been replaced.
		if (firstIndex == -1 || lastIndex == -1 || firstIndex > lastIndex) {
			return;
		}

		// here we simply recreate child views in LinearLayout,
		// note that the order is important
		container.removeViews(firstIndex, (lastIndex - firstIndex) + 1);

		// The new views go in at firstIndex, where the removed range began, e.g. an old range of 2
		// to 4 drops three views and the new ones start at 2.
		List<Template> newAll = TemplateParser.collectDescendants(newItem);
		insertViews(container, firstIndex, newAll);
	}
}

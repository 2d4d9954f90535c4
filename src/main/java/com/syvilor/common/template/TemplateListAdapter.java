package com.syvilor.common.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list that the container mutates in place. The container must call
 * notifyDataSetChanged after each change.
 */
public class TemplateListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Template> templates;
	private TemplateRegistry registry;

	public TemplateListAdapter(LayoutInflater inflater, List<Template> templates) {
		this.inflater = inflater;
		this.templates = templates;
		this.registry = TemplateRegistry.getInstance();
	}

	/**
	 * One view type per registered data type. With none registered it falls back to BaseAdapter's
	 * single type.
	 */
	@Override
	public int getViewTypeCount() {
		int count = registry.getTypeCount();
		if (count > 0) {
			return count;
		}

		return super.getViewTypeCount();
	}

	@Override
	public int getCount() {
		return templates.size();
	}

	@Override
	public Object getItem(int i) {
		return templates.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * ListView requires this value to fall in 0..getViewTypeCount()-1, or view recycling breaks.
	 */
	@Override
	public int getItemViewType(int position) {
		Template template = templates.get(position);
		String type = template.getType();
		return registry.getViewType(type);
	}

	/**
	 * Renders the template at the given position, reusing convertView if possible.
	 *
	 * @param position    The position of the item within the adapter's data set.
	 * @param convertView The old view to reuse, if possible.
	 * @param parent      The parent that this view will eventually be attached
	 *                    to
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Template template = (Template) getItem(position);
		return template.render(convertView, inflater, parent, template.data);
	}
}

/*
 * Adapts the shared list of displayed templates to a RecyclerView: each holder wraps an empty
 * vertical LinearLayout, and the template view is rendered into it when the holder attaches to the
 * window, not when it is bound. View types are the registry's index of each template's type.
 */
package com.syvilor.common.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TemplateRecyclerAdapter extends RecyclerView.Adapter<TemplateRecyclerAdapter.TemplateViewHolder> {

	private LayoutInflater inflater;
	private List<Template> templates;

	public TemplateRecyclerAdapter(LayoutInflater inflater, List<Template> templates) {
		this.inflater = inflater;
		this.templates = templates;
	}

	@Override
	@NonNull
	public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		// The holder starts empty, and its only child is added the first time a template renders
		// into it.
		LinearLayout container = new LinearLayout(viewGroup.getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return new TemplateViewHolder(container);
	}

	@Override
	public void onViewAttachedToWindow(@NonNull TemplateViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// The position is read on attach because binding does nothing, and render receives the
		// holder's current first child so a template can reuse it.
		int position = holder.getAdapterPosition();
		Template template = templates.get(position);
		View view = template.render(holder.container.getChildAt(0), inflater, holder.container, template.data);
		// A view that already has a parent is left where it is; only a newly created view is
		// added, e.g. on the holder's first attach.
		if (view.getParent() == null) {
			holder.container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Left empty on purpose; rendering is done in onViewAttachedToWindow instead.
	 */
	@Override
	public void onBindViewHolder(@NonNull TemplateViewHolder templateViewHolder, int i) {
		// do nothing
	}

	@Override
	public int getItemCount() {
		return templates.size();
	}

	@Override
	public int getItemViewType(int position) {
		Template t = templates.get(position);
		String type = t.getType();
		// A type that is not registered gives a negative value from ArrayMap.indexOfKey.
		return TemplateRegistry.getInstance().getViewType(type);
	}

	public static class TemplateViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout container;

		public TemplateViewHolder(LinearLayout container) {
			super(container);
			this.container = container;
		}
	}
}

/*
 * Shows a list of ItemTemplate entries, each wrapped in its own vertical LinearLayout container
 * created per view holder. The view type comes from ViewTypeRegistry by template name, so holders
 * are only reused between items of the same template. Content is produced in
 * onViewAttachedToWindow instead of onBindViewHolder: the template gets the container's current
 * child to reuse, and any new view it returns is added.
 */
package com.syvilor.common.template;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class RecyclerViewContainerAdapter extends RecyclerView.Adapter<RecyclerViewContainerAdapter.ViewHolder> {
	private LayoutInflater layoutInflater;
	private List<ItemTemplate> items;

	public RecyclerViewContainerAdapter(LayoutInflater layoutInflater, List<ItemTemplate> items){
		this.layoutInflater = layoutInflater;
		this.items = items;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Each holder gets a fresh container with MATCH_PARENT (-1) width and WRAP_CONTENT (-2)
		// height; the item's own view is added later, when the holder attaches.
		LinearLayout itemContainer = new LinearLayout(parent.getContext());
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		itemContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		ViewHolder holder = new ViewHolder(itemContainer);
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

	}

	@Override
	public int getItemViewType(int position) {
		String typeName = items.get(position).getTemplateName();
		return ViewTypeRegistry.getInstance().getViewType(typeName);
	}

	@Override
	public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		int position = holder.getAdapterPosition();
		ItemTemplate item = items.get(position);
		// the container's current child is handed to the template for reuse
		View itemView = item.getView(holder.container.getChildAt(0), layoutInflater, holder.container, item.data);
		// If the template returned the reused child, that view already has the container as
		// parent, and adding it again would throw; only a new, unparented view is added.
		if(itemView.getParent() == null) {
			holder.container.addView(itemView, new LinearLayout.LayoutParams(-1, -2));
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout container;
		public ViewHolder(LinearLayout itemView) {
			super(itemView);
			container = itemView;
		}
	}
}

package com.syvilor.common.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base template
 */
public abstract class Template<T> {
	/**
	 * Parsed payload that is passed to createView on each render.
	 */
	protected T data;

	/**
	 * Held weakly so that a template does not keep a discarded view alive.
	 */
	private WeakReference<View> viewRef;
	private String type;
	private String id;
	/**
	 * Defaults to false. Disabled templates are left out of the containers' id indexes.
	 */
	private boolean enabled;
	private List<Template> children;
	private JSONObject extra;

	private TemplateEventListener listener;

	public abstract T parse(JSON json);

	@NonNull
	public abstract View createView(@Nullable View contentView, LayoutInflater inflater, ViewGroup parentViewGroup, T data);


	public View inflate(LayoutInflater inflater, ViewGroup container, T data) {
		return render(null, inflater, container, data);
	}

	/**
	 * Tags the view with this template and remembers the view. needsRefresh uses both to notice
	 * when a recycled view now belongs to another template.
	 */
	public View render(View contentView, LayoutInflater inflater, ViewGroup parentViewGroup, T data) {
		// createView must not return null, because the view is tagged right after.
		View view = createView(contentView, inflater, parentViewGroup, data);
		view.setTag(R.id.template, this);
		viewRef = new WeakReference<>(view);
		return view;
	}

	public void onStart() {
	}

	public void onStop() {
	}

	/**
	 * Return true if the view of this template is gone, is tagged with another
	 * template, has no parent, or is not attached to a window.
	 */
	public boolean needsRefresh() {
		if (viewRef == null || viewRef.get() == null) {
			return true;
		}

		View view = viewRef.get();
		return (Template) view.getTag(R.id.template) != this || view.getParent() == null || !ViewCompat.isAttachedToWindow(view);
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public View getView() {
		return viewRef != null ? viewRef.get() : null;
	}

	/**
	 * The list is created lazily, so getChildren returns null until the first addChild.
	 */
	public void addChild(Template child) {
		if (children == null) {
			children = new ArrayList<Template>(1);
		}
		children.add(child);
	}

	public List<Template> getChildren() {
		return children;
	}

	/**
	 * Pass an event bundle to the listener.
	 *
	 * @param data event bundle
	 */
	protected void dispatchEvent(Bundle data) {
		// Events are dropped while no listener is set. Containers set themselves as the listener
		// in rebuildIndex.
		if (listener != null) {
			listener.onTemplateEvent(this, data);
		}
	}

	/**
	 * Set template related data with JSONObject type.
	 *
	 * @param extra Data container.
	 */
	public void setExtra(JSONObject extra) {
		this.extra = extra;
	}

	/**
	 * Get extra data defined in this template.
	 *
	 * @return {@link JSONObject} instance.
	 */
	public JSONObject getExtra() {
		return extra;
	}

	/**
	 * Set template event listener.
	 *
	 * @param listener {@link TemplateEventListener} instance.
	 */
	public void setListener(TemplateEventListener listener) {
		this.listener = listener;
	}
}

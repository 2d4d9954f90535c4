/*
 * Process-wide registry of template types: registerData maps type names to classes, createTemplate
 * instantiates a class by type, and each type's index in that map serves the adapters as a view
 * type. It also keeps records of names and class names and the id, type, data and enabled JSON key
 * names for other code to read. createContainer picks the container implementation according to
 * the kind of parent view.
 */
package com.syvilor.common.template;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TemplateRegistry {
	private List<TemplateRecord> entries = new ArrayList<>();
	private ArrayMap<String, Class> templateTypes = new ArrayMap<>();
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static TemplateRegistry instance;

	protected String idKey;
	protected String typeKey;
	protected String dataKey;
	protected String enabledKey;

	public static TemplateRegistry getInstance() {
		if (instance == null) {
			instance = new TemplateRegistry();
		}
		return instance;
	}

	/**
	 * Records a type name with a null class name.
	 */
	public void registerType(String name) {
		registerTemplate(name, null);
	}

	public void registerTemplate(String name, String templateClassName) {
		TemplateRecord record = new TemplateRecord();
		record.name = name;
		record.value = templateClassName;
		entries.add(record);
	}

	public void registerData(DataSource dataSource) {
		if (dataSource == null) {
			return;
		}
		Map<String, Class> dataMap = dataSource.getData();
		// A later entry overwrites an earlier one with the same name, and inserting can shift the
		// index of existing keys, and with it their view types.
		for (Map.Entry<String, Class> entry : dataMap.entrySet()) {
			templateTypes.put(entry.getKey(), entry.getValue());
		}
	}

	@Nullable
	public Template createTemplate(String type) {
		try {
			Class clazz = templateTypes.get(type);
			if (clazz == null) {
				// An unknown type and a failed instantiation both end in the catch block, which
				// prints the stack trace and returns null.
				throw new RuntimeException("Could not find template type " + type);
			} else {
				// newInstance needs an accessible no-argument constructor, and the cast fails for
				// classes that are not templates.
				Object template = clazz.newInstance();
				return (Template) template;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<TemplateRecord> getEntries() {
		return entries;
	}

	public int getViewType(String type) {
		// The index follows ArrayMap's ordering by key hash, not the order of registration.
		return templateTypes.indexOfKey(type);
	}

	public int getTypeCount() {
		// TemplateListAdapter reports this as its view type count when it is above zero.
		return templateTypes.size();
	}

	public void configure(String idKey, String typeKey, String dataKey, String enabledKey) {
		this.idKey = idKey;
		this.typeKey = typeKey;
		this.dataKey = dataKey;
		this.enabledKey = enabledKey;
	}

	/**
	 * Get the template container instance matching the given parent view. Note
	 * that parent view can only be ONE of LinearLayout, ListView or RecyclerView.
	 *
	 * @param parent ViewGroup to hold template views.
	 * @return Container instance.
	 */
	public static TemplateContainer createContainer(ViewGroup parent) {
		TemplateContainer instance = null;
		if (parent == null) {
			return null;
		}

		// The checks run in order and the first matching kind wins; any other ViewGroup is
		// rejected with an exception, while a null parent returns null.
		if (parent instanceof LinearLayout) {
			instance = new LinearTemplateContainer((LinearLayout) parent);
		} else if (parent instanceof ListView) {
			instance = new ListViewContainer((ListView) parent);
		} else if (parent instanceof RecyclerView) {
			instance = new RecyclerViewContainer((RecyclerView) parent);
		} else {
			throw new IllegalArgumentException("Unsupported container " + parent.getClass().getName());
		}

		return instance;
	}
}

package com.syvilor.common.template;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Containers are also listeners. Templates report events to their container, which forwards them
 * to the listener set here.
 */
public interface TemplateContainer extends TemplateEventListener {

	List<Template> findByType(String type);

	void updateTemplates(JSON json);

	void setListener(TemplateEventListener listener);

	void setTemplates(JSON json);

	String[] getTemplateIds();

	void appendTemplates(JSON json);

	/**
	 * Start all templates in this container.
	 */
	void start();

	/**
	 * Stop all templates in this container.
	 */
	void stop();
}

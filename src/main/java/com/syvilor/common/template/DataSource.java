/*
 * Supplies a map from template type names to template classes, which TemplateRegistry.registerData
 * reads.
 */
package com.syvilor.common.template;

import java.util.Map;

public interface DataSource {
	Map<String, Class> getData();
}

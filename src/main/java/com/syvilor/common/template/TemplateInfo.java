/*
 * Plain holder for a template type name and its JSON payload, kept both as JSON and as a
 * JSONObject.
 */
package com.syvilor.common.template;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class TemplateInfo {
	public String type;
	public JSON json;
	public JSONObject jsonObject;
}

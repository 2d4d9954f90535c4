/*
 * Turns fastjson configuration into trees of Template objects and flattens those trees back into
 * lists. parseNode reads the engine keys named by the TemplateRegistry singleton and creates the
 * instance through the registry. It then strips those keys from the caller's object, stores the
 * rest as extra, and lets the template, or each parsed item of a TemplateGroup, parse its data.
 * applyChildTemplates attaches one child for each registry entry whose name appears as a key, so
 * the registry must be filled before parsing. parseNodes runs parseNode over an array, and
 * collectDescendants flattens a result one level deep.
 */
package com.syvilor.common.template;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板解析器。
 * <p>
 * 根据 JSON 数据构建模板树，支持子模板的解析。
 * 模板配置通过 {@link TemplateRegistry} 维护。
 * </p>
 *
 * @see Template
 * @see TemplateRegistry
 */
public class TemplateParser {

    /**
     * 为父模板解析 JSON 数据中注册过的子模板字段。
     * <p>
     * 仅处理父模板 JSON 节点中存在对应字段名的模板。
     * </p>
     *
     * @param rootTemplate 父模板
     * @param json         JSON 数据对象
     */
    private static void applyChildTemplates(Template rootTemplate, JSONObject json) {
        // Null or empty nodes produce no children, which covers a node that held only engine keys.
        if (json == null || json.isEmpty()) {
            return;
        }

        TemplateRegistry registry = TemplateRegistry.getInstance();
        List<TemplateRecord> entries = registry.getEntries();

        // Children are added in registry entry order, not in the key order of the JSON node, and
        // each entry yields at most one child per call.
        for (int i = 0; i < entries.size(); i++) {
            TemplateRecord record = entries.get(i);
            if (!json.containsKey(record.name)) {
                continue;
            }

            // The key selects the class to create, but setType below receives the string stored
            // under that key, so key and value play different roles.
            Template child = registry.createTemplate(record.name);
            if (child == null) {
                continue;
            }

            String childType = json.getString(record.name);
            // Child nodes carry no id of their own, so the instance's hashCode is used as one; it
            // differs from one parse to the next.
            child.setId(String.valueOf(child.hashCode()));
            child.setType(childType);

            JSON childJson = null;
            String valueKey = record.value;
            // Without a value key the child parses null; otherwise the value under that key must
            // be a JSON object or array, because it is cast to JSON.
            if (valueKey != null) {
                childJson = (JSON) json.get(valueKey);
            }
            child.data = child.parse(childJson);
            rootTemplate.addChild(child);
        }
    }

    /**
     * 解析单个模板节点。
     * <p>
     * 从 JSON 数据中提取模板类型，创建对应的模板实例，
     * 并通过模板的 parse 方法解析 data 字段给模板赋值。
     * 当为 {@link TemplateGroup} 时，对每个子模板项同样进行 data 解析和子模板解析。
     * </p>
     *
     * @param json JSON 数据对象
     * @return 解析后的模板实例，json 为 null 或类型无法识别时返回 null
     */
    public static Template parseNode(JSONObject json) {
        if (json == null) {
            return null;
        }

        TemplateRegistry registry = TemplateRegistry.getInstance();

        // If the registry cannot create the type, null is returned before the node has been
        // modified.
        String type = json.getString(registry.typeKey);
        Template template = registry.createTemplate(type);
        if (template == null) {
            return null;
        }

        // 提取引擎识别字段
        String id = json.getString(registry.idKey);
        // getBooleanValue gives false when the key is absent, so a template is disabled unless the
        // node enables it.
        boolean isOpen = json.getBooleanValue(registry.enabledKey);
        JSON jsonData = (JSON) json.get(registry.dataKey);

        // 从原始 JSON 中移除引擎识别字段和 data 字段
        json.remove(registry.typeKey);
        json.remove(registry.idKey);
        json.remove(registry.enabledKey);
        json.remove(registry.dataKey);

        // 设置模板基础数据
        template.setId(id);
        template.setType(type);
        template.setEnabled(isOpen);
        // The caller's object has lost its engine keys by now, so a second parseNode on the same
        // object finds no type and returns null. Child template keys are not removed and stay in
        // extra.
        template.setExtra(json);

        // 解析data字段给模板赋值
        if (template instanceof TemplateGroup) {
            // The group's own data field is left unset; its data is parsed into item descriptions
            // that each become a full template.
            TemplateGroup group = (TemplateGroup) template;
            List<TemplateInfo> templates = group.parse(jsonData);
            int size = templates.size();
            for (int i = 0; i < size; i++) {
                TemplateInfo templateInfo = templates.get(i);
                // Items whose type cannot be created are skipped, so the group may hold fewer
                // templates than parsed items.
                Template t = registry.createTemplate(templateInfo.type);
                if (t == null) {
                    continue;
                }
                t.setId(String.valueOf(t.hashCode()));
                t.setType(templateInfo.type);
                t.setExtra(templateInfo.jsonObject);
                t.data = t.parse(templateInfo.json);
                // Item nodes keep all their keys, and their child templates are resolved from the
                // same object passed as extra.
                applyChildTemplates(t, templateInfo.jsonObject);
                group.addTemplate(t);
            }
        } else {
            template.data = template.parse(jsonData);
        }

        // 解析子模板
        applyChildTemplates(template, json);

        return template;
    }

    /**
     * 收集模板展开后的模板列表（一维列表）。
     * <p>
     * 组模板展开为其子项及各子项的子模板，普通模板包含自身；
     * 最后追加该模板自身的子模板。
     * </p>
     *
     * @param template 根模板
     * @return 展开后的模板列表
     */
    public static List<Template> collectDescendants(Template template) {
        List<Template> result = new ArrayList<>();

        // 处理子模板
        if (template instanceof TemplateGroup) {
            // The group itself never appears in the result; its items take its place.
            List<Template> templates = ((TemplateGroup) template).getTemplates();
            // An empty or null item list returns at once, so the group's own children are not
            // appended either.
            if (templates == null || templates.size() <= 0) {
                return result;
            }
            for (Template t : templates) {
                result.add(t);
                // Only direct children of each item are added. Example: group G with items A
                // (child a1) and B, plus its own child c, gives [A, a1, B, c].
                List<Template> templateChildren = t.getChildren();
                if (templateChildren == null || templateChildren.size() <= 0) {
                    continue;
                }
                result.addAll(templateChildren);
            }
        } else {
            result.add(template);
        }

        List<Template> children = template.getChildren();
        if (children == null || children.size() <= 0) {
            return result;
        }
        result.addAll(children);
        return result;
    }

    /**
     * 收集所有模板展开后的扁平列表。
     *
     * @param templates 模板列表
     * @return 所有模板展开后的扁平列表
     */
    public static List<Template> collectAllDescendants(List<Template> templates) {
        List<Template> result = new ArrayList<>();
        // Results are concatenated in input order; a template listed twice appears twice.
        for (Template t : templates) {
            result.addAll(collectDescendants(t));
        }
        return result;
    }

    /**
     * 解析模板配置列表。
     * <p>
     * 支持单个 {@link JSONObject} 或 {@link JSONArray}（批量模板配置）。
     * </p>
     *
     * @param json JSON 数据对象或数组
     * @return 解析后的模板列表
     */
    public static List<Template> parseNodes(JSON json) {
        List<Template> result = new ArrayList<>();
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            // Each element must be a JSONObject; null elements reach parseNode and are dropped.
            for (Object item : array) {
                Template template = parseNode((JSONObject) item);
                if (template != null) {
                    result.add(template);
                }
            }
        } else {
            // A null json casts to null, and parseNode returns null for it, giving an empty list.
            Template template = parseNode((JSONObject) json);
            if (template != null) {
                result.add(template);
            }
        }
        return result;
    }

}

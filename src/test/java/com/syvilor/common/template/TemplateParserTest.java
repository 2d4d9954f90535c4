/*
 * Checks that a JSON node list becomes templates through the shared TemplateRegistry, and that a
 * container lays them out and updates them by id. The two small template classes map a registered
 * type name to a parse step. TextTemplate reads field t into a String and shows it in a TextView.
 * ListGroup turns a JSON array into one TemplateInfo per element and takes each item's type from
 * that element. Each test relies on register, which runs first, because the registry is a single
 * shared instance.
 */
package com.syvilor.common.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TemplateParserTest {

    public static class TextTemplate extends Template<String> {
        @Override
        public String parse(JSON json) {
            // Null input gives null data; any other JSON must be an object, or the cast throws.
            return json == null ? null : ((JSONObject) json).getString("t");
        }

        @Override
        public View createView(View contentView, LayoutInflater inflater, ViewGroup parent, String data) {
            // contentView is not used: each call builds a new TextView in the parent's context.
            TextView view = new TextView(parent.getContext());
            view.setText(data);
            return view;
        }
    }

    public static class ListGroup extends TemplateGroup {
        @Override
        public List<TemplateInfo> parse(JSON json) {
            List<TemplateInfo> items = new ArrayList<>();
            // The input must be an array of objects. Each item keeps its whole element as its
            // json, so TextTemplate later reads t from that same element; for example,
            // {"type":"text","t":"c1"} gives c1.
            for (Object item : (JSONArray) json) {
                TemplateInfo info = new TemplateInfo();
                info.jsonObject = (JSONObject) item;
                info.json = info.jsonObject;
                info.type = info.jsonObject.getString("type");
                items.add(info);
            }
            return items;
        }
    }

    /**
     * Node a carries a badge child, b has a type with no registered class, and c is a list group
     * with no open flag and one item of type nope.
     */
    private static final String NODES = "["
            + "{\"id\":\"a\",\"type\":\"text\",\"open\":true,\"data\":{\"t\":\"A\"},\"badge\":\"hot\",\"badgeData\":{\"t\":\"!\"}},"
            + "{\"id\":\"b\",\"type\":\"unknown\",\"open\":true},"
            + "{\"id\":\"c\",\"type\":\"list\",\"data\":[{\"type\":\"text\",\"t\":\"c1\"},{\"type\":\"nope\"},{\"type\":\"text\",\"t\":\"c2\"}]}"
            + "]";

    /** After the app's start, which configures the registry with the app's own names. */
    @Before
    public void register() {
        TemplateRegistry registry = TemplateRegistry.getInstance();
        // These are the key names the parser reads for id, type, data and the enabled flag; the
        // nodes here use the same names.
        registry.configure("id", "type", "data", "open");
        // The test expects a's badge value hot to become a child's type and its badgeData to
        // become that child's data; the child's class comes from the badge entry mapped below.
        registry.registerTemplate("badge", "badgeData");
        registry.registerData(new DataSource() {
            @Override
            public Map<String, Class> getData() {
                Map<String, Class> types = new HashMap<>();
                types.put("text", TextTemplate.class);
                types.put("list", ListGroup.class);
                types.put("badge", TextTemplate.class);
                return types;
            }
        });
    }

    @Test
    public void nodeListBecomesTemplatesWithChildrenAndGroupItems() {
        List<Template> templates = TemplateParser.parseNodes(JSON.parseArray(NODES));

        // Three nodes give two templates, because b's type unknown has no class in the data
        // source.
        assertEquals(2, templates.size());
        Template text = templates.get(0);
        assertEquals("a", text.getId());
        assertTrue(text.isEnabled());
        assertEquals("A", text.data);
        // The node has six keys; badge and badgeData, the two that are not among the four
        // configured names, match this count.
        assertEquals(2, text.getExtra().size());
        Template badge = (Template) text.getChildren().get(0);
        assertEquals("hot", badge.getType());
        assertEquals("!", badge.data);

        ListGroup group = (ListGroup) templates.get(1);
        // c has no open key, so it is not enabled; of its three items, nope has no class and is
        // left out, which leaves two.
        assertFalse(group.isEnabled());
        assertEquals(2, group.getTemplates().size());

        List<String> flat = new ArrayList<>();
        // The flat order puts each template before its children or group items: A, then its badge
        // !, then c1 and c2; neither group c nor the dropped b adds an entry.
        for (Template t : TemplateParser.collectAllDescendants(templates)) {
            flat.add((String) t.data);
        }
        assertEquals("[A, !, c1, c2]", flat.toString());
    }

    @Test
    public void linearContainerShowsEveryNodeAndIndexesEnabledOnes() {
        LinearLayout layout = new LinearLayout(RuntimeEnvironment.getApplication());
        TemplateContainer container = TemplateRegistry.createContainer(layout);
        container.setTemplates(JSON.parseArray(NODES));

        // There are four views, one for each entry of the flat order above, so index 3 shows c2.
        // Only a is listed, since it is the one enabled node with an id.
        assertEquals(4, layout.getChildCount());
        assertEquals("c2", ((TextView) layout.getChildAt(3)).getText().toString());
        assertArrayEquals(new String[]{"a"}, container.getTemplateIds());
    }

    @Test
    public void linearContainerUpdatesByIdPastATemplateWithoutOne() {
        LinearLayout layout = new LinearLayout(RuntimeEnvironment.getApplication());
        TemplateContainer container = TemplateRegistry.createContainer(layout);
        // The first node has neither an id nor an open flag; the second is an enabled node with id
        // a.
        container.setTemplates(JSON.parseArray("[{\"type\":\"text\",\"data\":{\"t\":\"X\"}},"
                + "{\"id\":\"a\",\"type\":\"text\",\"open\":true,\"data\":{\"t\":\"A\"}}]"));

        // The update uses id A in upper case. A2 lands in the second view, so the test expects the
        // lookup to match a, while the id-less first node keeps X.
        container.updateTemplates(JSON.parseArray("[{\"id\":\"A\",\"type\":\"text\",\"open\":true,\"data\":{\"t\":\"A2\"}}]"));

        assertEquals(2, layout.getChildCount());
        assertEquals("X", ((TextView) layout.getChildAt(0)).getText().toString());
        assertEquals("A2", ((TextView) layout.getChildAt(1)).getText().toString());
    }
}

/*
 * Opens the home tab for a logged-in user and goes through every template child in order. For each
 * one it checks that the child is visible and has height, taps it, and checks which web page
 * opened against LINKS. tappable picks the first visible view with a click listener in a
 * depth-first walk, and categoryLists gathers the category product lists inside the category
 * template.
 */
package com.ixlavel.trust.home.tab.fragment;

import static com.ixlavel.trust.home.HomeStart.await;
import static com.ixlavel.trust.home.HomeStart.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixlavel.trust.base.web.WebActivity;
import com.ixlavel.trust.home.HomeStart;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.tab.TabActivity;
import com.ixlavel.trust.home.template.template.product.view.CategoryProductListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** The templates of the stand-in's home list, in order, and what a tap on each opens. */
    private static final String[] LINKS = {"banner_1", "richLife_1", "announcement", "guide_more", "horScroll_1",
            "navigation_1", "news", "newsPlus", "picture", "hotProd", "category_menu", "product_P002", null,
            "transferProduct", "homeAboutUs"};

    /** The first view a user can tap, depth first. */
    private static View tappable(View view) {
        // The search is depth first and pre-order, so a parent with its own listener is returned
        // before any of its children.
        if (view.hasOnClickListeners() && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Returning null is expected for the template whose LINKS entry is null.
        return null;
    }

    /**
     * Collects each CategoryProductListView in the tree and does not descend into one it has
     * found.
     */
    private static List<CategoryProductListView> categoryLists(View view, List<CategoryProductListView> found) {
        if (view instanceof CategoryProductListView) {
            found.add((CategoryProductListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                categoryLists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void theHomeTabShowsEachTemplateTypeAndATapOpensItsLink() throws Exception {
        HomeStart.login(HomeStart.start());
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        LinearLayout templates = tabs.findViewById(R.id.linear_home_template);
        // There is one child per template, so LINKS.length children means the whole list has been
        // built.
        await(() -> templates.getChildCount() == LINKS.length);
        started();

        for (int i = 0; i < LINKS.length; i++) {
            View template = templates.getChildAt(i);
            assertEquals(View.VISIBLE, template.getVisibility());
            // A height above zero shows the template was laid out with content.
            assertTrue(template.getHeight() > 0);
            // Index 10 is category_menu; it is tapped through its menu layout by id instead of its
            // first tappable view.
            View tap = i == 10 ? template.findViewById(R.id.layout_product_category_menu) : tappable(template);
            // Index 12 is the one template expected to offer nothing to tap.
            if (LINKS[i] == null) {
                assertEquals(null, tap);
                continue;
            }
            tap.performClick();
            // Idling lets the click's posted work run before the started screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(WebActivity.class.getName() + " " + HomeStart.page(LINKS[i])), started());
        }

        // The category template holds two product lists, and each is awaited until it shows its
        // one child.
        List<CategoryProductListView> categories = categoryLists(templates.getChildAt(10), new ArrayList<>());
        assertEquals(2, categories.size());
        await(() -> categories.get(0).getChildCount() == 1 && categories.get(1).getChildCount() == 1);
    }
}

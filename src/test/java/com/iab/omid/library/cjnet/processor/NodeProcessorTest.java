/*
 * Robolectric tests that pin down two results of d. The first is the geometry JSON it builds for a
 * view: x and y are compared with the view's own on-screen location, because that location
 * includes the window's offset, while width and height come from the layout. The second is the
 * order in which a parent's children reach a walker callback, recorded as each child's index.
 */
package com.iab.omid.library.cjnet.processor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NodeProcessorTest {

    @Test
    public void givesTheViewGeometryOnScreen() throws Exception {
        // setup() takes the activity through its lifecycle, so the content view is attached and
        // getLocationOnScreen gives a real position.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View view = new View(activity);
        root.addView(view, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        // Bounds 30..230 and 40..140 give a width of 200 and a height of 100, the values asserted
        // below.
        view.layout(30, 40, 230, 140);

        JSONObject geometry = new d().a(view);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        assertEquals(location[0], geometry.getInt("x"));
        assertEquals(location[1], geometry.getInt("y"));
        assertEquals(200, geometry.getInt("width"));
        assertEquals(100, geometry.getInt("height"));
        // A null view is expected to give a JSON with width 0 rather than throw.
        assertEquals(0, new d().a(null).getInt("width"));
    }

    @Test
    public void walksChildrenLowestZFirstOnlyWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        FrameLayout parent = new FrameLayout(activity);
        // Two children share z 4 on either side of a child at z 0. A z-ordered walk must therefore
        // put index 1 first and keep 0 ahead of 2, which shows that ties keep child order.
        float[] zs = {4, 0, 4};
        for (float z : zs) {
            View child = new View(activity);
            child.setZ(z);
            parent.addView(child);
        }
        final List<Integer> visited = new ArrayList<>();
        final FrameLayout walked = parent;
        a.a_2 walker = new a.a_2() {
            @Override
            public void a(View view, a processor, JSONObject state, boolean z) {
                visited.add(walked.indexOfChild(view));
            }
        };

        // With the fourth argument true, the children are expected in rising z order (1, 0, 2);
        // with it false, in plain child order (0, 1, 2).
        new d().a(parent, new JSONObject(), walker, true, false);
        assertEquals(List.of(1, 0, 2), visited);

        visited.clear();
        new d().a(parent, new JSONObject(), walker, false, false);
        assertEquals(List.of(0, 1, 2), visited);

        visited.clear();
        // A plain View has no children, so the walker is never called.
        new d().a(new View(activity), new JSONObject(), walker, true, false);
        assertEquals(List.of(), visited);
    }
}

/*
 * Stand-in for the OM (Open Measurement) SDK: the node processor that gives a view's geometry and
 * hands its children to the tree walker (a_2), which the project's own processor d implements.
 */
package com.iab.omid.library.cjnet.processor;

import android.view.View;

import org.json.JSONObject;

public interface a {
    JSONObject a(View view);

    void a(View view, JSONObject jSONObject, a_2 treeWalker, boolean z, boolean z2);

    /**
     * The tree walker: visits one child view with the processor that found it.
     */
    interface a_2 {
        void a(View view, a processor, JSONObject jSONObject, boolean z);
    }
}

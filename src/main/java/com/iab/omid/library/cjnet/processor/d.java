/*
 * Reports a view's on-screen position and size, and hands each child of a ViewGroup to the given
 * walker together with this processor. Children go in index order, or, when asked and on Lollipop
 * or later, grouped by ascending Z so that lower elevations come first. The two-int buffer is
 * shared by every position lookup on an instance.
 */
package com.iab.omid.library.cjnet.processor;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.iab.omid.library.cjnet.utils.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class d implements a {
    /**
     * Filled by getLocationOnScreen with x then y; every call to a(View) writes into this same
     * array, so calls on one instance should not overlap.
     */
    private final int[] a = new int[2];

    /**
     * Plain index order, used when Z ordering is off or the platform has no getZ.
     */
    private void a(ViewGroup viewGroup, JSONObject jSONObject, a.a_2 treeWalker, boolean z) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            treeWalker.a(viewGroup.getChildAt(i), this, jSONObject, z);
        }
    }

    // Visits the children grouped by Z value, lowest Z first.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void b(ViewGroup viewGroup, JSONObject jSONObject, a.a_2 treeWalker, boolean z) {
        // Children with identical getZ() share one list, which keeps their index order.
        HashMap childrenByZ = new HashMap();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            ArrayList sameZ = (ArrayList) childrenByZ.get(Float.valueOf(child.getZ()));
            if (sameZ == null) {
                sameZ = new ArrayList();
                childrenByZ.put(Float.valueOf(child.getZ()), sameZ);
            }
            sameZ.add(child);
        }
        ArrayList zValues = new ArrayList(childrenByZ.keySet());
        // Float keys sort ascending; children with Z 4, 0, 4 are visited as the Z-0 child, then
        // both Z-4 children in index order.
        Collections.sort(zValues);
        Iterator it = zValues.iterator();
        while (it.hasNext()) {
            Iterator<View> it2 = ((ArrayList) childrenByZ.get(Float.valueOf(((Float) it.next()).floatValue()))).iterator();
            while (it2.hasNext()) {
                treeWalker.a(it2.next(), this, jSONObject, z);
            }
        }
    }

    @Override // com.iab.omid.library.cjnet.processor.a
    public JSONObject a(View view) {
        // A null view yields c.a with all zeros instead of throwing.
        if (view == null) {
            return c.a(0, 0, 0, 0);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // getLocationOnScreen writes into this.a, so iArr holds the values just written.
        view.getLocationOnScreen(this.a);
        int[] iArr = this.a;
        return c.a(iArr[0], iArr[1], width, height);
    }

    @Override // com.iab.omid.library.cjnet.processor.a
    public void a(View view, JSONObject jSONObject, a.a_2 treeWalker, boolean z, boolean z2) {
        // Anything that is not a ViewGroup has no children, so nothing is walked.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        // View.getZ exists only from Lollipop, so older platforms always use index order; z2, not
        // z, is what each child is passed with.
        if (!z || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            a(viewGroup, jSONObject, treeWalker, z2);
        } else {
            b(viewGroup, jSONObject, treeWalker, z2);
        }
    }
}

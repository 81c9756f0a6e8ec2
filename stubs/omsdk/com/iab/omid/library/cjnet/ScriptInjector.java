/*
 * Stand-in for the OM (Open Measurement) SDK: puts the measurement script into an ad page's HTML.
 */
package com.iab.omid.library.cjnet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ScriptInjector {
    private static final Pattern HEAD = Pattern.compile("<head(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
    private static final Pattern HTML = Pattern.compile("<html(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);

    private ScriptInjector() {
    }

    /**
     * The script goes in right after the opening head tag, else after the opening html tag, else
     * at the start of the page.
     */
    public static String injectScriptContentIntoHtml(String script, String html) {
        if (script == null || script.isEmpty()) {
            throw new IllegalArgumentException("Script content is empty");
        }
        if (html == null || html.isEmpty()) {
            throw new IllegalArgumentException("HTML is empty");
        }
        String tag = "<script type=\"text/javascript\">" + script + "</script>";
        Matcher head = HEAD.matcher(html);
        Matcher page = HTML.matcher(html);
        int at = head.find() ? head.end() : page.find() ? page.end() : 0;
        return html.substring(0, at) + tag + html.substring(at);
    }
}

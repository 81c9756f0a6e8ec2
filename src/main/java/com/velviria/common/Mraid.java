/*
 * Dispatches links raised by the ad page to the host's MraidListener: parser takes the command
 * from the URI host and passes the "url" query parameter to open, storePicture and playVideo, so
 * setMraidListener must be called before links arrive.
 */
package com.velviria.common;

import android.content.Context;
import android.net.Uri;

/**
 * Turns an MRAID link from the ad page, mraid://command?name=value&..., into the matching
 * listener call. Values are URL-decoded. An unknown command does nothing.
 */
public class Mraid {

    public interface MraidListener {
        void open(String url);

        void close();

        void storePicture(String url);

        void playVideo(String url);

        void createCalendarEvent();

        void unload();
    }

    private Context context = null;
    private MraidListener mraidListener = null;

    public Mraid(Context context) {
        this.context = context;
    }

    public void setMraidListener(MraidListener mraidListener) {
        this.mraidListener = mraidListener;
    }

    public void parser(String url) {
        MzLog.d("Mraid : parser " + url);
        // A link with no listener set is dropped, not queued, so any link that comes before
        // setMraidListener is lost.
        if (url == null || mraidListener == null) return;

        Uri uri = Uri.parse(url);
        String command = uri.getHost();

        if ("open".equals(command)) {
            // With no "url" parameter in the link, the listener receives null.
            mraidListener.open(uri.getQueryParameter("url"));
        } else if ("close".equals(command)) {
            mraidListener.close();
        } else if ("storePicture".equals(command)) {
            mraidListener.storePicture(uri.getQueryParameter("url"));
        } else if ("playVideo".equals(command)) {
            mraidListener.playVideo(uri.getQueryParameter("url"));
        } else if ("createCalendarEvent".equals(command)) {
            mraidListener.createCalendarEvent();
        } else if ("unload".equals(command)) {
            mraidListener.unload();
        } else {
            MzLog.d("Mraid : unknown command " + command);
        }
    }
}

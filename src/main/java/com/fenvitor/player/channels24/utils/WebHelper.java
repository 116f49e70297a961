package com.fenvitor.player.channels24.utils;

import android.content.Context;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Turns an article's HTML into a page for the WebView that fits its images and embeds to the
 * screen width.
 */
public class WebHelper {

    private static final String STYLE = "body{margin:0;padding:8px;word-wrap:break-word}"
            + "img,iframe,video,figure{max-width:100%;height:auto}"
            + "iframe{width:100%;aspect-ratio:16/9}";

    public static String docToBetterHTML(Context context, Document doc) {
        // Fixed width and height attributes or inline styles would override the max-width rule, so
        // they are removed.
        for (Element media : doc.select("img, iframe, video")) {
            media.removeAttr("width").removeAttr("height").removeAttr("style");
        }
        // Without a viewport tag the WebView lays the page out at a desktop width.
        doc.head().appendElement("meta")
                .attr("name", "viewport")
                .attr("content", "width=device-width, initial-scale=1");
        doc.head().appendElement("style").text(STYLE);
        return doc.outerHtml();
    }
}

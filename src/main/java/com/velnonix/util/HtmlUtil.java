package com.velnonix.util;

import android.text.Html;
import android.text.Spanned;

/**
 * HTML text from the server or from string resources, turned into styled text for TextViews.
 * Line breaks of plain content are kept as <br/> (see UrlUtil.formatContent); null shows as
 * empty text.
 */
public class HtmlUtil {

	public static Spanned fromHtml(String html) {
		return Html.fromHtml(html == null ? "" : html);
	}

	public static Spanned formatHtml(String html) {
		return fromHtml(html);
	}

	public static Spanned parse(String html) {
		return fromHtml(html);
	}

	public static Spanned formatContent(String content) {
		return fromHtml(UrlUtil.formatContent(content));
	}
}

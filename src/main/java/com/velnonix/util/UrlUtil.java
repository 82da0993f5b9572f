package com.velnonix.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for link and content text: the query part of an ad link, replacing one parameter of a
 * URL, plain text made ready for Html.fromHtml, the img sources of an HTML text, and the price,
 * phone-number and list fields the screens read and show.
 */
public class UrlUtil {
	private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);

	/**
	 * The query of a link: "http://h/p.aspx?AdId=12&PostType=8" gives "AdId=12&PostType=8"; a link
	 * without "?" is returned whole.
	 */
	public static String getQueryString(String url) {
		int index = url.indexOf('?');
		return index >= 0 ? url.substring(index + 1) : url;
	}

	public static String getUrlParams(String url) {
		return getQueryString(url);
	}

	/** The query of a URL-encoded link, decoded as UTF-8. */
	public static String decode(String url) {
		try {
			url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return getQueryString(url);
	}

	/**
	 * Sets one parameter of a URL: "a?x=1&app_version=3.1" with ("app_version", "") gives
	 * "a?x=1&app_version=". A URL without that parameter is returned unchanged.
	 */
	public static String updateParam(String url, String name, String value) {
		if (url == null) {
			return null;
		}
		return url.replaceAll("([?&]" + Pattern.quote(name) + "=)[^&]*", "$1" + Matcher.quoteReplacement(value));
	}

	public static String replaceParam(String url, String name, String value) {
		return updateParam(url, name, value);
	}

	/** Plain text for Html.fromHtml: line breaks become <br/>; null gives "". */
	public static String formatContent(String content) {
		if (content == null) {
			return "";
		}
		return content.replace("\r\n", "<br/>").replace("\n", "<br/>");
	}

	public static String formatHtml(String content) {
		return formatContent(content);
	}

	public static String cleanContent(String content) {
		return formatContent(content);
	}

	/** The src of every img tag, in order. */
	public static ArrayList<String> extractImageUrls(String html) {
		ArrayList<String> urls = new ArrayList<String>();
		if (html == null) {
			return urls;
		}
		Matcher matcher = IMG_SRC.matcher(html);
		while (matcher.find()) {
			urls.add(matcher.group(1));
		}
		return urls;
	}

	/** Two decimals: 12.5 gives "12.50". */
	public static String formatPrice(Double price) {
		return new DecimalFormat("0.00").format(price);
	}

	/** A whole amount without leading zeros, e.g. "50"; "050" and "5.5" fail. */
	public static boolean isValidPrice(String price) {
		return price != null && price.matches("[1-9]\\d*");
	}

	/** "138 1234 5678" gives "13812345678". */
	public static String removeSpaces(String text) {
		return text.replace(" ", "");
	}

	/** Comma-separated words. */
	public static String[] split(String text) {
		List<String> list = StringUtil.split(text, ",");
		return list.toArray(new String[list.size()]);
	}

	public static String[] splitHotCitys(String text) {
		return split(text);
	}

	/** The user type code without surrounding blanks; null gives "". */
	public static String parseUserType(String userType) {
		return userType == null ? "" : userType.trim();
	}
}

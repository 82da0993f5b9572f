package com.velnonix.view.htmltextview;

import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.TypefaceSpan;

import java.util.Vector;

import org.xml.sax.XMLReader;

/**
 * Some parts of the content presented by HTML TextView can not represented with build in spans.
 * Custom tag handler can help here.
 *
 */
public class HtmlTagHandler implements Html.TagHandler {

	/**
	 * Counter for ol items. It is set to 0 whenever a ul, ol or dd opens and restored when it closes.
	 */
	private int olIndex = 0;
	/**
	 * Counter values saved when each open list tag started, parallel to listTags.
	 */
	private final Vector<Integer> savedOlIndexes = new Vector<Integer>();
	/**
	 * Open list tags, innermost last. The count sets the indent depth.
	 */
	private final Vector<String> listTags = new Vector<String>();

	@Override
	public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
		if (opening) {
			if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol") || tag.equalsIgnoreCase("dd")) {
				listTags.add(tag);
				savedOlIndexes.add(olIndex);
				olIndex = 0;
			} else if (tag.equalsIgnoreCase("code")) {
				// Opening tags only drop a zero-length marker. The real span is laid over the text
				// when the closing tag arrives.
				applySpan(output, new CodeMarker());
			} else if (tag.equalsIgnoreCase("center")) {
				applySpan(output, new CenterMarker());
			}
		} else {
			if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol") || tag.equalsIgnoreCase("dd")) {
				final int index = listTags.lastIndexOf(tag);
				if (index >= 0) {
					listTags.remove(index);
					olIndex = savedOlIndexes.remove(index);
				} else {
					olIndex = 0;
				}
			} else if (tag.equalsIgnoreCase("li")) {
				handleListItem(output);
			} else if (tag.equalsIgnoreCase("code")) {
				applyClosingSpan(output, CodeMarker.class, new TypefaceSpan("monospace"), false);
			} else if (tag.equalsIgnoreCase("center")) {
				applyClosingSpan(output, CenterMarker.class, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), true);
			}
		}
	}

	/**
	 * An element with no text gets neither a span nor a newline. The newline for center ends the
	 * paragraph so the AlignmentSpan covers it whole.
	 */
	private void applyClosingSpan(final Editable output, final Class<?> closingMarkerType, final Object span, final boolean appendNewline) {
		final Object lastMarker = findLastSpan(output, closingMarkerType);
		int start = output.getSpanStart(lastMarker);
		int stop = output.length();
		output.removeSpan(lastMarker);

		if (start != stop) {
			if (appendNewline) {
				output.append("\n");
				stop += 1;
			}

			output.setSpan(span, start, stop, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	private void applySpan(final Editable output, final Object mark) {
		final int len = output.length();
		// SPAN_MARK_MARK keeps the zero-length marker at its offset while later text is appended
		// after it.
		output.setSpan(mark, len, len, Spanned.SPAN_MARK_MARK);
	}

	private Object findLastSpan(final Editable output, final Class<?> target) {
		final Object[] spans = output.getSpans(0, output.length(), target);

		if (spans.length == 0) {
			return null;
		} else {
			// Searches from the end of the returned array and only accepts markers still flagged
			// as marks. Returns null when none is found.
			for (int i = spans.length; i > 0; i--) {
				if (output.getSpanFlags(spans[i - 1]) == Spannable.SPAN_MARK_MARK) {
					return spans[i - 1];
				}
			}

			return null;
		}
	}

	private void handleListItem(final Editable output) {
		if (listTags.lastElement().equals("ul")) {
			output.append("\n");
			final String[] split = output.toString().split("\n");

			final int pos = split.length - 1;
			// For output "a\nb", appending gives "a\nb\n". split drops the trailing empty string,
			// giving ["a","b"], so start = 4 - 1 - 1 = 2, where "b" begins.
			final int start = output.length() - split[pos].length() - 1;
			// Indent is 15 px per open list level, for example 30 for a list inside a list.
			output.setSpan(new BulletSpan(listTags.size() * 15), start, output.length(), 0);

		} else if (listTags.lastElement().equals("ol")) {

			olIndex++;

			output.append("\n");
			final String[] split = output.toString().split("\n");

			final int pos = split.length - 1;
			final int start = output.length() - split[pos].length() - 1;
			// The number is inserted before the item text, so the span below also covers the "1. "
			// prefix.
			output.insert(start, olIndex + ". ");
			output.setSpan(new LeadingMarginSpan.Standard(listTags.size() * 15), start, output.length(), 0);
		}
	}

	/**
	 * {@link HtmlTextView} provides limites support to {@code <code>} tag. It
	 * only applies {@link TypefaceSpan} with {@code monospace} text and keeps
	 * all other styles unaffected.
	 * 
	 */
	private static class CodeMarker {
	}
	
	private static class CenterMarker {
	}
	
}

/*
 * Drives the editor with keystrokes and checks caret offsets, match marking and the status line
 * for / and ? search, for line marks set with m and used with ', and for Ctrl+] opening the
 * hyperlink under the caret. Each test opens a file with known text through the shared base class,
 * so every expected number is an offset into that text.
 */
package jp.gr.java_conf.mitonan.vilike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewerExtension6;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.junit.jupiter.api.Test;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;

/**
 * Search, marks, and jump to the subject.
 */
public class SearchTest extends AbstractViTest {

	@Test
	public void searchForwardBackwardAndRepeat() throws Exception {
		// In this text "ba" starts at offsets 4, 12 and 20, and "foo" at 0, 8 and 16; every caret
		// expected below is one of these.
		open("search.txt", "foo bar foo baz\nfoo ba end\n");
		type("/ba");
		assertEquals(4, caret(), "the caret moves to the nearest match while typing");
		StyleRange marked = text.getStyleRangeAtOffset(4);
		assertTrue(marked != null && marked.background != null, "the nearest match is marked");
		type("z");
		assertEquals(12, caret());
		type("\r");
		assertEquals(12, caret());
		StyleRange cleared = text.getStyleRangeAtOffset(12);
		assertTrue(cleared == null || cleared.background == null, "the mark is cleared");
		// The caret is already on the "baz" match at 12 and the search lands there again, so a
		// match at the caret itself is found first.
		type("/ba\r");
		assertEquals(12, caret());
		type("n");
		assertEquals(20, caret());
		type("n");
		assertEquals(4, caret(), "n wraps at the end of the text");
		type("N");
		assertEquals(20, caret(), "N searches the other way and wraps");
		// From 20 the count repeats the forward search twice, wrapping to 4 and then reaching 12.
		type("2n");
		assertEquals(12, caret());
		type("?foo\r");
		assertEquals(8, caret());
		type("n");
		assertEquals(0, caret());
		type("n");
		assertEquals(16, caret(), "? wraps at the start of the text");

		type("/end");
		assertEquals(23, caret());
		// Esc puts the caret back at 16, where the search began, rather than on the 23 reached
		// while typing.
		type("\u001b");
		assertEquals(16, caret(), "Esc cancels the search");
		assertEquals("", statusMessage());
		type("/a(\r");
		assertEquals(16, caret(), "a bad pattern moves nothing");
		assertEquals("foo bar foo baz\nfoo ba end\n", content());
	}

	@Test
	public void marksRememberLines() throws Exception {
		open("marks.txt", "zero\none\ntwo\nthree\n");
		// j and l leave the caret at 6 on line "one", yet 'a returns to 5, the start of that line,
		// so a mark keeps the line and not the column.
		type("jlmaG'a");
		assertEquals(5, caret());
		type("jjmbgg'b");
		assertEquals(13, caret());
		type("'c");
		assertEquals(13, caret(), "an unset mark moves nothing");
	}

	@Test
	public void ctrlBracketOpensTheHyperlinkAtTheCaret() throws Exception {
		open("jump.txt", "see subject here\n");
		IRegion subject = new Region(4, 7);
		// A one-slot array lets the anonymous link record that open ran, since a captured local
		// must stay effectively final.
		String[] opened = new String[1];
		IHyperlink link = new IHyperlink() {
			public IRegion getHyperlinkRegion() {
				return subject;
			}
			public String getTypeLabel() {
				return null;
			}
			public String getHyperlinkText() {
				return "subject";
			}
			public void open() {
				opened[0] = getHyperlinkText();
			}
		};
		// The detector answers only for offsets 4 to 10, the word "subject", and is registered
		// with SWT.MOD1 on the viewer of the current session.
		IHyperlinkDetector detector = (viewer, region, canShowMultiple) ->
				region.getOffset() >= 4 && region.getOffset() < 11 ? new IHyperlink[] { link } : null;
		((ITextViewerExtension6) ViContext.getInstance().getCurrentEditorSession().getViewer())
				.setHyperlinkDetectors(new IHyperlinkDetector[] { detector }, SWT.MOD1);
		ctrl(']');
		assertNull(opened[0], "no link at the start of the line");
		// w moves the caret from 0 to 4, inside the link region.
		type("w");
		ctrl(']');
		assertNotNull(opened[0]);
	}
}

/*
 * Checks caret motions by typing keys and comparing the StyledText caret offset, caret line or top
 * visible line with expected values. Each step starts where the previous one left the caret, so
 * expected offsets follow from the file text. click sends mouse events straight to the widget's
 * listeners, and assertCaretLineShown checks that the caret line lies between the top line and the
 * last line the client area shows.
 */
package jp.gr.java_conf.mitonan.vilike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

/**
 * Motions with counts, scrolling, and the mouse.
 */
public class MotionTest extends AbstractViTest {

	@Test
	public void motionsMoveTheCaret() throws Exception {
		open("motion.txt", "foo bar baz\n  (a[b]c) x,y,z\nab\nlast line\n");
		type("3l");
		assertEquals(3, caret());
		type("h");
		assertEquals(2, caret());
		type("w");
		assertEquals(4, caret());
		// From "bar" at 4, 2w passes "baz" at 8 and reaches "(" on the next line, 14.
		type("2w");
		assertEquals(14, caret());
		type("b");
		assertEquals(8, caret());
		type("$");
		assertEquals(10, caret());
		// Space moves one character and crosses the newline: 10 to 12.
		type(" ");
		assertEquals(12, caret());
		type("\b");
		assertEquals(10, caret());
		type("j^");
		assertEquals(14, caret());
		// % jumps from "(" to its matching ")" at 20, over the inner brackets.
		type("%");
		assertEquals(20, caret());
		type("%0");
		assertEquals(12, caret());
		type("2f,");
		assertEquals(25, caret());
		type("G");
		// G lands on the empty line after the final newline, offset 41.
		assertEquals(text.getCharCount(), caret(), "G goes to the last line");
		type("gg");
		assertEquals(0, caret());
		type("3G");
		assertEquals(28, caret());
		type("2gg");
		assertEquals(12, caret());
		type("L");
		assertEquals(4, text.getLineAtOffset(caret()));
		type("H");
		assertEquals(0, caret());
	}

	@Test
	public void upAndDownKeepTheColumn() throws Exception {
		open("column.txt", "abcdef\nab\nabcdef\n");
		// j onto "ab" clamps column 4 to its last character, 8; the next j returns to column 4,
		// 14.
		type("4lj");
		assertEquals(8, caret());
		type("j");
		assertEquals(14, caret());
		// After $ the wanted column is the line end: k clamps to 8 and j goes back to the end, 15.
		type("0$kj");
		assertEquals(15, caret(), "after $ the caret stays at the line end");
		type("k");
		assertEquals(8, caret());
	}

	@Test
	public void countsAndMissingTargetsAreBounded() throws Exception {
		open("bounds.txt", "a,b\nno brackets\nxyz");
		// The count stops at the line's last character, "b" at 2.
		type("100l");
		assertEquals(2, caret());
		type("3f,");
		assertEquals(2, caret(), "f with too few matches does not move");
		type("j%");
		assertEquals(6, caret(), "% with no bracket does not move");
		// "xyz" starts at 16, since "no brackets" and its newline span 4 to 15.
		type("3gg");
		assertEquals(16, caret(), "a count of the last line goes to it");
		type("100j");
		assertEquals(2, text.getLineAtOffset(caret()));
		type("100k");
		assertEquals(0, text.getLineAtOffset(caret()));
		type("100\b");
		assertEquals(0, caret());
	}

	@Test
	public void pendingKeysAreDroppedByEscAndMouse() throws Exception {
		open("drop.txt", "line0\nline1\nline2\nline3\nline4\n");
		// ESC drops the pending count 3, so j moves only one line.
		type("3\u001bj");
		assertEquals(1, text.getLineAtOffset(caret()));
		type("2");
		Point point = text.getLocationAtOffset(text.getOffsetAtLine(3) + 1);
		click(point.x + 1, point.y + 2);
		assertEquals("", statusMessage());
		type("j");
		assertEquals(4, text.getLineAtOffset(caret()));
		assertEquals(text.getOffsetAtLine(4) + 1, caret(), "the clicked column is kept");
	}

	@Test
	public void screensAndHalfScreensScroll() throws Exception {
		StringBuilder lines = new StringBuilder();
		// 300 lines are more than one screen, so Ctrl+F must scroll.
		for (int i = 0; i < 300; i++) {
			lines.append("line ").append(i).append('\n');
		}
		open("scroll.txt", lines.toString());
		ctrl('f');
		int pageTop = text.getTopIndex();
		assertTrue(0 < pageTop);
		assertTrue(pageTop <= text.getLineAtOffset(caret()));
		ctrl('b');
		assertEquals(0, text.getTopIndex());

		// Ctrl+D scrolls half a screen and puts the caret on the new top line.
		ctrl('d');
		int half = text.getTopIndex();
		assertTrue(0 < half && half < pageTop);
		assertEquals(half, text.getLineAtOffset(caret()));
		ctrl('u');
		assertEquals(0, text.getTopIndex());
		assertEquals(0, text.getLineAtOffset(caret()));
	}

	@Test
	public void theViewFollowsTheCaret() throws Exception {
		StringBuilder lines = new StringBuilder();
		for (int i = 1; i <= 300; i++) {
			lines.append("row ").append(i).append(" of the long file\n");
		}
		open("long.txt", lines.toString());
		type("Ggg");
		assertEquals(0, text.getTopIndex());
		type("150G");
		assertCaretLineShown(149);
		type("/row 200\r");
		assertCaretLineShown(199);
		// 4l sets column 4, which 40j keeps on line index 40.
		type("gg4l40j");
		assertCaretLineShown(40);
		assertEquals(text.getOffsetAtLine(40) + 4, caret());
	}

	private void assertCaretLineShown(int line) {
		int caretLine = text.getLineAtOffset(caret());
		assertEquals(line, caretLine);
		Rectangle area = text.getClientArea();
		// The client area's last pixel row gives the last line shown, even in part.
		int lastShown = text.getLineIndex(area.y + area.height - 1);
		assertTrue(text.getTopIndex() <= caretLine && caretLine <= lastShown,
				caretLine + " is not in " + text.getTopIndex() + ".." + lastShown);
	}

	/**
	 * Clicks the point of the editor's text widget.
	 */
	private void click(int x, int y) throws Exception {
		for (int type : new int[] { SWT.MouseDown, SWT.MouseUp }) {
			Event event = new Event();
			event.x = x;
			event.y = y;
			event.button = 1;
			event.count = 1;
			// Calls the widget's listeners directly rather than posting to the display, so flush
			// alone lets follow-up events run.
			text.notifyListeners(type, event);
		}
		flush();
	}
}

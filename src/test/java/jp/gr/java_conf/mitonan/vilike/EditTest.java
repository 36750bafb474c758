/*
 * Checks vi editing commands by typing into a freshly opened text editor and comparing the whole
 * document after each step. Steps build on each other: each expected text is the previous one
 * changed by the keys just typed, and the caret position left by one step decides where the next
 * one acts. The mode comes from the shared ViContext, and the caret width shows the insert-mode
 * bar.
 */
package jp.gr.java_conf.mitonan.vilike;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.vi.ViMode;

import org.junit.jupiter.api.Test;

/**
 * Insert mode, delete / change / yank / put, replace / join / shift, undo / redo / repeat.
 */
public class EditTest extends AbstractViTest {

	private ViMode mode() {
		return ViContext.getInstance().getCurrentViModeManager().getCurrentViMode();
	}

	@Test
	public void insertModeTypesText() throws Exception {
		open("insert.txt", "abc\ndef\n");
		type("ixy");
		assertEquals(ViMode.INSERT, mode());
		// In insert mode the caret is one pixel wide.
		assertEquals(1, text.getCaret().getSize().x, "bar caret");
		type("\b");
		assertEquals("xabc\ndef\n", content());
		// The status line shows what this insert has typed so far: "x" after backspace removed
		// "y".
		assertEquals("x", statusMessage());
		type("\u001b");
		assertEquals(ViMode.NORMAL, mode());
		// Leaving insert mode steps the caret back onto the last inserted character, "x" at 0.
		assertEquals(0, caret());
		// a appends after the "x", so "Z" lands at offset 1.
		type("aZ\u001b");
		assertEquals("xZabc\ndef\n", content());
		assertEquals(1, caret());
		type("onew\u001b");
		assertEquals("xZabc\nnew\ndef\n", content());
		type("jOup\u001b");
		assertEquals("xZabc\nnew\nup\ndef\n", content());
		// o with only blanks typed: ESC leaves the new line empty.
		type("o   \u001b");
		assertEquals("xZabc\nnew\nup\n\ndef\n", content(), "a line of blanks left by the insert is emptied");
		type("ggllOtop\u001b");
		assertEquals("top\nxZabc\nnew\nup\n\ndef\n", content(), "O on the first line");
	}

	@Test
	public void deleteChangeYankPut() throws Exception {
		open("delete.txt", "one two three\nfour\nfive\nsix\n");
		type("x");
		assertEquals("ne two three\nfour\nfive\nsix\n", content());
		// w reaches "two" at 3; 2X deletes offsets 1 and 2, "e" and the space.
		type("w2X");
		assertEquals("ntwo three\nfour\nfive\nsix\n", content());
		type("0dw");
		assertEquals(" three\nfour\nfive\nsix\n", content());
		type("dd");
		assertEquals("four\nfive\nsix\n", content());
		// dd moved the caret to "four"; p puts the deleted line below it.
		type("p");
		assertEquals("four\n three\nfive\nsix\n", content());
		// p leaves the caret on the first non-blank, column 1, so D keeps only the leading space.
		type("D");
		assertEquals("four\n \nfive\nsix\n", content());
		type("ggcwFOUR\u001b");
		assertEquals("FOUR\n \nfive\nsix\n", content());
		type("yyjP");
		assertEquals("FOUR\nFOUR\n \nfive\nsix\n", content());
		// After P the caret is on the new "FOUR"; dj deletes it and the " " line below.
		type("dj");
		assertEquals("FOUR\nfive\nsix\n", content(), "d with a line-wise motion deletes lines");
		// y$ yanks "five" character-wise; 0P puts it before column 0 of the same line.
		type("y$0P");
		assertEquals("FOUR\nfivefive\nsix\n", content());
		type("gg2yyjjp");
		assertEquals("FOUR\nfivefive\nsix\nFOUR\nfivefive\n", content());

		open("blanks.txt", "one two\n xy+alpha beta\n\nomega\n  three\n");
		// cw starting on a blank changes only that blank, not the word after it.
		type("j0cwCH\u001b");
		assertEquals("one two\nCHxy+alpha beta\n\nomega\n  three\n", content(), "cw from a blank");
		type("jcwX\u001b");
		assertEquals("one two\nCHxy+alpha beta\nX\nomega\n  three\n", content(), "cw on an empty line");
		type("2j0dw");
		assertEquals("one two\nCHxy+alpha beta\nX\nomega\nthree\n", content(), "dw from blanks");
	}

	@Test
	public void linesThatIncludeTheLastLine() throws Exception {
		open("last.txt", "a\nb\nc");
		// The file has no final newline; 2dd on the last line finds only one line, so "c" goes
		// with the newline before it.
		type("G2dd");
		assertEquals("a\nb", content());
		type("p");
		assertEquals("a\nb\nc", content(), "line-wise text put on the last line");
		type("gg5yyGp");
		assertEquals("a\nb\nc\na\nb\nc", content());

		open("last2.txt", "a\nb\nc");
		type("Gdk");
		assertEquals("a", content(), "d with a line-wise motion over the last line leaves no empty line");
	}

	@Test
	public void replaceJoinAndShift() throws Exception {
		open("replace.txt", "abc\ndef\n  ghi\nend\n");
		type("l2rx");
		assertEquals("axx\ndef\n  ghi\nend\n", content());
		// Fewer than five characters follow the caret, so 5ry is refused whole rather than done in
		// part.
		type("5ry");
		assertEquals("axx\ndef\n  ghi\nend\n", content(), "r past the line end changes nothing");
		// 3J joins three lines, turning the blanks before "ghi" into one space.
		type("3J");
		assertEquals("axx def ghi\nend\n", content());
		type(">>");
		assertEquals("\taxx def ghi\nend\n", content());
		type("<<");
		assertEquals("axx def ghi\nend\n", content());
		type(">j");
		assertEquals("\taxx def ghi\n\tend\n", content());
		// <G unshifts from the caret's line through the last line.
		type("<G");
		assertEquals("axx def ghi\nend\n", content());
	}

	@Test
	public void undoRedoAndRepeat() throws Exception {
		open("undo.txt", "abcdef\nxyz\n");
		type("x");
		assertEquals("bcdef\nxyz\n", content());
		type("u");
		assertEquals("abcdef\nxyz\n", content());
		ctrl('r');
		assertEquals("bcdef\nxyz\n", content());
		// . repeats x with the new count 2, deleting "b" and "c".
		type("2.");
		assertEquals("def\nxyz\n", content());
		type("ihi\rthere\u001b");
		assertEquals("hi\ntheredef\nxyz\n", content());
		// G goes to the empty line after the final newline, where . inserts both typed lines
		// again.
		type("G.");
		assertEquals("hi\ntheredef\nxyz\nhi\nthere", content(), ". repeats an insert of several lines");
		type("u");
		assertEquals("hi\ntheredef\nxyz\n", content(), "undo removes the repeated insert at once");
	}
}

/*
 * Checks that an opened text editor gets the vi modes and a block caret, that choosing the default
 * scheme gives back plain typing, a one-pixel bar caret and the editor's own undo, and that the
 * startup hook turns the modes on again after they were disabled.
 */
package jp.gr.java_conf.mitonan.vilike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.vi.ViMode;

import org.junit.jupiter.api.Test;

/**
 * Choosing the scheme gives the text editors vi modes; choosing another gives plain editing back.
 */
public class StartTest extends AbstractViTest {

	@Test
	public void schemeTurnsViModesOnAndOff() throws Exception {
		open("start.txt", "abc\ndef\nghi\njkl\nmno\n");
		assertEquals(ViMode.NORMAL, ViContext.getInstance().getCurrentViModeManager().getCurrentViMode());
		assertTrue(text.getCaret().getSize().x > 1, "block caret");

		// Lines start at 0, 4, 8, 12 and 16; jjkl ends on column 1 of "def" at 5, then 3j keeps
		// that column on "mno" at 17 and h reaches 16.
		type("jjkl");
		assertEquals(5, caret());
		type("3jh");
		assertEquals(16, caret());
		type("q");
		assertEquals("abc\ndef\nghi\njkl\nmno\n", content());

		chooseScheme(DEFAULT_SCHEME);
		assertEquals(1, text.getCaret().getSize().x, "bar caret");
		// With vi modes off the key is inserted at the caret, 16.
		type("q");
		assertEquals("abc\ndef\nghi\njkl\nqmno\n", content());
		ctrl('z');
		assertEquals("abc\ndef\nghi\njkl\nmno\n", content(), "the editor's own undo still works");
	}

	@Test
	public void startupTurnsViModesOnWhenTheSchemeIsChosen() throws Exception {
		open("startup.txt", "abc\n");
		ViLikePlugin.getDefault().disableViLike();
		assertEquals(null, ViContext.getInstance().getCurrentEditorSession());

		// the workbench creates the startup class and calls it after the start
		new ViLikePlugin().earlyStartup();
		flush();
		assertEquals(ViMode.NORMAL, ViContext.getInstance().getCurrentViModeManager().getCurrentViMode());
		type("lx");
		assertEquals("ac\n", content());
	}
}

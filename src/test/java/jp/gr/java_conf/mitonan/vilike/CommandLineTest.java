/*
 * Drives the vi command line end to end: each test opens a file in the text editor, types real
 * keystrokes through the base class, then checks the current vi mode, the status line, the
 * document text or the bytes saved to the workspace. The mode and the status buffer are read from
 * the ViContext singleton, so they describe whichever editor session is current. Each test chains
 * commands and relies on what earlier steps leave behind, such as the caret line, the undo history
 * or the last search pattern.
 */
package jp.gr.java_conf.mitonan.vilike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.vi.ViMode;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.SWT;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.texteditor.AbstractDecoratedTextEditorPreferenceConstants;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.jupiter.api.Test;

/**
 * The command line, :w :q :wq ZZ, :{n}, :set, :s, :e with completion, :n :N.
 */
public class CommandLineTest extends AbstractViTest {

	/**
	 * Read from the shared ViContext, so the mode is that of the current session, not necessarily
	 * of the editor field.
	 */
	private ViMode mode() {
		return ViContext.getInstance().getCurrentViModeManager().getCurrentViMode();
	}

	/**
	 * Reads the workspace file, not the editor document, so it only changes once a write has
	 * reached the file.
	 */
	private String saved(String name) throws Exception {
		return new String(project.getFile(name).getContents().readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * Closing the editor disposes its StyledText, so a disposed widget stands for a closed editor.
	 */
	private boolean isOpen() {
		return !text.isDisposed();
	}

	@Test
	public void theLineIsTypedInTheStatusLine() throws Exception {
		open("cmdline.txt", "abc\n");
		type(":ab");
		assertEquals(ViMode.COMMANDLINE, mode());
		assertTrue(statusLineShows(":ab"));
		// Backspace removes the last typed character from the buffer, turning ":ab" into ":a".
		type("\b");
		assertEquals(":a", statusMessage());
		type("\u001b");
		assertEquals(ViMode.NORMAL, mode());
		assertEquals("", statusMessage());
		// Backspacing over the leading colon empties the line, which leaves command-line mode.
		type(":\b");
		assertEquals(ViMode.NORMAL, mode(), "an emptied line returns to normal mode");
		type(":foo\r");
		assertEquals(ViMode.NORMAL, mode());
		assertTrue(statusLineShows("Not an editor command: :foo"));
		assertEquals("abc\n", content());
	}

	@Test
	public void writeAndQuit() throws Exception {
		open("write.txt", "abcd");
		// x deletes "a" before :w, so the saved file holds "bcd".
		type("x:w\r");
		assertEquals("bcd", saved("write.txt"));
		// The second x makes the document differ from the file again, which :q refuses to throw
		// away.
		type("x:q\r");
		assertTrue(isOpen(), ":q refuses to close a changed editor");
		assertTrue(statusLineShows("No write since last change (add ! to override)"));
		type(":q!\r");
		assertFalse(isOpen());
		assertEquals("bcd", saved("write.txt"), ":q! discards the change");

		// createFile overwrites the existing write.txt, so each round starts again from "abcd".
		open("write.txt", "abcd");
		type("x:wq\r");
		assertFalse(isOpen());
		assertEquals("bcd", saved("write.txt"));

		open("write.txt", "abcd");
		// ZZ takes no colon or Enter and writes then closes, like :wq.
		type("xZZ");
		assertFalse(isOpen());
		assertEquals("bcd", saved("write.txt"));
	}

	@Test
	public void lineNumberAndSet() throws Exception {
		open("set.txt", "0\n1\n2\n3\n");
		type(":3\r");
		assertEquals(4, caret());
		type(":set number\r");
		assertTrue(lineNumbers());
		// ":set all" is accepted with no effect, while an unknown option is reported as not a
		// command.
		type(":set all\r:set foo\r");
		assertTrue(statusLineShows("Not an editor command: :set foo"));
		assertTrue(lineNumbers(), "other options change nothing");
		type(":set nonumber\r");
		assertFalse(lineNumbers());
	}

	/**
	 * The test observes the shared text-editor preference rather than the ruler widget.
	 */
	private boolean lineNumbers() {
		return EditorsUI.getPreferenceStore()
				.getBoolean(AbstractDecoratedTextEditorPreferenceConstants.EDITOR_LINE_NUMBER_RULER);
	}

	@Test
	public void substituteInRanges() throws Exception {
		String lines = "a1 a\nb2 a\nc3 a\nd4 a\ne5 a\n";
		open("subst.txt", lines);
		type(":s/a/x/\r");
		assertEquals("x1 a\nb2 a\nc3 a\nd4 a\ne5 a\n", content(), "no range: the caret's line");
		// u restores the original lines before each command, so every check starts from the same
		// text.
		type("u:1,2s/a/x/\r");
		assertEquals("x1 a\nb2 x\nc3 a\nd4 a\ne5 a\n", content(), "the first match of each line");
		type("ugg:s/a/x/g\r");
		assertEquals("x1 x\nb2 a\nc3 a\nd4 a\ne5 a\n", content(), "g: every match of the line");
		// The pattern includes the space, so "a1 a" becomes "a1!".
		type("u:%s/ a/!/\r");
		assertEquals("a1!\nb2!\nc3!\nd4!\ne5!\n", content());
		type("u:4,2s/a/y/\r");
		assertEquals("a1 a\nb2 y\nc3 y\nd4 y\ne5 a\n", content(), "from,to in either order");
		type("ugg2j:.,$s/a/z/\r");
		assertEquals("a1 a\nb2 a\nc3 z\nd4 z\ne5 z\n", content());
		// 3j reaches the d4 line and mq marks it; gg moves away so that 'q, not the caret, picks
		// the line.
		type("ugg3jmqgg:'qs/a/m/\r");
		assertEquals("a1 a\nb2 a\nc3 a\nd4 m\ne5 a\n", content(), "a mark");
		type("ugg:/d4/-1s/a/p/\r");
		assertEquals("a1 a\nb2 a\nc3 p\nd4 a\ne5 a\n", content(), "a pattern address with -n");
		type("uG:?b2?+1,/d4/s/a/q/\r");
		assertEquals("a1 a\nb2 a\nc3 q\nd4 q\ne5 a\n", content(), "backward and forward patterns, +n");
		type("ugg/c3\r:\\/,$-1s/a/r/\r");
		assertEquals("a1 a\nb2 a\nc3 r\nd4 r\ne5 r\n", content(), "the last search pattern, $-n ($ is the empty last line)");
		type("ugg2j?b2\r:/ a/s/a/r/\r");
		assertEquals("a1 a\nb2 r\nc3 a\nd4 a\ne5 a\n", content(), "a forward pattern after a backward search");
		// "(" is not a valid regular expression and "9x," not a valid range, so both commands
		// leave the text as the undo restored it.
		type("u:s/(/x/\r:9x,s/a/x/\r");
		assertEquals(lines, content(), "a bad pattern or range changes nothing");
	}

	@Test
	public void editWithCompletionAndNextPrevious() throws Exception {
		// Completion of a relative name looks beside the current editor's file, here in the vitest
		// project.
		createFile("e1.txt", "one\n");
		createFile("e2.txt", "two\n");
		open("first.txt", "first\n");
		// Tab completes to the first match; each further Tab steps to the next one.
		type(":e e\t");
		assertEquals(":e e1.txt", statusMessage());
		type("\t");
		assertEquals(":e e2.txt", statusMessage());
		// Sent through press because type only adds Shift for capitals and the symbols in its
		// list.
		press(SWT.SHIFT, '\t');
		assertEquals(":e e1.txt", statusMessage());
		type("\r");
		assertEquals("one\n", activeContent());
		// An absolute workspace path begins with the project name.
		type(":e /vitest/e2.txt\r");
		assertEquals("two\n", activeContent());
		// :N and :n step through the open editors in the order first.txt, e1.txt, e2.txt; :n from
		// the last wraps to the first.
		type(":N\r");
		assertEquals("one\n", activeContent());
		type(":n\r");
		assertEquals("two\n", activeContent());
		type(":n\r");
		assertEquals("first\n", activeContent(), ":n wraps to the first editor");
		// A file that cannot be found leaves the current editor active and reports the name.
		type(":e nothere.txt\r");
		assertEquals("first\n", activeContent());
		assertTrue(statusLineShows("Can't open file: nothere.txt"));
	}

	@Test
	public void editBesideAFileOutsideTheWorkspace() throws Exception {
		// A real directory on disk outside the workspace.
		Path folder = Files.createTempDirectory("outside");
		Files.writeString(folder.resolve("out.txt"), "out\n");
		Files.writeString(folder.resolve("sibling.txt"), "sibling\n");
		open("inside.txt", "inside\n");
		type(":e " + folder.resolve("out.txt") + "\r");
		assertEquals("out\n", activeContent());
		// Completion now lists names beside out.txt, so "sib" completes to sibling.txt.
		type(":e sib\t");
		assertEquals(":e sibling.txt", statusMessage());
		type("\r");
		assertEquals("sibling\n", activeContent());
	}

	/**
	 * Reads the session's editor, because the editor field still refers to the one opened by open
	 * after :e switches files.
	 */
	private String activeContent() throws Exception {
		ITextEditor active = ViContext.getInstance().getCurrentEditorSession().getEditor();
		return active.getDocumentProvider().getDocument(invoke(active, "getEditorInput")).get();
	}
}

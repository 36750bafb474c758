package jp.gr.java_conf.mitonan.vilike;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.keys.IBindingService;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * A text file opened in the IDE's text editor, with the plug-in's key scheme chosen as a user
 * does, and real keystrokes posted to the display.
 */
public abstract class AbstractViTest {

	/** Characters typed with Shift on the US keyboard layout. */
	private static final String SHIFTED = "~!@#$%^&*()_+{}|:\"<>?";

	protected static final String DEFAULT_SCHEME = "org.eclipse.ui.defaultAcceleratorConfiguration";

	protected Display display;

	protected IWorkbenchPage page;

	protected IProject project;

	protected ITextEditor editor;

	protected StyledText text;

	@BeforeEach
	public void setUpWorkbench() throws Exception {
		display = Display.getCurrent();
		ViLikePlugin.getDefault();
		page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		page.closeAllEditors(false);
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("vitest");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		chooseScheme(ViLikePlugin.SCHEME_ID);
	}

	@AfterEach
	public void tearDownWorkbench() throws Exception {
		type("\u001b\u001b");
		page.closeAllEditors(false);
		chooseScheme(DEFAULT_SCHEME);
		flush();
	}

	/**
	 * Chooses the key scheme as Window &gt; Preferences &gt; General &gt; Keys does.
	 */
	protected void chooseScheme(String schemeId) throws Exception {
		IBindingService bindingService = PlatformUI.getWorkbench().getService(IBindingService.class);
		bindingService.savePreferences(bindingService.getScheme(schemeId), bindingService.getBindings());
		flush();
	}

	protected IFile createFile(String name, String content) throws Exception {
		IFile file = project.getFile(name);
		ByteArrayInputStream source = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			file.setContents(source, true, false, null);
		} else {
			file.create(source, true, null);
		}
		return file;
	}

	/**
	 * Opens a new file in the text editor; the caret is at the start of the text.
	 */
	protected ITextEditor open(String name, String content) throws Exception {
		editor = (ITextEditor) IDE.openEditor(page, createFile(name, content), "org.eclipse.ui.DefaultTextEditor");
		text = (StyledText) editor.getAdapter(Control.class);
		text.getShell().forceActive();
		text.setFocus();
		flush();
		return editor;
	}

	protected String content() {
		return editor.getDocumentProvider().getDocument(editor.getEditorInput()).get();
	}

	protected int caret() {
		return text.getCaretOffset();
	}

	/**
	 * Types the keys one by one; ESC, BS, CR and TAB are typed as their control characters.
	 */
	protected void type(String keys) throws Exception {
		for (char key : keys.toCharArray()) {
			boolean shift = Character.isUpperCase(key) || SHIFTED.indexOf(key) >= 0;
			press(shift ? SWT.SHIFT : 0, key);
		}
	}

	/**
	 * Types Ctrl + the key.
	 */
	protected void ctrl(char key) throws Exception {
		press(SWT.CTRL, key);
	}

	private void press(int modifier, char key) throws Exception {
		if (modifier != 0) {
			post(SWT.KeyDown, (char) 0, modifier);
		}
		post(SWT.KeyDown, key, Character.toLowerCase(key));
		post(SWT.KeyUp, key, Character.toLowerCase(key));
		if (modifier != 0) {
			post(SWT.KeyUp, (char) 0, modifier);
		}
		flush();
	}

	private void post(int type, char character, int keyCode) {
		Event event = new Event();
		event.type = type;
		event.character = character;
		event.keyCode = keyCode;
		display.post(event);
	}

	/**
	 * Runs the event loop until the posted events are handled.
	 */
	protected void flush() throws InterruptedException {
		long end = System.currentTimeMillis() + 60;
		while (System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				Thread.sleep(5);
			}
		}
	}

	protected String statusMessage() {
		return ViContext.getInstance().getCurrentEditorSession().getCurrentBuffer();
	}
}

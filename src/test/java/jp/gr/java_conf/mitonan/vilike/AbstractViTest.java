package jp.gr.java_conf.mitonan.vilike;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.keys.IBindingService;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * A text file opened in the IDE's text editor, with the plug-in's key scheme chosen as a user
 * does, and real keystrokes posted to the display.
 * <p>
 * The workbench is reached by reflection: a test that names a type of the package org.eclipse.ui
 * makes the test fragment import that split package from the workbench bundle alone, which hides
 * the IDE bundle's part of it (IFileEditorInput) from the plug-in in the test runtime.
 * </p>
 */
public abstract class AbstractViTest {

	/** Characters typed with Shift on the US keyboard layout. */
	private static final String SHIFTED = "~!@#$%^&*()_+{}|:\"<>?";

	protected static final String DEFAULT_SCHEME = "org.eclipse.ui.defaultAcceleratorConfiguration";

	protected Display display;

	protected Object workbench;

	/** The active IWorkbenchPage. */
	protected Object page;

	protected IProject project;

	protected ITextEditor editor;

	protected StyledText text;

	@BeforeEach
	public void setUpWorkbench() throws Exception {
		display = Display.getCurrent();
		ViLikePlugin.getDefault();
		workbench = invoke(Class.forName("org.eclipse.ui.PlatformUI"), "getWorkbench");
		page = invoke(invoke(workbench, "getActiveWorkbenchWindow"), "getActivePage");
		// Closes without saving, so a changed editor left by a previous test cannot block the
		// setup with a save prompt.
		invoke(page, "closeAllEditors", false);
		// The project outlives each test; it is created only on the first run, and opened every
		// time because an existing project may be closed.
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("vitest");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		// Chosen for every test so that keystrokes reach the vi commands rather than the default
		// bindings.
		chooseScheme(ViLikePlugin.SCHEME_ID);
	}

	@AfterEach
	public void tearDownWorkbench() throws Exception {
		// Two ESCs leave insert or command-line mode and drop pending keys before the editors
		// close.
		type("\u001b\u001b");
		invoke(page, "closeAllEditors", false);
		// Puts the default scheme back so that later test classes see the usual bindings.
		chooseScheme(DEFAULT_SCHEME);
		flush();
	}

	/**
	 * Chooses the key scheme as Window &gt; Preferences &gt; General &gt; Keys does.
	 */
	protected void chooseScheme(String schemeId) throws Exception {
		IBindingService bindingService = (IBindingService) invoke(workbench, "getService", IBindingService.class);
		// Saving the scheme with the current bindings both activates and stores it; the flush lets
		// the change take effect before keys are posted.
		bindingService.savePreferences(bindingService.getScheme(schemeId), bindingService.getBindings());
		flush();
	}

	protected IFile createFile(String name, String content) throws Exception {
		IFile file = project.getFile(name);
		ByteArrayInputStream source = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		// Files persist with the project, so a name used before is overwritten rather than created
		// again.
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
		// The editor id is given so that the plain text editor opens whatever the file extension.
		editor = (ITextEditor) invoke(Class.forName("org.eclipse.ui.ide.IDE"), "openEditor", page, createFile(name, content),
				"org.eclipse.ui.DefaultTextEditor");
		text = (StyledText) editor.getAdapter(Control.class);
		// Posted key events go to the focused control of the active window, so the shell is
		// activated and the widget focused first.
		text.getShell().forceActive();
		text.setFocus();
		flush();
		return editor;
	}

	/**
	 * Calls the public method of that name whose parameters take the arguments (a static one when
	 * the target is a class).
	 */
	protected static Object invoke(Object target, String name, Object... args) throws Exception {
		// A Class target means a static method is looked up on it.
		boolean isStatic = target instanceof Class;
		for (Method method : (isStatic ? (Class<?>) target : target.getClass()).getMethods()) {
			// Overloads are matched by name and argument count only; the first one whose parameter
			// types accept the arguments is called.
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				try {
					return method.invoke(isStatic ? null : target, args);
				} catch (IllegalArgumentException ex) {
					// another overload
				} catch (InvocationTargetException ex) {
					// Rethrows the called method's own exception rather than the reflection
					// wrapper.
					throw (Exception) ex.getCause();
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	protected String content() throws Exception {
		// The editor input is reached by reflection because its type lives in org.eclipse.ui.
		return editor.getDocumentProvider().getDocument(invoke(editor, "getEditorInput")).get();
	}

	protected int caret() {
		return text.getCaretOffset();
	}

	/**
	 * Types the keys one by one; ESC, BS, CR and TAB are typed as their control characters.
	 */
	protected void type(String keys) throws Exception {
		for (char key : keys.toCharArray()) {
			// Uppercase letters and the US shifted symbols get Shift; TAB, CR and the other
			// control characters never do.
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

	protected void press(int modifier, char key) throws Exception {
		int[] released = { 0 };
		// With a modifier, only its own release counts, because it is posted last; without one,
		// any key release counts.
		Listener keyUp = event -> released[0] += (modifier == 0 || event.keyCode == modifier) ? 1 : 0;
		display.addFilter(SWT.KeyUp, keyUp);
		try {
			if (modifier != 0) {
				post(SWT.KeyDown, (char) 0, modifier);
			}
			// The key code is the lowercase character, as for a real letter key, while the
			// character field keeps the case.
			post(SWT.KeyDown, key, Character.toLowerCase(key));
			post(SWT.KeyUp, key, Character.toLowerCase(key));
			if (modifier != 0) {
				post(SWT.KeyUp, (char) 0, modifier);
			}
			// the key is handled once its last release has arrived
			long end = System.currentTimeMillis() + 5000;
			// Waits at most 5 seconds; on timeout it goes on, and the test's assertions report the
			// missing effect.
			while (released[0] == 0 && System.currentTimeMillis() < end) {
				if (!display.readAndDispatch()) {
					Thread.sleep(2);
				}
			}
		} finally {
			// Removed in finally so that a failed wait leaves no filter counting later keys.
			display.removeFilter(SWT.KeyUp, keyUp);
		}
		// Lets handlers finish whatever the key triggered, such as redraws or follow-up events.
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
	 * Runs the event loop until it has been idle for a while.
	 */
	protected void flush() throws InterruptedException {
		long idleSince = System.currentTimeMillis();
		// Runs until 20 ms pass with no event; each dispatched event restarts the wait, so events
		// every 10 ms keep it running.
		while (System.currentTimeMillis() - idleSince < 20) {
			if (display.readAndDispatch()) {
				idleSince = System.currentTimeMillis();
			} else {
				Thread.sleep(2);
			}
		}
	}

	/**
	 * @return whether a label of the window's status line shows the message
	 */
	protected boolean statusLineShows(String message) {
		return showsLabel(text.getShell(), message);
	}

	private static boolean showsLabel(Control control, String message) {
		if (control instanceof CLabel && message.equals(((CLabel) control).getText())) {
			return true;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				if (showsLabel(child, message)) {
					return true;
				}
			}
		}
		return false;
	}

	protected String statusMessage() {
		// Reads the session's pending keys or command line, not the widget's text.
		return ViContext.getInstance().getCurrentEditorSession().getCurrentBuffer();
	}
}

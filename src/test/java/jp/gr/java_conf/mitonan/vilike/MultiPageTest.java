/*
 * Opens an XML file in the editor the workbench picks for it, switches its tab folder to the
 * Source page, and checks that the vi session binds to that page's StyledText and can edit and
 * save through it. It then registers the plug-in on the editor again, switches to the Design page
 * and closes all editors, each time checking that ViContext no longer has a current session.
 */
package jp.gr.java_conf.mitonan.vilike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

/**
 * The text page of a multi-page editor (the XML editor's Source page) gets vi modes.
 */
public class MultiPageTest extends AbstractViTest {

	@Test
	public void sourcePageOfTheXmlEditor() throws Exception {
		// With no editor id, the editor associated with .xml is opened.
		Object xmlEditor = invoke(Class.forName("org.eclipse.ui.ide.IDE"), "openEditor", page,
				createFile("page.xml", "<a>text</a>\n"));
		flush();
		CTabFolder pages = findPages((Control) invoke(invoke(workbench, "getActiveWorkbenchWindow"), "getShell"));
		select(pages, "Source");

		EclipseEditorSession session = ViContext.getInstance().getCurrentEditorSession();
		assertEquals(xmlEditor, session.getMultiPageEditorPart());
		// Points the base class's text field at the Source page widget so focus and caret queries
		// use it.
		text = session.getStyledText();
		text.setFocus();
		flush();
		// l then x deletes the "a" of "<a>", and :w saves the result.
		type("lx:w\r");
		assertEquals("<>text</a>\n", new String(project.getFile("page.xml").getContents().readAllBytes(),
				StandardCharsets.UTF_8));

		// A fresh deactivate and activate shows that page switches are still followed after
		// registering again.
		invoke(ViLikePlugin.getDefault(), "deactivateViLike", xmlEditor);
		invoke(ViLikePlugin.getDefault(), "activateViLike", xmlEditor);
		select(pages, "Design");
		assertNull(ViContext.getInstance().getCurrentEditorSession(), "page changes are followed after a new register");

		invoke(page, "closeAllEditors", false);
		flush();
		assertNull(ViContext.getInstance().getCurrentEditorSession(), "the editor lets go when closed");
	}

	private void select(CTabFolder pages, String name) throws Exception {
		for (CTabItem item : pages.getItems()) {
			if (name.equals(item.getText())) {
				pages.setSelection(item);
				// setSelection alone sends no event, so the Selection event is fired by hand for
				// the page listeners.
				Event event = new Event();
				event.item = item;
				pages.notifyListeners(SWT.Selection, event);
			}
		}
		flush();
	}

	/**
	 * Searches depth-first for a tab folder with more than one page whose first tab is Design.
	 */
	private static CTabFolder findPages(Control control) {
		if (control instanceof CTabFolder && ((CTabFolder) control).getItemCount() > 1
				&& "Design".equals(((CTabFolder) control).getItem(0).getText())) {
			return (CTabFolder) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				CTabFolder found = findPages(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

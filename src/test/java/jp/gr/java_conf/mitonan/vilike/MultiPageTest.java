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
 * Job 17: the text page of a multi-page editor (the XML editor's Source page) gets vi modes.
 */
public class MultiPageTest extends AbstractViTest {

	@Test
	public void sourcePageOfTheXmlEditor() throws Exception {
		Object xmlEditor = invoke(Class.forName("org.eclipse.ui.ide.IDE"), "openEditor", page,
				createFile("page.xml", "<a>text</a>\n"));
		flush();
		CTabFolder pages = findPages((Control) invoke(invoke(workbench, "getActiveWorkbenchWindow"), "getShell"));
		CTabItem source = null;
		for (CTabItem item : pages.getItems()) {
			if ("Source".equals(item.getText())) {
				source = item;
			}
		}
		pages.setSelection(source);
		Event event = new Event();
		event.item = source;
		pages.notifyListeners(SWT.Selection, event);
		flush();

		EclipseEditorSession session = ViContext.getInstance().getCurrentEditorSession();
		assertEquals(xmlEditor, session.getMultiPageEditorPart());
		text = session.getStyledText();
		text.setFocus();
		flush();
		type("lx:w\r");
		assertEquals("<>text</a>\n", new String(project.getFile("page.xml").getContents().readAllBytes(),
				StandardCharsets.UTF_8));

		invoke(page, "closeAllEditors", false);
		flush();
		assertNull(ViContext.getInstance().getCurrentEditorSession(), "the editor lets go when closed");
	}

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

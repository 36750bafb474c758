/*
 * Exercises the plug-in's preference page through a non-blocking PreferenceDialog whose widgets
 * are found by walking the shell's controls and driven by firing Selection events, then checks the
 * plug-in's preference store and the editor's status-line contribution. The settings live in the
 * shared plug-in store, so restoreDefaults resets both keys after every test to keep tests apart.
 */
package jp.gr.java_conf.mitonan.vilike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jp.gr.java_conf.mitonan.vilike.eclipse.preferences.ViLikePreferencePage;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.MessageUtil;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The preference page and the status line that follows it.
 */
public class PreferenceTest extends AbstractViTest {

	/**
	 * The plug-in's own store, shared with the page and the editors.
	 */
	private final IPreferenceStore store = ViLikePlugin.getDefault().getPreferenceStore();

	@AfterEach
	public void restoreDefaults() {
		store.setToDefault(ViLikePreferencePage.IN_EDITOR_STATUS_LINE);
		store.setToDefault(ViLikePreferencePage.EXCLUDING_EXT);
	}

	@Test
	public void pageStoresAndRestoresDefaults() throws Exception {
		open("pref.txt", "abc\n");
		PreferenceDialog dialog = openPage();
		Button check = find(dialog.getShell(), Button.class, MessageUtil.PREF_TEXT_USE_STATUS_LINE_0);
		// The extensions field is the first Text under the check box's parent.
		Text extensions = find(check.getParent(), Text.class, null);
		assertFalse(check.getSelection());
		assertFalse(extensions.isEnabled(), "grayed while the box is off");
		check.setSelection(true);
		// setSelection sends no event, so the Selection event is fired for the page to enable the
		// field.
		check.notifyListeners(SWT.Selection, new Event());
		assertTrue(extensions.isEnabled());
		extensions.setText("xml");
		// Button labels come from the JFace resources, so they match the running locale.
		click(dialog, JFaceResources.getString("PreferencesDialog.okButtonLabel"));
		assertTrue(store.getBoolean(ViLikePreferencePage.IN_EDITOR_STATUS_LINE));
		assertEquals("xml", store.getString(ViLikePreferencePage.EXCLUDING_EXT));
		assertNotNull(vilikeItem(), "OK redraws the editor's status line");

		dialog = openPage();
		// Restore Defaults only resets the fields; Cancel then leaves the store as OK saved it.
		click(dialog, JFaceResources.getString("defaults"));
		check = find(dialog.getShell(), Button.class, MessageUtil.PREF_TEXT_USE_STATUS_LINE_0);
		assertFalse(check.getSelection());
		assertEquals("", find(check.getParent(), Text.class, null).getText());
		click(dialog, IDialogConstants.CANCEL_LABEL);
		assertTrue(store.getBoolean(ViLikePreferencePage.IN_EDITOR_STATUS_LINE), "only the fields were reset");
	}

	@Test
	public void keysTypedInThePageReachThePageNotTheEditor() throws Exception {
		open("typed.txt", "abc\n");
		PreferenceDialog dialog = openPage();
		Button check = find(dialog.getShell(), Button.class, MessageUtil.PREF_TEXT_USE_STATUS_LINE_0);
		check.setSelection(true);
		check.notifyListeners(SWT.Selection, new Event());
		Text extensions = find(check.getParent(), Text.class, null);
		extensions.setFocus();
		// Keys are posted to the display and go to the focused Text; none is typed with Shift.
		type("xml, txt");
		assertEquals("xml, txt", extensions.getText());
		click(dialog, IDialogConstants.CANCEL_LABEL);
		assertEquals("abc\n", content(), "no vi command ran on the editor");
	}

	@Test
	public void statusLineFollowsThePreferences() throws Exception {
		open("status.txt", "abc\n");
		// A pending count and operator show in the window's status line.
		type("2d");
		assertTrue(statusLineShows("2d"));
		// By default there is no field of the plug-in's own in the editor's status line.
		assertNull(vilikeItem());

		store.setValue(ViLikePreferencePage.IN_EDITOR_STATUS_LINE, true);
		// "txt" is not excluded, so status2.txt gets the field.
		store.setValue(ViLikePreferencePage.EXCLUDING_EXT, "xml, java");
		open("status2.txt", "abc\n");
		type("3d");
		assertNotNull(vilikeItem(), "the editor's own status-line field");
		assertTrue(statusLineShows("3d"));

		// Now "txt" is excluded, so status3.txt opens without the field.
		store.setValue(ViLikePreferencePage.EXCLUDING_EXT, "java, txt");
		open("status3.txt", "abc\n");
		assertNull(vilikeItem(), "an excluded extension");
	}

	private Object vilikeItem() throws Exception {
		// Reached by reflection through the editor site's action bars, like the other workbench
		// calls.
		IStatusLineManager manager = (IStatusLineManager) invoke(invoke(invoke(editor, "getEditorSite"),
				"getActionBars"), "getStatusLineManager");
		return manager.find("jp.gr.java_conf.mitonan.vilike.statusline");
	}

	private PreferenceDialog openPage() throws Exception {
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(text.getShell(),
				"jp.gr.java_conf.mitonan.vilike.preferencePage", null, null);
		// Without this, open would block until the dialog closed.
		dialog.setBlockOnOpen(false);
		dialog.open();
		flush();
		return dialog;
	}

	private void click(PreferenceDialog dialog, String label) throws Exception {
		find(dialog.getShell(), Button.class, label).notifyListeners(SWT.Selection, new Event());
		flush();
	}

	/**
	 * @return the first control of the type (with the text, when one is given)
	 */
	private static <T extends Control> T find(Control control, Class<T> type, String label) {
		// A label may only be given when searching for Buttons, because the text is read through a
		// Button cast.
		if (type.isInstance(control) && (label == null || label.equals(((Button) control).getText()))) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

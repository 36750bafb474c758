/*
 * Removes every key binding made of two or more keystrokes from the active scheme and can later
 * put the full set back. The original bindings are kept in a static field between the two calls.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.bindings.Binding;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.keys.IBindingService;

/**
 * キーバインディングのユーティリティ
 */
public class ViBindingUtil {

	/** 削除前のキーバインディング */
	private static Binding[] storedBindings;

	/**
	 * 複数のキーストロークからなるキーバインディングを削除する（Viのキー入力を先取りさせない）
	 */
	public static void removeBindingOfMultiKey() throws IOException {
		IBindingService bindingService = getBindingService();
		Binding[] bindings = bindingService.getBindings();
		List<Binding> singleKeyBindings = new ArrayList<Binding>();
		for (Binding binding : bindings) {
			// Bindings with zero or one trigger are kept, and multi-stroke sequences are dropped.
			if (binding.getTriggerSequence().getTriggers().length < 2) {
				singleKeyBindings.add(binding);
			}
		}
		// Only the first snapshot is kept, so calling remove twice does not overwrite the
		// originals with the already reduced set.
		if (storedBindings == null) {
			storedBindings = bindings;
		}
		// Saving writes the binding preferences, which is why IOException can be thrown.
		bindingService.savePreferences(bindingService.getActiveScheme(),
				singleKeyBindings.toArray(new Binding[singleKeyBindings.size()]));
	}

	/**
	 * {@link #removeBindingOfMultiKey()}で削除したキーバインディングを元に戻す
	 */
	public static void restoreBindingOfMultiKey() throws IOException {
		// Without a prior remove there is nothing to restore.
		if (storedBindings == null) {
			return;
		}
		IBindingService bindingService = getBindingService();
		bindingService.savePreferences(bindingService.getActiveScheme(), storedBindings);
		// Cleared so that the next remove takes a fresh snapshot.
		storedBindings = null;
	}

	private static IBindingService getBindingService() {
		return PlatformUI.getWorkbench().getService(IBindingService.class);
	}
}

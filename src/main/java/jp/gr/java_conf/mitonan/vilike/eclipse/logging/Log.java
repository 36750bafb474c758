/*
 * Writes plugin messages to the Eclipse log under the plugin ID, prefixing each with the simple
 * name of the class that created the logger. Debug messages are written, at INFO severity, only
 * when the platform runs in debug mode.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.logging;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Eclipseのログへ出力するロガー
 *
 */
public class Log {

	private final String name;

	private Log(Class<?> clazz) {
		// Only the simple name is kept, so two classes with the same simple name in different
		// packages produce the same prefix.
		this.name = clazz.getSimpleName();
	}

	public static Log getLog(Class<?> clazz) {
		return new Log(clazz);
	}

	/**
	 * デバッグモード（-debug）で起動した場合のみ出力する
	 */
	public void debug(String message) {
		if (Platform.inDebugMode()) {
			log(IStatus.INFO, message, null);
		}
	}

	public void warn(String message) {
		log(IStatus.WARNING, message, null);
	}

	public void warn(String message, Throwable t) {
		log(IStatus.WARNING, message, t);
	}

	public void error(String message, Throwable t) {
		log(IStatus.ERROR, message, t);
	}

	private void log(int severity, String message, Throwable t) {
		// The log is looked up on every call, through this class's bundle.
		ILog log = Platform.getLog(Log.class);
		log.log(new Status(severity, ViLikePlugin.PLUGIN_ID, name + ": " + message, t));
	}
}

/*
 * Loads message strings for the preference page from the messages bundle into the public static
 * fields when the class is first initialised.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.util;

import org.eclipse.osgi.util.NLS;

/**
 * メッセージ（messages.properties）
 */
public class MessageUtil extends NLS {

	private static final String BUNDLE_NAME = "jp.gr.java_conf.mitonan.vilike.eclipse.util.messages";

	/** ステータスライン設定のグループ */
	public static String PREF_TEXT_STATUS_LINE_GROUP_0;

	/** エディタのステータスラインに表示するか */
	public static String PREF_TEXT_USE_STATUS_LINE_0;

	/** 表示しない拡張子 */
	public static String PREF_TEXT_EXCLUDE_EXT_0;

	static {
		// Each field is filled from the bundle key that matches its name.
		NLS.initializeMessages(BUNDLE_NAME, MessageUtil.class);
	}
}

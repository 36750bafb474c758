/*
 * Lists the vi modes, each with a predicate that is true for that mode only.
 */
package jp.gr.java_conf.mitonan.vilike.vi;

/**
 * Viのモード
 *
 */
public enum ViMode {

	NORMAL, INSERT, COMMANDLINE, VISUAL;

	public boolean isNormalMode() {
		return this == NORMAL;
	}

	public boolean isInsertMode() {
		return this == INSERT;
	}

	public boolean isCommandLineMode() {
		return this == COMMANDLINE;
	}

	public boolean isVisualMode() {
		return this == VISUAL;
	}
}

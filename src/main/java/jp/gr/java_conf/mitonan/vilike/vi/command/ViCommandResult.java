/*
 * Holds one immutable flag that says whether a vi command finished successfully.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command;

/**
 * Viコマンドハンドラの実行結果
 *
 */
public class ViCommandResult {

	/**
	 * コマンドのロジックがすべて成功したか
	 */
	private final boolean isExecuted;

	public ViCommandResult(boolean isExecuted) {
		this.isExecuted = isExecuted;
	}

	public boolean isExecuted() {
		return isExecuted;
	}
}

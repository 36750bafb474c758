package jp.gr.java_conf.mitonan.vilike.vi.command;

/**
 * The result tells whether the logic ran; both arguments are untyped, so implementations cast
 * them.
 */
public interface ViCommandLogic {

	/**
	 * ロジックを実行する。
	 * @param parameter ViCommandのパラメータ
	 * @param targetObj operand
	 */
	boolean execute(Object parameter, Object targetObj) throws Exception;
}

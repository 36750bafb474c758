/*
 * Creates ViCommandParameter objects for a command id, optionally with an input number.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command;

/**
 * ViCommandParameterの生成ユーティリティ
 *
 */
public class ViCommandUtil {

	public static ViCommandParameter createViCommandParameter(String commandId) {
		return new ViCommandParameter(commandId);
	}

	/**
	 * Sets the input number immediately after creating the parameter for the given command id.
	 */
	public static ViCommandParameter createViCommandParameter(String commandId, int inputNumber) {
		ViCommandParameter parameter = new ViCommandParameter(commandId);
		parameter.setInputNumber(inputNumber);
		return parameter;
	}
}

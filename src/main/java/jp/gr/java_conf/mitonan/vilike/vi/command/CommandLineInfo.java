/*
 * Mutable pair of the count typed before a command and the raw command-line text. OptionCondition
 * extends it and SearchCondition's shared part holds one. toString reflects over every field,
 * including subclass fields.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * ViコマンドライントリガのVi Likeコマンドの共通情報
 *
 */
public class CommandLineInfo {

	/**
	 * Vi likeコマンド入力時に頭につけた数値
	 */
	private int    inputNumber;

	/**
	 * コマンドライン文字列
	 */
	private String cmdlineStr;

	/**
	 * Neither value is checked; the text may be null, as ShareSearchCondition's default passes.
	 */
	public CommandLineInfo(int inputNumber, String cmdlineStr) {
		this.inputNumber = inputNumber;
		this.cmdlineStr = cmdlineStr;
	}

	public int getInputNumber() {
		return inputNumber;
	}

	public void setInputNumber(int inputNumber) {
		this.inputNumber = inputNumber;
	}

	public String getCmdlineStr() {
		return cmdlineStr;
	}

	public void setCmdlineStr(String cmdlineStr) {
		this.cmdlineStr = cmdlineStr;
	}

	@Override
	public String toString() {
		return new ReflectionToStringBuilder(this).toString();
	}
}

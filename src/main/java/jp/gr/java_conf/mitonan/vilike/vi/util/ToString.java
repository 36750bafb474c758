/*
 * Renders an object's fields as text through the Commons Lang reflection-based builder.
 */
package jp.gr.java_conf.mitonan.vilike.vi.util;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * toStringのユーティリティ
 *
 */
public class ToString {

	/**
	 * オブジェクトのフィールドを文字列化する
	 */
	public static String toString(Object object) {
		return ReflectionToStringBuilder.toString(object);
	}
}

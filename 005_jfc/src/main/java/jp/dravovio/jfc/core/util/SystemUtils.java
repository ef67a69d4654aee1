/*
 * Maps a java.specification.version string to the commons-lang3 JavaVersion constant whose string
 * form equals it, or to null when none does; the no-argument form reads the running JVM's
 * property.
 */
package jp.dravovio.jfc.core.util;

import org.apache.commons.lang3.JavaVersion;

/**
 * org.apache.commons.lang3.SystemUtilsの拡張クラス
 */
public class SystemUtils extends org.apache.commons.lang3.SystemUtils
{
	/**
	 * コンストラクタ
	 */
	protected SystemUtils()
	{

	}

	/**
	 * 実行中のjava.specification.versionに対応するJavaVersionを取得します。
	 * @return JavaVersion、該当なしの場合はnull
	 */
	public static JavaVersion getJavaVersion()
	{
		return getJavaVersion(System.getProperty("java.specification.version"));
	}

	/**
	 * 指定されたjava.specification.version値に対応するJavaVersionを取得します。
	 * @param javaSpecificationVersionValue 評価するjava.specification.version値
	 * @return JavaVersion、該当なしの場合はnull
	 */
	public static JavaVersion getJavaVersion(String javaSpecificationVersionValue)
	{
		// Linear scan over every constant; the first match wins.
		for (JavaVersion javaVersion : JavaVersion.values())
		{
			if (javaVersion.toString().equals(javaSpecificationVersionValue))
				return javaVersion;
		}
		// A null argument also lands here, since equals(null) is false.
		return null;
	}
}

/*
 * Passes a string through a named function of a javax.script engine, as one step of a StringFilter
 * that can wrap a preceding filter. The constructors store the engine and the function name, and
 * an empty or null name becomes "filter1". filter0 calls that function with the string and returns
 * its result. When no engine was given, it returns the string unchanged.
 */
package jp.dravovio.util;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.apache.commons.lang3.StringUtils;

/**
 * 外部Script(JavaScriptやRubyScriptで書かれた)フィルタを利用するためのクラスです。
 *
 */
public class ScriptStringFilter extends StringFilter {

	/**
	 * ScriptEngineの関数名です.
	 */
	private String functionName;
	/**
	 * ScriptEngineです.
	 */
	private ScriptEngine engine;

	/**
	 * フィルター名を指定してフィルタを追加します.
	 *
	 * @param functionName ScriptEngineの関数名
	 * @param engine ScriptEngine
	 */
	public ScriptStringFilter(String functionName, ScriptEngine engine) {
		this(null, functionName, engine);
	}

	/**
	 * 先にフィルタを追加します(フィルタチェインを生成します).
	 *
	 * @param filter 先になるフィルタ
	 *
	 */
	public ScriptStringFilter(StringFilter filter) {
		// With a null engine, filter0 returns its input as is, so this filter adds no change of
		// its own on top of the wrapped filter.
		this(filter, "", null);
	}

	/**
	 * 先にフィルタを追加し、そして、フィルタ名を指定してフィルタを追加します.
	 *
	 * @param filter 先になるフィルタ
	 * @param functionName ScriptEngineの関数名(filter1, filter2など)
	 * @param engine ScriptEngine
	 *
	 */
	public ScriptStringFilter(StringFilter filter, String functionName, ScriptEngine engine) {
		super(filter);
		this.functionName = functionName;
		this.engine = engine;

		if(StringUtils.isEmpty(this.functionName)) {
			this.functionName = "filter1";
		}
	}

	@Override
	protected String filter0(String str) {
		if(engine == null) {
			return str;
		}

		try {
			// The engine must implement Invocable, and the function must return a String.
			// Otherwise these casts throw ClassCastException, which the catch below does not
			// cover.
			Invocable inv = (Invocable)engine;
			str = (String) inv.invokeFunction(functionName, str);
		} catch (ScriptException | NoSuchMethodException e) {
			// Script failures and a missing function are both rethrown unchecked, wrapped with
			// their cause.
			throw new IllegalStateException(e);
		}

		return str;
	}

}

/*
 * Base for actions that turn a scenario action name and its variable tokens into lines of
 * generated Java test code. Subclasses implement toCode, and the shared helpers do the rest. They
 * read suffix markers on the action name: a trailing "!" turns off the no-errors check, "?" means
 * exact matching and "??" partial matching. They also regroup tokens between "{" and "}" into one
 * element, and render values as quoted literals, raw expressions, or strings looked up through the
 * TestEnvironment singleton. The inner TargetModel resolves "model.attr", "model.attr[n]" or
 * "model.container[n].attr" against the "store" models into the names used when formatting code.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import jp.dravovio.jfc.test.support.testmodel.model.Attribute;
import jp.dravovio.jfc.test.support.testmodel.model.StoreTModel;
import jp.dravovio.jfc.test.support.testmodel.model.TModel;
import jp.dravovio.jfc.test.support.testmodel.scenario.Command;
import jp.dravovio.jfc.test.support.testmodel.scenario.InvalidTestConfigException;
import jp.dravovio.jfc.test.support.testmodel.scenario.TestEnvironment;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 各Actionクラスの共通処理を担当する抽象クラス.
 */
public abstract class Action {

	/**
	 * Shared environment singleton; getProperValue0 reads the values of "&key" references from it.
	 */
	private TestEnvironment env_ = TestEnvironment.getInstance();

	/** コマンド情報. */
	protected Command command = Command.getInstance();

	/**
	 * 指定されたアクション文字列とその変数に対して、生成すべきコードを返却する.
	 * <p>変数が自身の処理条件にあっていない場合は、例外をスローする。
	 *
	 * @param actionName アクション文字列
	 * @param variables 変数
	 * @return 生成されたコードのリスト
	 * @exception InvalidTestConfigException
	 */
	public abstract ArrayList<String> toCode(String actionName, String[] variables)
			throws InvalidTestConfigException;

	/**
	 * エラー無しチェックを行うアクションか否かを判定.
	 * @param actionName アクション名
	 * @return 後ろに!の付いていないアクションならtrue
	 */
	protected boolean useCheckNoErrors(String actionName) {
		// For example, "check!" returns false and "check" returns true.
		return !actionName.endsWith("!");
	}

	/**
	 * アクション名から比較パターン(exact or partial) を取得する.
	 * @param actionName アクション名
	 * @return exact or partial
	 */
	protected String matchPattern(String actionName) {
		String matchPattern = "";
		// "??" must be tested before "?" because any name ending in "??" also ends in "?"; a name
		// with neither suffix yields the empty pattern.
		if (actionName.endsWith("??")) {
			matchPattern = "partial";
		} else if (actionName.endsWith("?")) {
			matchPattern = "exact";
		}
		return matchPattern;
	}

	/**
	 * 正しく値を取得するため{ 〜 }の間の要素を連結して一つの要素に設定する.
	 * @param array リソースの要素の配列
	 * @return 正しく要素をパースした配列
	 */
	protected String[] parseVariable(String[] array) {
		// For example, ["m","{","a","b","}","x"] becomes ["m","{ab}","x"], because collected
		// tokens are joined with no separator. The array needs at least one element, or array[0]
		// throws.
		List<String> rlist = new ArrayList<>();
		// The first element is copied unchanged and is never treated as a brace.
		rlist.add(array[0]);
		boolean collectMode = false;
		StringBuilder buf = null;
		for (int i = 1; i < array.length; i++) {
			String v = array[i];
			// A second "{" while collecting starts a fresh buffer and drops what was gathered. A
			// "}" outside collect mode is kept as a plain element. Tokens after an unclosed "{"
			// are never added to the result.
			if (v.equals("{")) {
				collectMode = true;
				buf = new StringBuilder();
			} else if (v.equals("}") && collectMode) {
				collectMode = false;
				rlist.add("{" + buf.toString() + "}");
			} else if (collectMode) {
				buf.append(v);
			} else {
				rlist.add(v);
			}
		}
		return rlist.toArray(new String[0]);
	}

	/**
	 * 値の妥当性評価.
	 * <p>先頭要素を除いた各要素を評価し、カンマ区切りで連結する。
	 *
	 * <pre>
	 *  空の場合: ダブルクォーテーションで囲んだ空文字("")
	 *  value: ダブルクォーテーションで囲まれる。
	 *  &amp;key: キーに対して定義された値。キーが見つからない場合、空文字(the empty string)と設定される。
	 *  {expression}: "{}"内部の値がそのまま設定され、ダブルクォーテーションでは囲わない。
	 * </pre>
	 * @param arrays Stringの配列
	 *
	 * @return 評価文字列
	 */
	protected String getProperValue(String[] arrays) {
		String value = "";
		// As in parseVariable, index 0 is skipped, so an array of length 0 or 1 yields "". For
		// example, ["m","a","{x+1}"] gives "\"a\", x+1".
		if (arrays.length == 2) {
			value = getProperValue(arrays[1]);
		} else if (arrays.length > 2) {
			StringJoiner buf = new StringJoiner(", ");
			Arrays.stream(ArrayUtils.remove(arrays, 0)).forEach(v -> buf.add(getProperValue(v)));
			value = buf.toString();
		}
		return value;
	}

	/**
	 * 値を評価し、ダブルクォートに囲む.
	 * @param s 評価する文字列
	 * @return 評価文字列
	 */
	protected String getProperValue(String s) {
		return getProperValue0(s, "\"");
	}

	/**
	 * 値を評価し、ダブルクォードを付けずに返す.
	 * @param s 評価する文字列
	 * @return 評価文字列
	 */
	protected String getProperValueWithoutQuot(String s) {
		return getProperValue0(s, "");
	}

	/**
	 * Checks run in a fixed order: a blank value first, then a value wrapped in braces, then an
	 * "&" reference, and otherwise the value wrapped in quot. "{}" gives "".
	 */
	private String getProperValue0(String s, String quot) {
		if (s == null || StringUtil.removePreAndPostWhitespaceWithoutInside(s).length() == 0) {
			// 空の場合、囲み文字がダブルクォーテーションなら空文字列リテラルを返す。
			if ("\"".equals(quot)) {
				return "\"\"";
			}
			return "";
		}
		s =  StringUtil.removePreAndPostWhitespaceWithoutInside(s);
		// For example, "{ a + b }" gives "a + b" unquoted, whatever quot is; the inner text goes
		// through the whitespace helper again.
		if (s.charAt(0) == '{' && s.charAt(s.length() - 1) == '}') {
			return StringUtil.removePreAndPostWhitespaceWithoutInside(s.substring(1, s.length() - 1));
		}
		if (s.charAt(0) == '&') {
			// The looked-up value is inserted as is, without quot, and an undefined key becomes
			// "".
			return StringUtils.defaultString(env_.getDefinedString(s.substring(1)), "");
		}
		return quot + s + quot;
	}

	/**
	 * Parses a dotted model reference and resolves it against the "store" test models. The fields
	 * it fills are read directly by subclasses when they format code.
	 */
	class TargetModel {

		/**
		 * コンストラクタ.<br>
		 *
		 * @param model_attr コマンドから渡された文字列
		 * @param testModelMap 関連するモデル
		 * @throws InvalidTestConfigException  不正な設定の場合,例外が発生する.
		 */
		TargetModel(String model_attr, Map<String, Map<String, TModel>> testModelMap)
				throws InvalidTestConfigException {
			String[] tokens = model_attr.split("\\.");
			if (tokens == null || tokens.length < 1) {
				throw new InvalidTestConfigException("illegal parameter," + model_attr);
			}
			modelJp = tokens[0];

			// For example, "Form.name[2]" gives modelJp "Form", attrJp "name" and index 2. A
			// non-numeric index gives 0 through NumberUtils.toInt. "[" at position 0, or "[]",
			// leaves index at -1.
			if (tokens.length == 2) {
				attrJp = tokens[1];
				// 属性名[n] の形式ならindexを取り出す
				int ptr = attrJp.indexOf("[");
				if (ptr > 0) {
					String suffix = attrJp.substring(ptr + 1);
					attrJp = attrJp.substring(0, ptr);
					ptr = suffix.indexOf("]");
					if (ptr > 0) {
						String cnt = suffix.substring(0, ptr);
						index = NumberUtils.toInt(cnt);
					}
				}
			} else if (tokens.length > 2) {
				// For example, "Form.rows[3].price" gives containerJp "rows", index 3 and attrJp
				// "price". Any tokens after the third are ignored.
				containerJp = tokens[1];
				// コンテナ名[n] の形式ならindexを取り出す
				int ptr = containerJp.indexOf("[");
				if (ptr > 0) {
					String suffix = containerJp.substring(ptr + 1);
					containerJp = containerJp.substring(0, ptr);
					ptr = suffix.indexOf("]");
					if (ptr > 0) {
						String cnt = suffix.substring(0, ptr);
						index = NumberUtils.toInt(cnt);
					}
				}
				attrJp = tokens[2];
			}
			// マッチするモデルを取得...
			Map<String, TModel> storeModelMap = testModelMap.get("store");
			// The map must hold a "store" entry. Its values are cast to StoreTModel.
			storeModel = (StoreTModel) storeModelMap.get(modelJp);
			if (storeModel == null) {
				throw new InvalidTestConfigException("NO MODEL " + modelJp);
			}

			className = storeModel.getClassName();
			// The variable name is the whole class name in lower case, for example "OrderForm"
			// becomes "orderform".
			instanceName = className.toLowerCase();

			if (attrJp != null) {
				// Only runs when an attribute part was given; with a model name alone,
				// attributeName stays "". On each attribute the label is compared with attrJp
				// before containerJp, so a direct attribute whose label equals attrJp wins over
				// the container.
				for (Attribute attr : storeModel.getAttributes()) {
					if (attrJp.equals(attr.getLabel())) {
						this.attr = attr;
						attributeName = this.attr.getName();
						attributeJavaType = this.attr.getJavaDataType();
						// isMultiple and isContainer are mutually exclusive in this branch.
						if (this.attr.isMultipleDef()) {
							isMultiple = true;
						} else if (this.attr.isContainerClassDef()) {
							isContainer = true;
						}
						break;
					}
					if (containerJp != null && containerJp.equals(attr.getLabel())) {
						this.attr = attr;
						containerName = attr.getName();
						isContainer = true;
						break;
					}
				}
			}

			// containerName is set only by the container-label branch. The attribute is then taken
			// from the child class whose "id" equals it. If none matches, attributeName stays ""
			// and attr remains the container attribute.
			if (containerName != null) {
				// コンテナに関連するクラス情報から属性を取得する
				List<Map<String, Object>> childAttrsList = storeModel.getChildClasses();
				searchAttr:
				for (Map<String, Object> map : childAttrsList) {
					if (containerName.equals(map.get("id"))) {
						@SuppressWarnings("unchecked")
						List<Attribute> list = (List<Attribute>) map.get("attributes");
						if (list != null && list.size() > 0) {
							for (Attribute attr : list) {
								if (attrJp.equals(attr.getLabel())) {
									this.attr = attr;
									attributeName = this.attr.getName();
									attributeJavaType = this.attr.getJavaDataType();
									break searchAttr;
								}
							} // end of for()
						}
					}
				} // end of for()
			} // end of if()
		} // end of TargetModel()

		// メッセージ定義ファイル上のモデル名
		String modelJp;
		// メッセージ定義ファイル上の属性名
		String attrJp;
		// メッセージ定義ファイル上のコンテナ名
		String containerJp;

		// 添字指定がある場合、エレメントのindex
		int index = -1;
		// 属性要素が多重定義か否か
		boolean isMultiple;
		// 属性要素がコンテナか否か?
		boolean isContainer;

		// テストモデルクラス
		StoreTModel storeModel;
		// クラス名
		String className;

		// このモデルに対する変数名
		String instanceName;

		// 属性
		Attribute attr;
		// コンテナ属性名
		String containerName;
		// 属性名
		String attributeName = "";
		// 属性JAVA型名
		String attributeJavaType = "";

		private final String CR = System.getProperty("line.separator");

		@Override
		public String toString() {
			// The dump lists every attribute of the store model, not only the matched one.
			StringBuilder sb = new StringBuilder();
			sb.append("modelJp=").append(modelJp).append(CR);
			if (attrJp != null) {
				sb.append("attrJp =").append(containerJp != null ? containerJp + "." : "")
				.append(attrJp).append(CR);
				for (Attribute attr : storeModel.getAttributes()) {
					sb.append("attr   =").append(attr).append(CR);
				}
			}
			sb.append("className=").append(className).append(CR);
			sb.append("instanceName=").append(instanceName).append(CR);
			if (containerName != null) {
				sb.append("containerName=").append(containerName).append(CR);
			}
			if (attributeName != null) {
				sb.append("attributeName=" + attributeName).append(CR);
			}
			if (attributeJavaType != null) {
				sb.append("attributeJavaType=" + attributeJavaType).append(CR);
			}
			if (index >= 0) {
				sb.append("index  =").append(index).append(CR);
			}
			if (isMultiple) {
				sb.append("isMultiple=true").append(CR);
			}
			if (isContainer) {
				sb.append("isContainer=true").append(CR);
			}
			return sb.toString();
		}
	}
}

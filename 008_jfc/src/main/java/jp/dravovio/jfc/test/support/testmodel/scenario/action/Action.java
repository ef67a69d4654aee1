/*
 * Base for scenario actions that turn an action name plus its variable tokens into lines of Java
 * test code through toCode. Subclasses build on the shared helpers. TargetModel resolves a dotted
 * model/container/attribute reference against the "store" part of the test model map.
 * useCheckNoErrors and matchPattern read the "!", "?" and "??" suffixes of the action name.
 * parseVariable regroups brace-delimited tokens, and getProperValue renders tokens as code
 * literals, quoting plain text, unwrapping braces and resolving "&" names through TestEnvironment.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario.action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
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

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public abstract class Action {

	/**
	 * Read only by getProperValue0, to resolve "&"-prefixed names.
	 */
	private TestEnvironment env_ = TestEnvironment.getInstance();
	protected Command command = Command.getInstance();

	/**
	 * Resolves a reference of the form "model.attr[n]" or "model.container[n].attr"; every field
	 * is filled by the constructor.
	 */
	class TargetModel {
		// モデル、属性検索キー
		StoreTModel storeModel; // model json データ
		Attribute attr; // 対象属性 json データ
		String modelJp; // 対象モデル名
		String containerJp; // コンテナ属性名
		String attrJp; // 対象属性名
		/**
		 * Stays -1 when no index is given; a non-numeric index such as "[x]" becomes 0, because
		 * NumberUtils.toInt defaults to 0.
		 */
		int index = -1; // 多重度指定
		boolean isMultiple; // 多重度属性 Ex)onList, sel, check
		boolean isContainer; // コンテナ属性

		// テキストファイルから生成されるパラメータ
		String className; // ModelMap[modelJp]
		String instanceName; // ModelMap[modelJp]
		String containerName; // ModelMap[containerJp]
		String attributeName = ""; // ModelMap[attrJp]
		String attributeJavaType = ""; // ModelMap[attrJp]

		TargetModel(String model_attr, Map<String, Map<String, TModel>> testModelMap) throws InvalidTestConfigException {
			// 指定された変数の１番目の指定対象ごと処理する
			// ex. aaa.exists? の場合
			// 1, 指定モデル
			// 2, 指定モデルの属性
			// 3, 存在確認
			/*
			 * <modelName>.[attribute]
			 * <modelName>.<containerName>[index=0].[attribute]
			 */
			String[] tokens = model_attr.split("\\.");
			// A string made only of dots, such as ".", splits to an empty array and is rejected
			// here.
			if (tokens == null || tokens.length < 1) {
				throw new InvalidTestConfigException("illegal parameter," + model_attr);
			}
			modelJp = tokens[0];
			// Two tokens: "name[2]" gives attrJp "name" and index 2. A "[" at position 0 is not
			// treated as an index, and "name[]" leaves index at -1.
			if ((tokens.length == 2)) {
				attrJp = tokens[1];
				// Index指定の場合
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
			} else if ((tokens.length) > 2) {
				containerJp = tokens[1];
				// Index指定の場合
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
			// モデルを取得する
			Map<String, TModel> storeModelMap = testModelMap.get("store");
			storeModel = (StoreTModel)storeModelMap.get(modelJp);
			if (storeModel == null) {
				throw new InvalidTestConfigException("NO MODEL " + modelJp);
			}
			className = storeModel.getClassName();
			// For example, "OrderItem" becomes "orderitem".
			instanceName = className.toLowerCase();

			// 属性を取得する
			if (attrJp != null) {
				Attribute attr;
				// The first top-level attribute in list order whose label equals attrJp or
				// containerJp ends the scan. A multiple attribute is never also marked as a
				// container. A container match sets containerName for the child-class search
				// below.
				findattr: for (Iterator iterator = storeModel.getAttributes().iterator(); iterator.hasNext();) {
					attr = (Attribute) iterator.next();
					if (attrJp.equals(attr.getLabel())) {
						this.attr = attr;
						attributeName = this.attr.getName();
						attributeJavaType = this.attr.getJavaDataType();
						if (this.attr.isMultipleDef()) {
							isMultiple = true;
							break findattr;
						}
						if (this.attr.isContainerClassDef()) {
							isContainer = true;
						}
						break findattr;
					}
					if (containerJp != null) {
						if (containerJp.equals(attr.getLabel())) {
							this.attr = attr;
							containerName = attr.getName();
							isContainer = true;
							break findattr;
						}
					}
				}
			}
			// Runs only after a container label matched. It looks for the child class whose "id"
			// equals containerName and replaces attr with that child's attribute labelled attrJp;
			// if none matches, attr stays the container attribute and attributeName stays "".
			if (containerName != null) {
				List<Map<String,Object>> childAttrsList = storeModel.getChildClasses();
				Attribute attr;
				findattr: for (Map<String,Object> map : childAttrsList) {
					if (containerName.equals(map.get("id"))) {
						// 指定のコンテナ属性の場合のみ処理
						List<Attribute> list = (List) map.get("attributes");
						if (list != null && list.size() > 0) {
							for (Iterator iterator = list.iterator(); iterator.hasNext();) {
								attr = (Attribute) iterator.next();
								if (attrJp.equals(attr.getLabel())) {
									this.attr = attr;
									attributeName = this.attr.getName();
									attributeJavaType = this.attr.getJavaDataType();
									break findattr;
								}
							}
						}
					}
				}
			}
		}

		private final String CR = System.getProperty("line.separator");

		@Override
		public String toString() {
			// Lists every top-level attribute of the store model, not only the matched one.
			StringBuilder sb = new StringBuilder();
			sb.append("modelJp=").append(modelJp).append(CR);
			if (attrJp != null) {
				sb.append("attrJp =").append(containerJp != null ? containerJp + "." : "").append(attrJp)
						.append(CR);
				for (Iterator iterator = storeModel.getAttributes().iterator(); iterator.hasNext();) {
					Attribute attr = (Attribute) iterator.next();
					sb.append("attr   =").append(attr).append(CR);
				}
			}
			sb.append("className=").append(className).append(CR);
			sb.append("instanceName=").append(instanceName).append(CR);
			if (containerName != null)
				sb.append("containerName=").append(containerName).append(CR);
			if (attributeName != null)
				sb.append("attributeName=" + attributeName).append(CR);
			if (attributeJavaType != null)
				sb.append("attributeJavaType=" + attributeJavaType).append(CR);
			if (index >= 0)
				sb.append("index  =").append(index).append(CR);
			if (isMultiple)
				sb.append("isMultiple=true").append(CR);
			if (isContainer)
				sb.append("isContainer=true").append(CR);
			return sb.toString();
		}
	}

	/**
	 * Returns the generated code lines; an empty list is allowed, as PaginationAction returns one
	 * for an unrecognised parameter.
	 */
	public abstract ArrayList<String> toCode(String actionName, String[] variables) throws InvalidTestConfigException;

	/**
	 * !(バング)が終端にあるかどうかチェックする
	 */
	protected boolean useCheckNoErrors(String actionName) {
		// Returns false for "save!" and true for "save".
		return !actionName.endsWith("!");
	}

	/**
	 * ?(クエッション)が終端にあるかどうかパターンレベルを判断するため使用する
	 */
	protected String matchPattern(String actionName) {
		String matchPattern = "";
		// "??" must be tested first because it also ends with "?": "find??" gives "partial",
		// "find?" gives "exact", anything else gives "".
		if (actionName.endsWith("??")) {
			matchPattern = "partial";
		} else if (actionName.endsWith("?")) {
			matchPattern = "exact";
		}
		return matchPattern;
	}

	/**
	 * array must hold at least one element; element 0 is kept as is. Tokens between "{" and "}"
	 * are joined with no separator, so ["a","{","x","y","}","b"] becomes ["a","{xy}","b"]. A
	 * second "{" restarts the buffer, an unclosed "{" drops what was collected, and a stray "}"
	 * passes through as a plain token.
	 */
	protected String[] parseVariable(String[] array) {
		List<String> rlist = new ArrayList<String>();
		rlist.add(array[0]);
		// { or } で囲まれた文字列が１つの要素としてパースされるようにする
		boolean collectMode = false;
		StringBuilder buf = null;
		for (int i = 1; i < array.length; i++) {
			String v = array[i];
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
	 * Element 0 is skipped. ["x","a"] gives "\"a\"", ["x","a","b"] gives "\"a\", \"b\"", and a
	 * shorter array gives "".
	 */
	protected String getProperValue(String[] arrays) {
		String value = "";
		if (arrays.length == 2) {
			value = getProperValue(arrays[1]);
		} else if (arrays.length > 2) {
			StringJoiner buf = new StringJoiner(", ");
			Arrays.stream(ArrayUtils.remove(arrays, 0)).forEach(v -> buf.add(getProperValue(v)));
			value = buf.toString();
		}
		return value;
	}


	protected String getProperValue(String s) {
		return getProperValue0(s, "\"");
	}

	protected String getProperValueWithoutQuot(String s) {
		return getProperValue0(s, "");
	}

	/**
	 * Null or blank input gives "\"\"" when quoting and "" otherwise. "{ code }" yields the
	 * trimmed inner text with no quotes, and "&name" yields the defined string or "" if there is
	 * none. Anything else is wrapped in quot, so " abc " becomes "\"abc\"".
	 */
	private String getProperValue0(String s, String quot) {
		if (s == null || StringUtil.removePreAndPostWhitespaceWithoutInside(s).length() == 0) {
			if ("\"".equals(quot)) {
				return "\"\"";
			}
			return "";
		}
		// 両サイドにホワイトスペースがある場合には削除する。中途半端なホワイトスペースを削除するとテストデータに影響がでるのでホワイトスペースありのデータ
		// の場合には、両サイドを半角スペースで囲うこと
		s = StringUtil.removePreAndPostWhitespaceWithoutInside(s);
		if (s.charAt(0) == '{' && s.charAt(s.length() - 1) == '}') {
			return StringUtil.removePreAndPostWhitespaceWithoutInside(s.substring(1, s.length() - 1));
		} else if (s.charAt(0) == '&') {
			return StringUtils.defaultString(env_.getDefinedString(s.substring(1)), "");
		}
		return quot + s + quot;
	}

}

package jp.dravovio.jfc.app;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.model.JFCPresentationModelitemMultiString;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefString;
import jp.dravovio.jfc.model.JFCPresentationModelitemString;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * プレゼンテーション層のアイテムから、エンティティに値を設定する処理を行うヘルパーPart2。
 */
public abstract class PresentationPHelperPart2_p2s<S, P> extends PresentationPHelperPart1_master<S, P> {

	/** ログオブジェクト */
	private static final Logger logger =
			LogManager.getLogger(PresentationPHelperPart2_p2s.class);

	/*------------------------------
	 * p2s
	 *----------------------------*/

	/*------------------------------
	 * 基本型
	 *----------------------------*/
	protected <Presentation, Entity, ItemType extends JFCPresentationModelitemString> void p2s_basictype(Presentation pr,
			Entity entity, String itemname, Class<?> tclazz, Class<ItemType> itemTypeClazz, boolean isKeep,
			boolean isMust, ActionParameter p, Set<String> itemSet) {
		// A null itemSet means every item is processed; otherwise only items named in the set are,
		// and the others keep their entity values.
		if (itemSet == null || itemSet.contains(itemname)) {
			p2s_basictype(pr, entity, itemname, tclazz, itemTypeClazz, isKeep, isMust, p); // 処理
		}
	}

	/**
	 * Presentation から Entity への変換
	 *
	 * @param <Presentation>  プレゼンテーション層のオブジェクトの型
	 * @param <Entity>        エンティティのオブジェクトの型
	 * @param pr         プレゼンテーション層のオブジェクト
	 * @param entity         エンティティのオブジェクト
	 * @param itemname        プレゼンテーション層のアイテム名
	 * @param tclazz         Entityのプロパティの型
	 * @param itemTypeClazz   JFCPresentationModelitemStringのClassオブジェクト
	 * @param isKeep          trueの場合 値がnullの時には代入を行わない。 <br/>
	 *                        通常はfalse(nullもEntityに代入)
	 * @param isMust          trueの場合 値がnullの時にはEntityのプロパティにnullの代わりに0を代入。<br/>
	 *                         数値型とboolean型の場合のみ有効(booleanはfalseを代入)。
	 */
	protected <Presentation, Entity, ItemType extends JFCPresentationModelitemString> void p2s_basictype(Presentation pr,
			Entity entity, String itemname, Class<?> tclazz, Class<ItemType> itemTypeClazz, boolean isKeep,
			boolean isMust, ActionParameter p) {

		ItemType _item = (ItemType) getMethod(pr, itemname); // プレゼンテーション層のアイテムを取得

		// An empty string is handled like null: it goes to the isKeep/isMust branch, not to the
		// converter.
		if (_item != null && _item.getContent() != null && _item.getContent().length() > 0) {
			//////////////////////////////////
			// 文字
			//////////////////////////////////
			try {
				// ModelからEntityへ変換する。
				setMethod(entity, itemname, tclazz, MethodUtils.invokeStaticMethod(
						tclazz.getName().equals("boolean") ? org.apache.commons.lang3.BooleanUtils.class : NumberUtils.class,
						"to" + WordUtils.capitalize(tclazz.getName()), _item.getContent()));
			} catch (NoSuchMethodException e) {
				// Conversion failures are only logged; the entity property then keeps its previous
				// value.
				logger.warn("NoSuchMethodException", e.getMessage());
				logger.debug("NoSuchMethodException", e);
			} catch (IllegalAccessException e) {
				logger.warn("IllegalAccessException", e.getMessage());
				logger.debug("IllegalAccessException", e);
			} catch (InvocationTargetException e) {
				logger.warn("InvocationTargetException", e.getMessage());
				logger.debug("InvocationTargetException", e);
			} catch (Exception e) {
				logger.warn("Exception", e.getMessage());
				logger.debug("Exception", e);
			}

		} else {
			//////////////////////////////////
			// null
			//////////////////////////////////
			if (!isKeep) {
				// 値を保持しない→コンテントがnullの時はそのまま代入
				// 値を保持する場合、nullの時は何もしない。
				if (isMust) {
					// 必須→ゼロを代入
					String tclazzname = tclazz.getName();
					// The zero is chosen by matching the type name; a type matching none of these
					// branches gets no assignment at all.
					if (tclazzname.equals("int") || tclazzname.equals("Integer")) {
						setMethod(entity, itemname, tclazz, org.apache.commons.lang3.math.NumberUtils.INTEGER_ZERO);
					} else if (tclazzname.equals("long") || tclazzname.equals("Long")) {
						setMethod(entity, itemname, tclazz, org.apache.commons.lang3.math.NumberUtils.LONG_ZERO);
					} else if (tclazzname.equals("double") || tclazzname.equals("Double")) {
						setMethod(entity, itemname, tclazz, org.apache.commons.lang3.math.NumberUtils.DOUBLE_ZERO);
					} else if (tclazzname.equals("float") || tclazzname.equals("Float")) {
						setMethod(entity, itemname, tclazz, org.apache.commons.lang3.math.NumberUtils.FLOAT_ZERO);
					} else if (tclazzname.equals("short") || tclazzname.equals("Short")) {
						setMethod(entity, itemname, tclazz, org.apache.commons.lang3.math.NumberUtils.SHORT_ZERO);
					} else if (tclazzname.equals("byte") || tclazzname.equals("Byte")) {
						setMethod(entity, itemname, tclazz, org.apache.commons.lang3.math.NumberUtils.BYTE_ZERO);
					} else if (tclazzname.equals("boolean") || tclazzname.equals("Boolean")) {
						// For boolean the "zero" is false.
						setMethod(entity, itemname, tclazz, new Boolean(false));
					}

				} else {
					// Not 必須 →null
					setMethod(entity, itemname, tclazz, null);
				}
			}
		}
	}

	/**
	 *
	 *
	 * Presentation から Entity への変換(MultiString)
	 *
	 * @param <Presentation>  プレゼンテーション層のオブジェクトの型
	 * @param <Entity>        エンティティのオブジェクトの型
	 * @param pr         プレゼンテーション層のオブジェクト
	 * @param entity         エンティティのオブジェクト
	 * @param itemname        プレゼンテーション層のアイテム名
	 * @param tclazz         Entityのプロパティの型
	 * @param wrapperTypeClazz           tclazzのラッパー
	 * @param itemTypeClazz   JFCPresentationModelitemStringのClassオブジェクト
	 * @param isMust          trueの場合、必ず数値を代入する(0)。<br/>
	 *                        通常はfalse
	 * @param zeroClear      ０クリアを行う場合はtrue
	 */
	protected <Presentation, Entity, ItemType extends JFCPresentationModelitemMultiString,
	WrapperType> void p2s_basictype_multi(Presentation pr, Entity entity, String itemname, Class<?> tclazz,
			Class<WrapperType> wrapperTypeClazz, Class<ItemType> itemTypeClazz, boolean isMust, boolean zeroClear,
			ActionParameter p, Set<String> itemSet) {
		if (itemSet == null || itemSet.contains(itemname)) {
			p2s_basictype_multi(pr, entity, itemname, tclazz, wrapperTypeClazz, itemTypeClazz, isMust, zeroClear, p); // 処理
		}
	}

	/**
	 * Presentation から Entity への変換(MultiString)
	 *
	 * @param <Presentation>  プレゼンテーション層のオブジェクトの型
	 * @param <Entity>        エンティティのオブジェクトの型
	 * @param pr         プレゼンテーション層のオブジェクト
	 * @param entity         エンティティのオブジェクト
	 * @param itemname        プレゼンテーション層のアイテム名
	 * @param tclazz         Entityのプロパティの型
	 * @param wrapperTypeClazz           tclazzのラッパー
	 * @param itemTypeClazz   JFCPresentationModelitemStringのClassオブジェクト
	 * @param isMust          trueの場合、必ず数値を代入する(0)。<br/>
	 *                        通常はfalse
	 * @param zeroClear      ０クリアを行う場合はtrue
	 */
	protected <Presentation, Entity, ItemType extends JFCPresentationModelitemMultiString,
	WrapperType> void p2s_basictype_multi(Presentation pr, Entity entity, String itemname, Class<?> tclazz,
			Class<WrapperType> wrapperTypeClazz, Class<ItemType> itemTypeClazz, boolean isMust, boolean zeroClear,
			ActionParameter p) {

		ItemType[] f_multi_number_p_ary = (ItemType[]) (JFCPresentationModelitemMultiString[]) getMethod(pr, itemname);

		// A null or empty array leaves the property untouched, unlike the single-value variant,
		// which assigns null.
		if (ArrayUtils.isNotEmpty(f_multi_number_p_ary)) {
			// 　NullPointerExceptionを防ぐためにこの文が必要

			List<WrapperType> f_multi_number_list = new ArrayList<>();

			for (ItemType _f_multi_number : f_multi_number_p_ary) {
				// With isMust an empty entry is still converted, so it becomes 0; e.g. int
				// contents "5", "" give [5, 0] with isMust and [5] without it.
				if (isMust || StringUtils.isNotEmpty(_f_multi_number.getContent())) {
					// num stays null when reflection fails, and that null is added unless
					// zeroClear removes it.
					WrapperType num = null;

					try {
						num = (WrapperType) MethodUtils.invokeStaticMethod(NumberUtils.class,
								"to" + WordUtils.capitalize(tclazz.getName()), _f_multi_number.getContent());
					} catch (NoSuchMethodException e) {
						logger.warn("NoSuchMethodException", e.getMessage());
						logger.debug("NoSuchMethodException", e);
					} catch (IllegalAccessException e) {
						logger.warn("IllegalAccessException", e.getMessage());
						logger.debug("IllegalAccessException", e);
					} catch (InvocationTargetException e) {
						logger.warn("InvocationTargetException", e.getMessage());
						logger.debug("InvocationTargetException", e);
					}

					// With zeroClear, values that isInitialValue reports as initial are dropped,
					// so the result may be shorter than the input.
					if (!zeroClear || !isInitialValue(tclazz, num)) {
						// zeroClearしない（trueの時）
						// または０以外

						f_multi_number_list.add(num);
					}
				}
			}

			// List→ 配列
			// ArrayList#toArray
			// <WrapperType> WrapperType[] toArray(WrapperType[] a)
			WrapperType[] resultArray = f_multi_number_list.toArray(
					(WrapperType[]) Array.newInstance(wrapperTypeClazz, f_multi_number_list.size()));
			// The result may be a zero-length array when every entry was skipped.
			setMethod(entity, itemname, wrapperTypeClazz, resultArray);
		}
	}

	/**
	 * Presentation から Entity への変換(String)
	 *
	 * @param <Presentation>  プレゼンテーション層のオブジェクトの型
	 * @param <Entity>        エンティティのオブジェクトの型
	 * @param pr         プレゼンテーション層のオブジェクト
	 * @param entity         エンティティのオブジェクト
	 * @param itemname        プレゼンテーション層のアイテム名
	 * @param itemTypeClazz   JFCPresentationModelitemStringのClassオブジェクト
	 */
	protected <Presentation, Entity,
	ItemType extends JFCPresentationModelitemString> void p2s_string(Presentation pr, Entity entity, String itemname,
			Class<ItemType> itemTypeClazz, ActionParameter p, Set<String> itemSet) {
		if (itemSet == null || itemSet.contains(itemname)) {
			p2s_string(pr, entity, itemname, itemTypeClazz, p); // 処理
		}
	}

	/**
	 * Presentation から Entity への変換(String)
	 *
	 * @param <Presentation>  プレゼンテーション層のオブジェクトの型
	 * @param <Entity>        エンティティのオブジェクトの型
	 * @param pr         プレゼンテーション層のオブジェクト
	 * @param entity         エンティティのオブジェクト
	 * @param itemname        プレゼンテーション層のアイテム名
	 * @param itemTypeClazz   JFCPresentationModelitemStringのClassオブジェクト
	 */
	protected <Presentation, Entity,
	ItemType extends JFCPresentationModelitemString> void p2s_string(Presentation pr, Entity entity, String itemname,
			Class<ItemType> itemTypeClazz, ActionParameter p) {

		ItemType _f_string = (ItemType) getMethod(pr, itemname);
		if (_f_string != null) {
			// The content is copied as-is, so an empty string stays empty rather than becoming
			// null.
			setMethod(entity, itemname, String.class, _f_string.getContent());
		} else {
			// A missing item clears the property.
			setMethod(entity, itemname, String.class, null);
		}
	}

	/*------------------------------
	 * 特殊型
	 *----------------------------*/

	/**
	 * Presentation から Entity への変換(String) 郵便番号の同期
	 *
	 * @param <Presentation>  プレゼンテーション層のオブジェクトの型
	 * @param <Entity>        エンティティのオブジェクトの型
	 * @param pr         プレゼンテーション層のオブジェクト
	 * @param entity         エンティティのオブジェクト
	 * @param itemname        プレゼンテーション層のアイテム名
	 * @param itemTypeClazz   JFCPresentationModelitemStringのClassオブジェクト
	 */
	protected <Presentation, Entity,
	ItemType extends JFCPresentationModelitemString> void p2s_zipcode(Presentation pr, Entity entity, String itemname,
			Class<ItemType> itemTypeClazz, String methodname, ActionParameter p, Set<String> itemSet) {
		if (itemSet == null || itemSet.contains(itemname)) {
			// This overload has no index, so the sync method is called with (pr, p).
			p2s_zipcode(pr, entity, itemname, itemTypeClazz, methodname, null, p); // 処理
		}
	}

	protected <Presentation, Entity,
	ItemType extends JFCPresentationModelitemString> void p2s_zipcode(Presentation pr, Entity entity, String itemname,
			Class<ItemType> itemTypeClazz, String methodname, Integer index, ActionParameter p, Set<String> itemSet) {
		if (itemSet == null || itemSet.contains(itemname)) {
			p2s_zipcode(pr, entity, itemname, itemTypeClazz, methodname, index, p); // 処理
		}
	}

	/**
	 * Presentation から Entity への変換(String) 郵便番号の同期<br/>
	 * 注意)zipCodeSync_XXXXXXXX の定義が必要。
	 *
	 * @param <Presentation>  プレゼンテーション層のオブジェクトの型
	 * @param <Entity>        エンティティのオブジェクトの型
	 * @param pr         プレゼンテーション層のオブジェクト
	 * @param entity         エンティティのオブジェクト
	 * @param itemname        プレゼンテーション層のアイテム名
	 * @param itemTypeClazz   JFCPresentationModelitemStringのClassオブジェクト
	 */
	protected <Presentation, Entity,
	ItemType extends JFCPresentationModelitemString> void p2s_zipcode(Presentation pr, Entity entity, String itemname,
			Class<ItemType> itemTypeClazz, String methodname, Integer index, ActionParameter p) {

		ItemType _f_zipcode = (ItemType) getMethod(pr, itemname);

		if (_f_zipcode != null) {

			String s = _f_zipcode.getContent();
			// A leading "$" marks a value that must be synchronised first, so it is routed to
			// zipCodeSync_<methodname>, which a subclass has to define; any other value, including
			// null, is copied unchanged.
			if (s != null && s.startsWith("$")) {
				// 同期が必要

				String zipCodeSyncm = "zipCodeSync_" + methodname;
				// Any failure in the sync call, the re-read or the setter is only logged, and the
				// entity property then keeps its previous value rather than receiving the "$"
				// text.
				try {
					// Without an index the sync method is looked up with (pr, p); with one, with
					// (pr, index, p), so the subclass must declare the matching parameter list.
					if (index == null) {
						Object[] params = { pr, p };
						MethodUtils.invokeMethod(this, zipCodeSyncm, params);
					} else {
						Object[] params = { pr, index, p };
						MethodUtils.invokeMethod(this, zipCodeSyncm, params);
					}
					// 郵便番号の同期
					Object pitem = getMethod(pr, itemname);
					if (pitem != null) {
						// A null argument array makes MethodUtils call the no-argument getContent.
						Object content = MethodUtils.invokeMethod(pitem, "getContent", null);
						setMethod(entity, itemname, String.class, content);
					}

				} catch (NoSuchMethodException e) {
					logger.warn("NoSuchMethodException", e.getMessage());
					logger.debug("NoSuchMethodException", e);
				} catch (IllegalAccessException e) {
					logger.warn("IllegalAccessException", e.getMessage());
					logger.debug("IllegalAccessException", e);
				} catch (InvocationTargetException e) {
					logger.warn("InvocationTargetException", e.getMessage());
					logger.debug("InvocationTargetException", e);
				} catch (Exception e) {
					logger.warn("Exception", e.getMessage());
					logger.debug("Exception", e);
				}
			} else {
				// 同期不要
				setMethod(entity, itemname, String.class, s);
			}
		} else {
			// A missing item clears the property without any sync.
			setMethod(entity, itemname, String.class, null);
		}
	}

	/**
	 * Presentation から Entity への変換(String)<br/>
	 * JFCPresentationModelitemDualItemの場合。
	 *
	 * @param <Presentation>  プレゼンテーション層のオブジェクトの型
	 * @param <Entity>        エンティティのオブジェクトの型
	 * @param pr         プレゼンテーション層のオブジェクト
	 * @param entity         エンティティのオブジェクト
	 * @param itemname        プレゼンテーション層のアイテム名
	 * @param itemTypeClazz   JFCPresentationModelitemStringのClassオブジェクト
	 */
	protected <Presentation, Entity,
	ItemType extends JFCPresentationModelitemStorerefString> void p2s_dualitem(Presentation pr, Entity entity, String itemname,
			Class<ItemType> itemTypeClazz, ActionParameter p, Set<String> itemSet) {
		if (itemSet == null || itemSet.contains(itemname)) {
			p2s_dualitem(pr, entity, itemname, itemTypeClazz, p); // 処理
		}
	}

	/**
	 * Presentation から Entity への変換(String)<br/>
	 * JFCPresentationModelitemDualItemの場合。
	 *
	 * @param <Presentation>  プレゼンテーション層のオブジェクトの型
	 * @param <Entity>        エンティティのオブジェクトの型
	 * @param pr         プレゼンテーション層のオブジェクト
	 * @param entity         エンティティのオブジェクト
	 * @param itemname        プレゼンテーション層のアイテム名
	 * @param itemTypeClazz   JFCPresentationModelitemStringのClassオブジェクト
	 */
	protected <Presentation, Entity,
	ItemType extends JFCPresentationModelitemStorerefString> void p2s_dualitem(Presentation pr, Entity entity, String itemname,
			Class<ItemType> itemTypeClazz, ActionParameter p) {

		ItemType[] f_stringb_codes = (ItemType[]) (JFCPresentationModelitemStorerefString[]) getMethod(pr, itemname);

		if (ArrayUtils.isNotEmpty(f_stringb_codes)) {
			// Only the id of the first element is stored; any further elements are ignored.
			setMethod(entity, itemname, String.class, f_stringb_codes[0].getId());
		} else {
			setMethod(entity, itemname, String.class, null);
		}
	}

	/**
	 * Presentation から Entity への変換(MultiString)
	 *
	 * @param <Presentation>  プレゼンテーション層のオブジェクトの型
	 * @param <Entity>        エンティティのオブジェクトの型
	 * @param pr         プレゼンテーション層のオブジェクト
	 * @param entity         エンティティのオブジェクト
	 * @param itemname        プレゼンテーション層のアイテム名
	 * @param itemTypeClazz   JFCPresentationModelitemStringのClassオブジェクト
	 */
	protected <Presentation, Entity,
	ItemType extends JFCPresentationModelitemMultiString> void p2s_string_multi(Presentation pr, Entity entity, String itemname,
			Class<ItemType> itemTypeClazz, ActionParameter p, Set<String> itemSet) {
		if (itemSet == null || itemSet.contains(itemname)) {
			p2s_string_multi(pr, entity, itemname, itemTypeClazz, p); // 処理
		}
	}

	/**
	 * Presentation から Entity への変換(MultiString)<br/>
	 *
	 * @param <Presentation>  プレゼンテーション層のオブジェクトの型
	 * @param <Entity>        エンティティのオブジェクトの型
	 * @param pr         プレゼンテーション層のオブジェクト
	 * @param entity         エンティティのオブジェクト
	 * @param itemname        プレゼンテーション層のアイテム名
	 * @param itemTypeClazz   JFCPresentationModelitemStringのClassオブジェクト
	 */
	protected <Presentation, Entity,
	ItemType extends JFCPresentationModelitemMultiString> void p2s_string_multi(Presentation pr, Entity entity, String itemname,
			Class<ItemType> itemTypeClazz, ActionParameter p) {

		ItemType[] f_multi_string_p_ary = (ItemType[]) (JFCPresentationModelitemMultiString[]) getMethod(pr, itemname);

		List<String> f_multi_string_list = new ArrayList<>();
		// Empty entries are dropped, so the array holds only non-empty strings; a null or empty
		// source leaves the property untouched.
		if (ArrayUtils.isNotEmpty(f_multi_string_p_ary)) {
			for (ItemType _f_multi_string : f_multi_string_p_ary) {
				if (StringUtils.isNotEmpty(_f_multi_string.getContent())) {
					// 空でない時
					f_multi_string_list.add(_f_multi_string.getContent());
				}
			}
			// 　List→ 配列
			// ArrayList#toArray
			// <String> String[] toArray(String[] a)
			String[] resultArray = f_multi_string_list
					.toArray((String[]) Array.newInstance(String.class, f_multi_string_list.size()));
			setMethod(entity, itemname, String.class, resultArray);
		}
	}

	/*------------------------------
	 * 日付
	 *----------------------------*/
	/**
	 * DateFormatManagerクラスを解決するためのセットアップ
	 */
	private static Class<?> dateFormatManagerClass = null;
	/**
	 * Fallback formats for when no manager or no pattern array is available; the same array
	 * instance is returned to every caller.
	 */
	private static String[] defaultFormat = new String[] { "yyyy-MM-dd", "yyyy", "yyyy/MM", "yyyy/MM/dd", "yyyyMM",
			"yyyy-MM", "yyyyMMdd", "yyyy.MM", "yyyy.MM.dd", "yyyy年", "yyyy年MM月", "yyyy年MM月dd日" };

	private <Entity> String[] getDateFormatArrayByName(Entity entity, String patternName) throws Exception {
		String[] _formats = null;
		// The resolved class is kept in a static field, so the first entity seen decides the
		// manager for every later call in every subclass.
		if (dateFormatManagerClass == null) {
			// The manager class name is derived from the entity's package: the part before
			// ".model." plus ".app.DateFormatManager", e.g. "a.b.model.c" gives
			// "a.b.app.DateFormatManager".
			String packageName = ClassUtils.getPackageName(entity.getClass());
			// A package without ".model." followed by a subpackage (for example one ending in
			// ".model") gives -1 here, and substring then throws; callers catch that and skip the
			// property.
			int ptr = packageName.indexOf(".model.");
			String clazzName = packageName.substring(0, ptr) + ".app.DateFormatManager";

			try {
				dateFormatManagerClass = Class.forName(clazzName);
			} catch (ClassNotFoundException e) {
				// For the framework's own package, a missing manager yields a date-time and date
				// pair and nothing is cached, so the lookup is retried on the next call.
				if (clazzName.equals("jp.dravovio.jfc.app.DateFormatManager")) {
					return new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };
				} else {
					logger.warn("Class not found, " + clazzName);
					dateFormatManagerClass = null;
					// Other packages fall back to defaultFormat; the field stays null, so the
					// lookup is also retried every time.
					return defaultFormat;
				}
			}
		}

		// A null instance from getInstance falls back to defaultFormat instead of failing.
		Object dateFormatManagerInstance = MethodUtils.invokeStaticMethod(dateFormatManagerClass, "getInstance", null);
		if (dateFormatManagerInstance == null) {
			logger.warn(dateFormatManagerClass + " is null.");
			return defaultFormat;
		}
		Object o = MethodUtils.invokeMethod(dateFormatManagerInstance, "getFormatArrayByName", patternName);
		// A result that is not a String[] is treated as absent and replaced by defaultFormat.
		if (o != null && o instanceof String[]) {
			_formats = (String[]) o;
		}
		if (_formats == null) {
			logger.warn("_formats is null, o=" + o);
			_formats = defaultFormat;
		}
		return _formats;

	}

	/**
	 * Presentation から Entity への変換(String から 日付型に変換)
	 *
	 * @param <Presentation>  プレゼンテーション層のオブジェクトの型
	 * @param <Entity>        エンティティのオブジェクトの型
	 * @param pr             プレゼンテーション層のオブジェクト
	 * @param entity             エンティティのオブジェクト
	 * @param itemname            プレゼンテーション層のアイテム名
	 * @param tclazz             Entityのプロパティの型(Date , Time, Timestamp)のみ有効
	 * @param itemTypeClazz       JFCPresentationModelitemStringのClassオブジェクト
	 * @param patternName         {@link DateFormatManager} の引数<br/>
	 *                            パターンを活用しない時は指定しない。
	 * @param isWarekiFlag        ture：和暦から西暦に変換。<br/>
	 *                            GUIからの明示的指示がある場合以外falseで良い。
	 */
	protected <Presentation, Entity,
	ItemType extends JFCPresentationModelitemString> void p2s_date(Presentation pr, Entity entity, String itemname,
			Class<?> tclazz, Class<ItemType> itemTypeClazz, String patternName, boolean isWarekiFlag, ActionParameter p,
			Set<String> itemSet) {
		if (itemSet == null || itemSet.contains(itemname)) {
			p2s_date(pr, entity, itemname, tclazz, itemTypeClazz, patternName, isWarekiFlag, p); // 処理
		}
	}

	/**
	 * Presentation から Entity への変換(String から日付型に変換)
	 *
	 *
	 * @param <Presentation>  プレゼンテーション層のオブジェクトの型
	 * @param <Entity>        エンティティのオブジェクトの型
	 * @param pr             プレゼンテーション層のオブジェクト
	 * @param entity             エンティティのオブジェクト
	 * @param itemname            プレゼンテーション層のアイテム名
	 * @param tclazz             Entityのプロパティの型(Date , Time, Timestamp)のみ有効
	 * @param itemTypeClazz       JFCPresentationModelitemStringのClassオブジェクト
	 * @param patternName         {@link DateFormatManager} の引数<br/>
	 *                            パターンを活用しない時は指定しない。
	 * @param isWarekiFlag        ture：和暦から西暦に変換。<br/>
	 *                            GUIからの明示的指示がある場合以外falseで良い。
	 */
	protected <Presentation, Entity,
	ItemType extends JFCPresentationModelitemString> void p2s_date(Presentation pr, Entity entity, String itemname,
			Class<?> tclazz, Class<ItemType> itemTypeClazz, String patternName, boolean isWarekiFlag, ActionParameter p) {

		String[] f_date_formats = null;
		try {
			// If the formats cannot be resolved the method returns at once, leaving the property
			// unchanged even when the item itself is null.
			f_date_formats = getDateFormatArrayByName(entity, patternName);
		} catch (Exception e) {
			logger.warn("getDateFormatArrayByName " + e.getMessage());
			logger.debug("getDateFormatArrayByName", e);
			return;
		}

		ItemType f_date = (ItemType) getMethod(pr, itemname);

		if (f_date != null) {

			Object _d = null;

			// Only java.sql.Date, Time and Timestamp are converted; any other tclazz leaves _d
			// null, so null is assigned.
			if (tclazz.equals(java.sql.Date.class)) {
				// p must be non-null because its locale is read for parsing.
				_d = getSQLDate(f_date.getContent(), f_date_formats, JFCUtils.createLocale(p.locale),
						isWarekiFlag);
			} else if (tclazz.equals(java.sql.Time.class)) {
				_d = getSQLTime(f_date.getContent(), f_date_formats, JFCUtils.createLocale(p.locale),
						isWarekiFlag);
			} else if (tclazz.equals(java.sql.Timestamp.class)) {
				_d = getSQLTimestamp(f_date.getContent(), f_date_formats, JFCUtils.createLocale(p.locale),
						isWarekiFlag);
			}

			setMethod(entity, itemname, tclazz, _d);

		} else {
			setMethod(entity, itemname, tclazz, null);
		}
	}

	/*------------------------------
	 * 日付（multi)
	 *----------------------------*/
	/**
	 * Presentation から Entity への変換(String から　MultiDate)
	 *
	 * @param <Presentation>  プレゼンテーション層のオブジェクトの型
	 * @param <Entity>        エンティティのオブジェクトの型
	 * @param pr             プレゼンテーション層のオブジェクト
	 * @param entity             エンティティのオブジェクト
	 * @param itemname            プレゼンテーション層のアイテム名
	 * @param tclazz             Entityのプロパティの型(Date , Time, Timestamp)のみ有効
	 * @param itemTypeClazz       JFCPresentationModelitemStringのClassオブジェクト
	 * @param patternName         {@link DateFormatManager} の引数<br/>
	 *                            パターンを活用しない時は指定しない。
	 * @param isWarekiFlag        ture：和暦から西暦に変換。<br/>
	 *                            GUIからの明示的指示がある場合以外falseで良い。
	 * @param isKeep              trueの場合 値がnullの時には代入を行わない。 <br/>
	 *                            通常はtrueだろう。
	 */
	protected <Presentation, Entity, ItemType extends JFCPresentationModelitemMultiString,
	WrapperType extends java.util.Date> void p2s_date_multi(Presentation pr, Entity entity, String itemname,
			Class<WrapperType> tclazz, Class<ItemType> itemTypeClazz, String patternName, boolean isWarekiFlag,
			boolean isKeep, ActionParameter p, Set<String> itemSet) {
		if (itemSet == null || itemSet.contains(itemname)) {
			p2s_date_multi(pr, entity, itemname, tclazz, itemTypeClazz, patternName, isWarekiFlag, isKeep, p); // 処理
		}
	}

	/**
	 * Presentation から Entity への変換(String から　MultiDate)
	 *
	 * @param <Presentation>  プレゼンテーション層のオブジェクトの型
	 * @param <Entity>        エンティティのオブジェクトの型
	 * @param pr             プレゼンテーション層のオブジェクト
	 * @param entity             エンティティのオブジェクト
	 * @param itemname            プレゼンテーション層のアイテム名
	 * @param tclazz             Entityのプロパティの型(Date , Time, Timestamp)のみ有効
	 * @param itemTypeClazz       JFCPresentationModelitemStringのClassオブジェクト
	 * @param patternName         {@link DateFormatManager} の引数<br/>
	 *                            パターンを活用しない時は指定しない。
	 * @param isWarekiFlag        ture：和暦から西暦に変換。<br/>
	 *                            GUIからの明示的指示がある場合以外falseで良い。
	 * @param isKeep              trueの場合 値がnullの時には代入を行わない。 <br/>
	 *                            通常はtrueだろう。
	 */
	protected <Presentation, Entity, ItemType extends JFCPresentationModelitemMultiString,
	WrapperType extends java.util.Date> void p2s_date_multi(Presentation pr, Entity entity, String itemname,
			Class<WrapperType> tclazz, Class<ItemType> itemTypeClazz, String patternName, boolean isWarekiFlag,
			boolean isKeep, ActionParameter p) {

		String[] f_multi_date_formats = null;
		try {
			f_multi_date_formats = getDateFormatArrayByName(entity, patternName);
		} catch (Exception e) {
			logger.warn("getDateFormatArrayByName " + e.getMessage());
			logger.debug("getDateFormatArrayByName", e);
			return;
		}

		ItemType[] f_multi_date_p_ary = (ItemType[]) (JFCPresentationModelitemMultiString[]) getMethod(pr, itemname);

		// Raw list because the add* helpers fill it with the parsed date objects.
		List f_multi_date_list = new ArrayList();

		if (ArrayUtils.isNotEmpty(f_multi_date_p_ary)) {
			for (ItemType f_multi_date_p : f_multi_date_p_ary) {

				// Null elements are skipped instead of being added.
				if (f_multi_date_p != null) {

					if (tclazz.equals(java.sql.Date.class)) {
						addSQLDate(f_multi_date_p.getContent(), f_multi_date_list, f_multi_date_formats,
								JFCUtils.createLocale(p.locale), isWarekiFlag, isKeep);
					} else if (tclazz.equals(java.sql.Time.class)) {
						addSQLTime(f_multi_date_p.getContent(), f_multi_date_list, f_multi_date_formats,
								JFCUtils.createLocale(p.locale), isWarekiFlag, isKeep);
					} else if (tclazz.equals(java.sql.Timestamp.class)) {
						addSQLTimestamp(f_multi_date_p.getContent(), f_multi_date_list, f_multi_date_formats,
								JFCUtils.createLocale(p.locale), isWarekiFlag, isKeep);
					}
				}

			}
			// 　List→ 配列
			// ArrayList#toArray
			// <Date> Date[] toArray(Date[] a)

			WrapperType[] resultArray = (WrapperType[]) f_multi_date_list
					.toArray((java.util.Date[]) Array.newInstance(tclazz, f_multi_date_list.size()));
			// The array may be empty when no entry was added, for example when tclazz is not one
			// of the three supported types.
			setMethod(entity, itemname, tclazz, resultArray);
		}
	}
}

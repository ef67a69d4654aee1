package jp.dravovio.jfc.app;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.model.JFCPresentationModelitemAddress;
import jp.dravovio.jfc.model.JFCPresentationModelitemMultiString;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefInt;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefString;
import jp.dravovio.jfc.model.JFCPresentationModelitemString;
import jp.dravovio.util.BasicTypeUtil;
import jp.dravovio.util.ClassUtils;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.SourceGeneratorUtil;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.log4j.Logger;

/**
 * Presentation Helper Class （PART3 - S2P関連）.
 *
 * @param <S>  エンティティパラメータークラス
 * @param <P>  プレゼンテーションパラメータークラス
 */
public abstract class PresentationPHelperPart3_s2p<S, P> extends PresentationPHelperPart2_p2s<S, P> {
	/**
	 * ロガー
	 */
	private static final Logger logger = Logger.getLogger(PresentationPHelperPart3_s2p.class);

	/** The raw value of a date item, in the form java.sql.Date reads (the generated helpers' setRawvalue). */
	public static final FastDateFormat DateRawValueFormat = FastDateFormat.getInstance("yyyy-MM-dd");

	/** The raw value of a time item, in the form java.sql.Time reads. */
	public static final FastDateFormat TimeRawValueFormat = FastDateFormat.getInstance("HH:mm:ss");

	/** The raw value of a date-and-time item, in the form java.sql.Timestamp reads. */
	public static final FastDateFormat DateTimeRawValueFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

	/*
	 * 変換（S2P）
	 */

	/**
	 * 最終ソート変換.
	 * - ソートキーに該当項目名を追記する。
	 *
	 * @param <Presentation> Presentationクラス
	 * @param pr             変換後Presentationクラスのインスタンス
	 * @param itemname       項目名
	 */
	protected <Presentation> void s2p_final_sort(Presentation pr, String itemname) {
		// Appends the item name to the current sortable string with no separator. Example:
		// sortable "name" and item "code" give "namecode". A null sortable is concatenated as the
		// text "null". A failure is only printed, and sortable is left as it was.
		try {
			String sortable = (String)MethodUtils.invokeMethod(pr, "getSortable", null);
			MethodUtils.invokeMethod(pr, "setSortable", sortable + itemname);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 単一文字列変換.
	 * エンティティ<code>String</code>型の項目を、Presentationパラメータの単一文字列型に変換する。
	 *
	 * @param <Presentation>  Presentationクラス
	 * @param <Entity>        Entityクラス
	 * @param <ItemType>      変換後Presentationクラスの単一文字列のクラス
	 * @param pr              変換後Presentationクラスのインスタンス
	 * @param entity          変換元Entityクラスのインスタンス
	 * @param itemname        項目名
	 * @param itemTypeClazz   変換後Presentationクラスの単一文字列のクラス
	 * @param p               Actionパラメータ
	 */
	protected <Presentation, Entity, ItemType extends JFCPresentationModelitemString> void s2p_string(final Presentation pr,
	        final Entity entity, final String itemname, final Class<ItemType> itemTypeClazz, final ActionParameter p) {
		s2p_string(pr, entity, itemname, itemTypeClazz, false, false, p);
	}

	/**
	 * 単一文字列変換.
	 * エンティティ<code>String</code>型の項目を、Presentationパラメータの単一文字列型に変換する。
	 *
	 * @param <Presentation>  Presentationクラス
	 * @param <Entity>        Entityクラス
	 * @param <ItemType>      変換後Presentationクラスの単一文字列のクラス
	 * @param pr              変換後Presentationクラスのインスタンス
	 * @param entity          変換元Entityクラスのインスタンス
	 * @param itemname        項目名
	 * @param itemTypeClazz   変換後Presentationクラスの単一文字列のクラス
	 * @param isSort          ソート変換利用有無
	 * @param p               Actionパラメータ
	 */
	protected <Presentation, Entity, ItemType extends JFCPresentationModelitemString> void s2p_string(final Presentation pr,
	        final Entity entity, final String itemname, final Class<ItemType> itemTypeClazz, final boolean isSort, final ActionParameter p) {
		s2p_string(pr, entity, itemname, itemTypeClazz, isSort, false, p);
	}

	/**
	 * 単一文字列国際化対応変換.
	 * エンティティ<code>String</code>型の項目を、Presentationパラメータの単一文字列型に変換する。
	 *
	 * @param <Presentation>  Presentationクラス
	 * @param <Entity>        Entityクラス
	 * @param <ItemType>      変換後Presentationクラスの単一文字列のクラス
	 * @param pr              変換後Presentationクラスのインスタンス
	 * @param entity          変換元Entityクラスのインスタンス
	 * @param itemname        項目名
	 * @param itemTypeClazz   変換後Presentationクラスの単一文字列のクラス
	 * @param isSort          ソート変換利用有無
	 * @param useI18n         多言語対応利用有無
	 * @param p               Actionパラメータ
	 */
	protected <Presentation, Entity, ItemType extends JFCPresentationModelitemString> void s2p_string(final Presentation pr,
	        final Entity entity, final String itemname, final Class<ItemType> itemTypeClazz, final boolean isSort, final boolean useI18n, final ActionParameter p) {
		// The current item must be read before setMethod below replaces it, since it is the source
		// of the carried error code.
		final ItemType _f_string0 = getMethod(pr, itemname);
		final ItemType _f_string = ClassUtils.newInstance(itemTypeClazz);
		String _src = (String)getMethod(entity, itemname);
		// Locale interpretation applies only when the request attribute "__jfc_screen_type" is the
		// String "show" or "showList". For any other screen type, or with no attribute, the raw
		// entity text is used.
		if (useI18n) {
			Object o = p.request.getAttribute("__jfc_screen_type");
			if (o != null && o instanceof String) {
				String SCREENTYPE = (String)o;
				if ("show".equals(SCREENTYPE) || "showList".equals(SCREENTYPE)) {
					_src = JFCUtils.interpretContentByLocale(p, _src);
				}
			}
		}
		_f_string.setContent(_src);
		// The error code is always copied from the previous item. When it is non-blank, the
		// previous content replaces the entity value, so the content that carried the error is
		// shown again.
		if (_f_string0 != null) {
			_f_string.setErrorcode(_f_string0.getErrorcode());
			if (StringUtils.isNotBlank(_f_string.getErrorcode())) {
				_f_string.setContent(_f_string0.getContent());
			}
		}
		setMethod(pr, itemname, itemTypeClazz, _f_string);
		// The sort name is appended only after the item has been set.
		if (isSort) {
			s2p_final_sort(pr, itemname);
		}
	}

	/**
	 * 複数文字列変換.
	 * エンティティ<code>String[]</code>型の項目を、Presentationパラメータの複数文字列型に変換する。
	 *
	 * @param <Presentation>   Presentationクラス
	 * @param <Entity>         Entityクラス
	 * @param <ItemType>       変換後Presentationクラスの単一文字列のクラス
	 * @param pr               変換後Presentationクラスのインスタンス
	 * @param entity           変換元Entityクラスのインスタンス
	 * @param itemname         項目名
	 * @param itemTypeClazz    変換後Presentationクラスの単一文字列のクラス
	 * @param p                Actionパラメータ
	 */
	@SuppressWarnings("unchecked")
	protected <Presentation, Entity, ItemType extends JFCPresentationModelitemMultiString> void s2p_multistring(final Presentation pr,
	        final Entity entity, final String itemname, final Class<ItemType> itemTypeClazz, final ActionParameter p) {
		final String[] f_multi_string_ary = (String[])getMethod(entity, itemname);
		final int size = (f_multi_string_ary != null ? f_multi_string_ary.length : 0);
		final List<ItemType> f_multi_string_list = new ArrayList<ItemType>();
		final ItemType[] _f_multi_string0_ary = (ItemType[])getMethod(pr, itemname);
		int _size = (_f_multi_string0_ary != null ? _f_multi_string0_ary.length : 0);
		ItemType _f_multi_string = null;
		// For a non-null entity array the row count is the larger of the two lengths. Example:
		// entity {"a","b"} with 3 previous items gives ids 1, 2, 3, and the third row takes only
		// the previous error code and content. A null entity array drops the previous items.
		if (f_multi_string_ary != null) {
			int _idx = 1;
			for (int i = 0; i < Math.max(size, _size); i++) {
				_f_multi_string = ClassUtils.newInstance(itemTypeClazz);
				_f_multi_string.setId(_idx++);
				// A null entity element leaves the content unset.
				if (size > i && f_multi_string_ary[i] != null) {
					_f_multi_string.setContent(f_multi_string_ary[i]);
				}
				if (_size > i && _f_multi_string0_ary[i] != null) {
					_f_multi_string.setErrorcode(_f_multi_string0_ary[i].getErrorcode());
					if (StringUtils.isNotBlank(_f_multi_string.getErrorcode())) {
						_f_multi_string.setContent(_f_multi_string0_ary[i].getContent());
					}
				}
				f_multi_string_list.add(_f_multi_string);
			}
		}
		if (f_multi_string_list.size() == 0) {
			_f_multi_string = ClassUtils.newInstance(itemTypeClazz);
			_f_multi_string.setId(1);
			f_multi_string_list.add(_f_multi_string);
		}
		ItemType[] resultArray = (ItemType[])Array.newInstance(itemTypeClazz, f_multi_string_list.size());
		resultArray = f_multi_string_list.toArray(resultArray);
		setMethod(pr, itemname, itemTypeClazz, resultArray);
	}

	/**
	 * 住所文字列変換.
	 * エンティティ<code>String</code>型の項目を、Presentationパラメータの住所文字列型に変換する。
	 *
	 * @param <Presentation>   Presentationクラス
	 * @param <Entity>         Entityクラス
	 * @param <ItemType>       変換後Presentationクラスの住所文字列のクラス
	 * @param pr               変換後Presentationクラスのインスタンス
	 * @param entity           変換元Entityクラスのインスタンス
	 * @param itemname         項目名
	 * @param itemTypeClazz    変換後Presentationクラスの住所文字列のクラス
	 * @param p                Actionパラメータ
	 */
	protected <Presentation, Entity, ItemType extends JFCPresentationModelitemAddress> void s2p_anorm(final Presentation pr,
	        final Entity entity, final String itemname, final Class<ItemType> itemTypeClazz, final ActionParameter p) {
		s2p_anorm(pr, entity, itemname, itemTypeClazz, false, p);
	}

	/**
	 * 住所文字列変換.
	 * エンティティ<code>String</code>型の項目を、Presentationパラメータの住所文字列型に変換する。
	 *
	 * @param <Presentation>  Presentationクラス
	 * @param <Entity>        Entityクラス
	 * @param <ItemType>      変換後Presentationクラスの住所文字列のクラス
	 * @param pr              変換後Presentationクラスのインスタンス
	 * @param entity          変換元Entityクラスのインスタンス
	 * @param itemname        項目名
	 * @param itemTypeClazz   変換後Presentationクラスの住所文字列のクラス
	 * @param isSort          ソート変換利用有無
	 * @param p               Actionパラメータ
	 */
	protected <Presentation, Entity, ItemType extends JFCPresentationModelitemAddress> void s2p_anorm(final Presentation pr,
	        final Entity entity, final String itemname, final Class<ItemType> itemTypeClazz, final boolean isSort, final ActionParameter p) {
		final ItemType _f_address0 = getMethod(pr, itemname);
		final ItemType _f_address = ClassUtils.newInstance(itemTypeClazz);
		_f_address.setContent((String)getMethod(entity, itemname));
		// setAnorm(true) is applied to every item built here.
		_f_address.setAnorm(true);
		if (_f_address0 != null) {
			// A blank entity value falls back to the previous content even without an error. A
			// non-blank error code then forces the previous content again.
			if (StringUtils.isBlank(_f_address.getContent())) {
				_f_address.setContent(_f_address0.getContent());
			}
			_f_address.setErrorcode(_f_address0.getErrorcode());
			if (StringUtils.isNotBlank(_f_address.getErrorcode())) {
				_f_address.setContent(_f_address0.getContent());
			}
		}
		setMethod(pr, itemname, itemTypeClazz, _f_address);
		if (isSort) {
			s2p_final_sort(pr, itemname);
		}
	}

	/**
	 * 単一文字列型（名称つき）変換.
	 * エンティティ<code>String</code>型の項目を、Presentationパラメータの単一文字列型（名称つき）に変換する。
	 *
	 * @param <Presentation>   Presentationクラス
	 * @param <Entity>         Entityクラス
	 * @param <ItemType>       変換後Presentationクラスの単一文字列（名称つき）のクラス
	 * @param pr               変換後Presentationクラスのインスタンス
	 * @param entity           変換元Entityクラスのインスタンス
	 * @param itemname         項目名
	 * @param itemTypeClazz    変換後Presentationクラスの単一文字列（名称つき）のクラス
	 * @param mode             画面モード
	 * @param p                Actionパラメータ
	 */
	@SuppressWarnings("unchecked")
	protected <Presentation, Entity, ItemType extends JFCPresentationModelitemStorerefString> void s2p_dualitem(final Presentation pr,
	        final Entity entity, final String itemname, final Class<ItemType> itemTypeClazz,
	        final int mode, final ActionParameter p) {
		// The current presentation value is read as an array, and only its first element is used
		// to carry the error code over. A non-array or empty value means nothing is carried over.
		Object o = getMethod(pr, itemname);
		ItemType _f_stringb0 = null;
		if (o != null) {
			if (o.getClass().isArray() && Array.getLength(o) > 0) {
				_f_stringb0 = (ItemType)Array.get(o, 0);
			}
		}
		final String svalue = (String)getMethod(entity, itemname);
		try {
			// The declared parameter types are given explicitly, so the lookup finds the (String,
			// ActionParameter) method even when the entity value is null and has no runtime class
			// to infer from.
			Object[] params = {svalue, p};
			Class<?>[] paramtypes = {String.class, ActionParameter.class};
			// Modes 1 and 3 call the "_show" method, which returns one item. Mode 2 calls
			// "_update", which returns an array. Any other mode leaves the presentation item
			// unchanged.
			if (mode == 1 || mode == 3) {
				final String getter4show = SourceGeneratorUtil.getterMethod(itemname) + "_show";
				ItemType _f_stringb = (ItemType)MethodUtils.invokeMethod(this,
						getter4show, params, paramtypes);
				if (_f_stringb0 != null) {
					_f_stringb.setErrorcode(_f_stringb0.getErrorcode());
					if (StringUtils.isNotBlank(_f_stringb.getErrorcode())) {
						_f_stringb.setContent(_f_stringb0.getContent());
					}
				}
				// The setter is chosen by the runtime class of the returned item, not by
				// itemTypeClazz.
				setMethod(pr, itemname, _f_stringb.getClass(), _f_stringb);
			} else if (mode == 2) {
				final String getter4update = SourceGeneratorUtil.getterMethod(itemname) + "_update";
				ItemType[] _f_stringbs = (ItemType[])MethodUtils.invokeMethod(this,
						getter4update, params, paramtypes);
				// Only element 0 of the update array receives the previous error code and content.
				if (_f_stringbs != null && _f_stringbs.length > 0) {
					if (_f_stringb0 != null) {
						_f_stringbs[0].setErrorcode(_f_stringb0.getErrorcode());
						if (StringUtils.isNotBlank(_f_stringbs[0].getErrorcode())) {
							_f_stringbs[0].setContent(_f_stringb0.getContent());
						}
					}
				}
				setMethod(pr, itemname, _f_stringbs.getClass(), _f_stringbs);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 基本型（文字列変換）変換.
	 * エンティティ<code>基本クラスまたはそのラッパークラス</code>型の項目を、Presentationパラメータの文字列型に変換する。
	 *
	 * @param <Presentation>   Presentationクラス
	 * @param <Entity>         Entityクラス
	 * @param <SrcType>        エンティティ型
	 * @param <ItemType>       変換後Presentationクラスの単一文字列のクラス
	 * @param pr               変換後Presentationクラスのインスタンス
	 * @param entity           変換元Entityクラスのインスタンス
	 * @param itemname         項目名
	 * @param srcTypeClazz     エンティティ型
	 * @param itemTypeClazz    変換後Presentationクラスの単一文字列のクラス
	 * @param isMust           必須項目
	 * @param p                Actionパラメータ
	 */
	protected <Presentation, Entity, SrcType, ItemType extends JFCPresentationModelitemString> void s2p_basictype(final Presentation pr,
	        final Entity entity, final String itemname, final Class<SrcType> srcTypeClazz, final Class<ItemType> itemTypeClazz, final boolean isMust, final ActionParameter p) {
		s2p_basictype(pr, entity, itemname, srcTypeClazz, itemTypeClazz, isMust, false, null, p);
	}

	/**
	 * 基本型（文字列変換）変換.
	 * エンティティ<code>基本クラスまたはそのラッパークラス</code>型の項目を、Presentationパラメータの文字列型に変換する。
	 *
	 * @param <Presentation>    Presentationクラス
	 * @param <Entity>          Entityクラス
	 * @param <SrcType>         エンティティ型
	 * @param <ItemType>        変換後Presentationクラスの単一文字列のクラス
	 * @param pr                変換後Presentationクラスのインスタンス
	 * @param entity            変換元Entityクラスのインスタンス
	 * @param itemname          項目名
	 * @param srcTypeClazz      エンティティ型
	 * @param itemTypeClazz     変換後Presentationクラスの単一文字列のクラス
	 * @param isMust            必須項目
	 * @param format            フォーマット
	 * @param p                 Actionパラメータ
	 */
	protected <Presentation, Entity, SrcType, ItemType extends JFCPresentationModelitemString> void s2p_basictype(final Presentation pr,
	        final Entity entity, final String itemname, final Class<SrcType> srcTypeClazz, final Class<ItemType> itemTypeClazz, final boolean isMust, final String format, final ActionParameter p) {
		s2p_basictype(pr, entity, itemname, srcTypeClazz, itemTypeClazz, isMust, false, format, p);
	}

	/**
	 * 基本型（文字列変換）変換.
	 * エンティティ<code>基本クラスまたはそのラッパークラス</code>型の項目を、Presentationパラメータの文字列型に変換する。
	 *
	 * @param <Presentation>    Presentationクラス
	 * @param <Entity>          Entityクラス
	 * @param <SrcType>         エンティティ型
	 * @param <ItemType>        変換後Presentationクラスの単一文字列のクラス
	 * @param pr                変換後Presentationクラスのインスタンス
	 * @param entity            変換元Entityクラスのインスタンス
	 * @param itemname          項目名
	 * @param srcTypeClazz      エンティティ型
	 * @param itemTypeClazz     変換後Presentationクラスの単一文字列のクラス
	 * @param isMust            必須項目
	 * @param isSort            ソート変換利用有無
	 * @param p                 Actionパラメータ
	 */
	protected <Presentation, Entity, SrcType, ItemType extends JFCPresentationModelitemString> void s2p_basictype(final Presentation pr,
	        final Entity entity, final String itemname, final Class<SrcType> srcTypeClazz, final Class<ItemType> itemTypeClazz, final boolean isMust, final boolean isSort, final ActionParameter p) {
		s2p_basictype(pr, entity, itemname, srcTypeClazz, itemTypeClazz, isMust, isSort, null, p);
	}

	/**
	 * 基本型（文字列変換）変換.
	 * エンティティ<code>基本クラスまたはそのラッパークラス</code>型の項目を、Presentationパラメータの文字列型に変換する。
	 *
	 * @param <Presentation>    Presentationクラス
	 * @param <Entity>          Entityクラス
	 * @param <SrcType>         エンティティ型
	 * @param <ItemType>        変換後Presentationクラスの単一文字列のクラス
	 * @param pr                変換後Presentationクラスのインスタンス
	 * @param entity            変換元Entityクラスのインスタンス
	 * @param itemname          項目名
	 * @param srcTypeClazz      エンティティ型
	 * @param itemTypeClazz     変換後Presentationクラスの単一文字列のクラス
	 * @param isMust            必須項目
	 * @param isSort            ソート変換利用有無
	 * @param format            フォーマット
	 * @param p                 Actionパラメータ
	 */
	protected <Presentation, Entity, SrcType, ItemType extends JFCPresentationModelitemString> void s2p_basictype(final Presentation pr,
	        final Entity entity, final String itemname, final Class<SrcType> srcTypeClazz, final Class<ItemType> itemTypeClazz, final boolean isMust, final boolean isSort, final String format, final ActionParameter p) {
		final ItemType _f_number0 = getMethod(pr, itemname);
		final ItemType _f_number = ClassUtils.newInstance(itemTypeClazz);
		boolean setContentFlag = false;
		// With isMust the entity value is always read. Otherwise checkMethod(entity, itemname)
		// decides whether it is read at all.
		if (!isMust) {
			Boolean b = checkMethod(entity, itemname);
			if (b == true) {
				setContentFlag = true;
			}
		} else {
			setContentFlag = true;
		}
		if (setContentFlag && getMethod(entity, itemname) != null) {
			Object v = getMethod(entity, itemname);
			Class<?> vclazz = v.getClass();
			try {
				String sv = null;
				// The Double or Float path is chosen by srcTypeClazz. Every other type uses the
				// static toString of the value's runtime class, e.g. Integer.toString for an
				// Integer.
				if (srcTypeClazz.equals(Double.class)) {
					sv = (String)MethodUtils.invokeStaticMethod(BasicTypeUtil.class, "double2str", v);
				} else if (srcTypeClazz.equals(Float.class)) {
					sv = (String)MethodUtils.invokeStaticMethod(BasicTypeUtil.class, "float2str", v);
				} else {
					sv = (String)MethodUtils.invokeStaticMethod(vclazz, "toString", v);
				}
				// Formatted text is set only when a pattern is given. Example: with "#,##0", an
				// Integer of 1234567 gets formatted "1,234,567" while content stays "1234567".
				if (format != null) {
					_f_number.setFormatted((new DecimalFormat(format)).format(v));
				}
				_f_number.setContent(sv);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A value that is not read is shown as an empty string in both content and formatted
			// text.
			_f_number.setContent("");
			_f_number.setFormatted("");
		}
		if (_f_number0 != null) {
			_f_number.setErrorcode(_f_number0.getErrorcode());
			if (StringUtils.isNotBlank(_f_number.getErrorcode())) {
				_f_number.setContent(_f_number0.getContent());
			}
		}
		setMethod(pr, itemname, itemTypeClazz, _f_number);
		if (isSort) {
			s2p_final_sort(pr, itemname);
		}
	}

	/**
	 * 複数基本型（文字列変換）変換.
	 * エンティティ<code>基本クラスまたはそのラッパークラス</code>のArray型の項目を、Presentationパラメータの文字列型に変換する。
	 *
	 * @param <Presentation>   Presentationクラス
	 * @param <Entity>         Entityクラス
	 * @param <ItemType>       変換後Presentationクラスの単一文字列のクラス
	 * @param pr               変換後Presentationクラスのインスタンス
	 * @param entity           変換元Entityクラスのインスタンス
	 * @param itemname         項目名
	 * @param itemTypeClazz    変換後Presentationクラスの単一文字列のクラス
	 * @param zeroClear        ゼロクリア指定
	 * @param p                Actionパラメータ
	 */
	@SuppressWarnings("unchecked")
	protected <Presentation, Entity, ItemType extends JFCPresentationModelitemMultiString> void s2p_multibasictype(final Presentation pr,
	        final Entity entity, final String itemname, final Class<ItemType> itemTypeClazz, final boolean zeroClear, final ActionParameter p) {
		final Object f_multi_number_ary = getMethod(entity, itemname);
		final List<ItemType> f_multi_number_list = new ArrayList<ItemType>();
		final ItemType[] _f_multi_number0_ary = (ItemType[])getMethod(pr, itemname);
		// The size is the longer of the entity array and the previous presentation array. Rows
		// past the end of the entity array get only the previous error code and content.
		int size = Math.max(
				f_multi_number_ary != null ? Array.getLength(f_multi_number_ary) : 0,
				_f_multi_number0_ary != null ? _f_multi_number0_ary.length : 0);
		ItemType _f_multi_number = null;
		// With a null entity array the loop is skipped, the previous rows are dropped, and only
		// the single empty item added below remains.
		if (f_multi_number_ary != null) {
			int _idx = 1;
			for (int i = 0; i < size; i++) {
				_f_multi_number = ClassUtils.newInstance(itemTypeClazz);
				_f_multi_number.setId(_idx++);
				if (f_multi_number_ary != null && Array.getLength(f_multi_number_ary) > i) {
					Object num = Array.get(f_multi_number_ary, i);
					if (num != null) {
						boolean skipFlag = false;
						Class<?> tclazz = num.getClass();
						// zeroClear blanks a zero Integer, Long, Double, Float, Short or Byte;
						// other number types are always converted. The comparisons unbox, so a
						// Double or Float of -0.0 also counts as zero.
						if (zeroClear) {
							if (tclazz.equals(Integer.class)) {
								Integer vnum = (Integer)num;
								if (vnum == 0) {
									skipFlag = true;
								}
							} else if (tclazz.equals(Long.class)) {
								Long vnum = (Long)num;
								if (vnum == 0L) {
									skipFlag = true;
								}
							} else if (tclazz.equals(Double.class)) {
								Double vnum = (Double)num;
								if (vnum == 0.0d) {
									skipFlag = true;
								}
							} else if (tclazz.equals(Float.class)) {
								Float vnum = (Float)num;
								if (vnum == 0.0f) {
									skipFlag = true;
								}
							} else if (tclazz.equals(Short.class)) {
								Short vnum = (Short)num;
								if (vnum == 0) {
									skipFlag = true;
								}
							} else if (tclazz.equals(Byte.class)) {
								Byte vnum = (Byte)num;
								if (vnum == 0) {
									skipFlag = true;
								}
							}
						}
						if (! skipFlag) {
							try {
								String sv = (String)MethodUtils.invokeStaticMethod(tclazz, "toString", num);
								_f_multi_number.setContent(sv);
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							_f_multi_number.setContent("");
						}
					} else {
						// A null element is shown as an empty string, unlike s2p_multistring,
						// where a null element leaves content unset.
						_f_multi_number.setContent("");
					}
				}
				if (_f_multi_number0_ary != null && _f_multi_number0_ary.length > i && _f_multi_number0_ary[i] != null) {
					_f_multi_number.setErrorcode(_f_multi_number0_ary[i].getErrorcode());
					if (StringUtils.isNotBlank(_f_multi_number.getErrorcode())) {
						_f_multi_number.setContent(_f_multi_number0_ary[i].getContent());
					}
				}
				f_multi_number_list.add(_f_multi_number);
			}
		}
		if (f_multi_number_list.size() == 0) {
			_f_multi_number = ClassUtils.newInstance(itemTypeClazz);
			_f_multi_number.setId(1);
			f_multi_number_list.add(_f_multi_number);
		}
		ItemType[] resultArray = (ItemType[])Array.newInstance(itemTypeClazz, f_multi_number_list.size());
		resultArray = f_multi_number_list.toArray(resultArray);
		setMethod(pr, itemname, itemTypeClazz, resultArray);
	}

	/**
	 * 日付型（文字列変換）変換.
	 * エンティティ<code>java.util.Date</code>クラス型の項目を、Presentationパラメータの文字列型に変換する。
	 *
	 * @param <Presentation>   Presentationクラス
	 * @param <Entity>         Entityクラス
	 * @param <ItemType>       変換後Presentationクラスの単一文字列のクラス
	 * @param pr               変換後Presentationクラスのインスタンス
	 * @param entity           変換元Entityクラスのインスタンス
	 * @param itemname         項目名
	 * @param itemTypeClazz    変換後Presentationクラスの単一文字列のクラス
	 * @param format           日付フォーマット
	 * @param p                Actionパラメータ
	 */
	protected <Presentation, Entity, ItemType extends JFCPresentationModelitemString> void s2p_date(final Presentation pr,
	        final Entity entity, final String itemname, final Class<ItemType> itemTypeClazz, final String format, final ActionParameter p) {
		s2p_date(pr, entity, itemname, itemTypeClazz, format, false, p);
	}

	/**
	 * 日付型（文字列変換）変換.
	 * エンティティ<code>java.util.Date</code>クラス型の項目を、Presentationパラメータの文字列型に変換する。
	 *
	 * @param <Presentation>      Presentationクラス
	 * @param <Entity>            Entityクラス
	 * @param <ItemType>          変換後Presentationクラスの単一文字列のクラス
	 * @param pr                  変換後Presentationクラスのインスタンス
	 * @param entity              変換元Entityクラスのインスタンス
	 * @param itemname            項目名
	 * @param itemTypeClazz       変換後Presentationクラスの単一文字列のクラス
	 * @param format              日付フォーマット
	 * @param isSort              ソート変換利用有無
	 * @param p                   Actionパラメータ
	 */
	@SuppressWarnings("deprecation")
	protected <Presentation, Entity, ItemType extends JFCPresentationModelitemString> void s2p_date(final Presentation pr,
	        final Entity entity, final String itemname, final Class<ItemType> itemTypeClazz, final String format, final boolean isSort, final ActionParameter p) {
		final ItemType _f_date0 = getMethod(pr, itemname);
		// A new formatter is built on every call, using the locale from the action parameter.
		// SimpleDateFormat holds mutable state, so it is not kept in a field.
		final SimpleDateFormat d = new SimpleDateFormat(format, JFCUtils.createLocale(p.locale));
		final ItemType _f_date = ClassUtils.newInstance(itemTypeClazz);
		Object o = getMethod(entity, itemname);
		// A null entity date leaves the content of the new item unset.
		if (o != null) {
			_f_date.setContent(d.format(o));
		}
		if (_f_date0 != null) {
			_f_date.setErrorcode(_f_date0.getErrorcode());
			// On an error the text from the previous presentation is kept, but if DATEVALUE can
			// read it, it is shown in this field's pattern. A blank result falls back to the
			// original text. Unlike the multi-date form, a blank previous content here does
			// replace the entity value.
			if (StringUtils.isNotBlank(_f_date.getErrorcode())) {
				String __content = _f_date0.getContent();
				if (StringUtils.isNotBlank(__content)) {
					__content = ExcelFunction.DATEVALUE(__content) != null ? d.format(ExcelFunction.DATEVALUE(__content)) : __content;
					if (StringUtils.isBlank(__content)) {
						__content = _f_date0.getContent();
					}
				}
				_f_date.setContent(__content);
			}
		}
		setMethod(pr, itemname, itemTypeClazz, _f_date);
		if (isSort) {
			s2p_final_sort(pr, itemname);
		}
	}

	/**
	 * 複数日付型（文字列変換）変換.
	 * エンティティ<code>java.util.Date</code>Arrayクラス型の項目を、Presentationパラメータの複数文字列型に変換する。
	 *
	 * @param <Presentation>    Presentationクラス
	 * @param <Entity>          Entityクラス
	 * @param <ItemType>        変換後Presentationクラスの単一文字列のクラス
	 * @param pr                変換後Presentationクラスのインスタンス
	 * @param entity            変換元Entityクラスのインスタンス
	 * @param itemname          項目名
	 * @param itemTypeClazz     変換後Presentationクラスの単一文字列のクラス
	 * @param format            日付フォーマット
	 * @param zeroClear         ゼロクリア指定
	 * @param p                 Actionパラメータ
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	protected <Presentation, Entity, ItemType extends JFCPresentationModelitemMultiString> void s2p_multidate(final Presentation pr,
	        final Entity entity, final String itemname, final Class<ItemType> itemTypeClazz, final String format, final boolean zeroClear, final ActionParameter p) {
		final Object f_multi_date_ary = getMethod(entity, itemname);
		final List<ItemType> f_multi_date_list = new ArrayList<ItemType>();
		final ItemType[] _f_multi_date0_ary = (ItemType[])getMethod(pr, itemname);
		int size = Math.max(
				f_multi_date_ary != null ? Array.getLength(f_multi_date_ary) : 0,
				_f_multi_date0_ary != null ? _f_multi_date0_ary.length : 0);
		ItemType _f_multi_date = null;
		if (f_multi_date_ary != null) {
			SimpleDateFormat f_multi_date_fmt = new SimpleDateFormat(format, JFCUtils.createLocale(p.locale));
			// The loop runs to the longer of the entity array and the previous presentation array.
			// Rows present only in the previous presentation are kept with their error code and
			// content but get no entity content.
			for (int i = 0; i < size; i++) {
				_f_multi_date = ClassUtils.newInstance(itemTypeClazz);
				// Ids follow the array index, starting at 1.
				_f_multi_date.setId(i + 1);
				String _d_f_multi_date = null;
				if (f_multi_date_ary != null && Array.getLength(f_multi_date_ary) > i) {
					Object o = Array.get(f_multi_date_ary, i);
					// With zeroClear, a java.sql.Date or Timestamp for which
					// DateTimeUtil.isFirstDate is true is shown as an empty string. So are a null
					// element and a value of any other type. Without zeroClear, every non-null
					// element is formatted.
					if (zeroClear) {
						if (o != null) {
							if (o instanceof Date) {
								if (!DateTimeUtil.isFirstDate((Date)o)) {
									if (f_multi_date_ary != null && Array.getLength(f_multi_date_ary) > i) {
										_d_f_multi_date = f_multi_date_fmt.format(o);
										_f_multi_date.setContent(_d_f_multi_date);
									}
								} else {
									if (f_multi_date_ary != null && Array.getLength(f_multi_date_ary) > i) {
										_f_multi_date.setContent("");
									}
								}
							} else if (o instanceof Timestamp) {
								if (!DateTimeUtil.isFirstDate((Timestamp)o)) {
									if (f_multi_date_ary != null && Array.getLength(f_multi_date_ary) > i) {
										_d_f_multi_date = f_multi_date_fmt.format(o);
										_f_multi_date.setContent(_d_f_multi_date);
									}
								} else {
									if (f_multi_date_ary != null && Array.getLength(f_multi_date_ary) > i) {
										_f_multi_date.setContent("");
									}
								}
							} else {
								if (f_multi_date_ary != null && Array.getLength(f_multi_date_ary) > i) {
									_f_multi_date.setContent("");
								}
							}
						} else {
							_f_multi_date.setContent("");
						}
					} else {
						if (o != null && f_multi_date_ary != null && Array.getLength(f_multi_date_ary) > i) {
							_d_f_multi_date = f_multi_date_fmt.format(o);
							_f_multi_date.setContent(_d_f_multi_date);
						} else {
							_f_multi_date.setContent("");
						}
					}
				}
				if (_f_multi_date0_ary != null && _f_multi_date0_ary.length > i && _f_multi_date0_ary[i] != null) {
					_f_multi_date.setErrorcode(_f_multi_date0_ary[i].getErrorcode());
					String __content = _f_multi_date0_ary[i].getContent();
					// The previous content replaces the entity value only when both the error code
					// and that content are non-blank. With an error code but blank previous
					// content, the formatted entity value stays. Content that DATEVALUE can read
					// is reformatted with this field's pattern; other text is kept as entered.
					if (StringUtils.isNotBlank(_f_multi_date.getErrorcode()) && StringUtils.isNotBlank(__content)) {
						__content = ExcelFunction.DATEVALUE(__content) != null ? f_multi_date_fmt.format(ExcelFunction.DATEVALUE(__content)) : __content;
						if (StringUtils.isBlank(__content)) {
							__content = _f_multi_date0_ary[i].getContent();
						}
						_f_multi_date.setContent(__content);
					}
				}
				f_multi_date_list.add(_f_multi_date);
			}
		}
		// An empty result still yields one empty item with id 1, so the presentation never
		// receives an empty array. A null entity array ends up here as well, and the previous rows
		// are then dropped.
		if (f_multi_date_list.size() == 0) {
			_f_multi_date = ClassUtils.newInstance(itemTypeClazz);
			_f_multi_date.setId(1);
			f_multi_date_list.add(_f_multi_date);
		}
		// The array is created with component type itemTypeClazz, so the setter receives
		// ItemType[] rather than Object[]. Because it is sized exactly, toArray fills and returns
		// this same array.
		ItemType[] resultArray = (ItemType[])Array.newInstance(itemTypeClazz, f_multi_date_list.size());
		resultArray = f_multi_date_list.toArray(resultArray);
		setMethod(pr, itemname, itemTypeClazz, resultArray);
	}
	
	/**
	 * コンボ変換.
	 * エンティティ<code>Integer</code>または<code>String</code>型の項目を、Presentationパラメータのコンボ変換型に変換する。
	 *
	 * @param <Presentation>   Presentationクラス
	 * @param <Entity>         Entityクラス
	 * @param pr               変換後Presentationクラスのインスタンス
	 * @param entity           変換元Entityクラスのインスタンス
	 * @param itemname         項目名
	 * @param tclazz           エンティティ型
	 * @param mode             画面モード
	 * @param p                Actionパラメータ
	 */
	protected <Presentation, Entity> void s2p_combo(final Presentation pr,
	        final Entity entity, final String itemname, final Class<?> tclazz,
	        final int mode, final ActionParameter p) {
		s2p_combo(pr, entity, itemname, tclazz, mode, false, p);
	}

	/**
	 * コンボ変換.
	 * エンティティ<code>Integer</code>または<code>String</code>型の項目を、Presentationパラメータのコンボ変換型に変換する。
	 *
	 * @param <Presentation>   Presentationクラス
	 * @param <Entity>         Entityクラス
	 * @param pr               変換後Presentationクラスのインスタンス
	 * @param entity           変換元Entityクラスのインスタンス
	 * @param itemname         項目名
	 * @param tclazz           エンティティ型
	 * @param mode             画面モード
	 * @param isSort           ソート変換利用有無
	 * @param p                Actionパラメータ
	 */
	protected <Presentation, Entity> void s2p_combo(final Presentation pr,
	        final Entity entity, final String itemname, final Class<?> tclazz,
	        final int mode, final boolean isSort, final ActionParameter p) {
		// tclazz is passed through getWrapperClass before it is used for the getter name and for
		// the declared parameter type of the "_show" and "_update" lookup.
		Class<?> wtclazz = getWrapperClass(tclazz);
		final String getterm = SourceGeneratorUtil.getterMethodAsObject(itemname, wtclazz);
		final String setterm = SourceGeneratorUtil.setterMethod(itemname);
		try {
			Object param = MethodUtils.invokeMethod(entity, getterm, null);
			Object[] params = {param, p};
			Class<?>[] paramtypes = {wtclazz, ActionParameter.class};
			// Modes 1 and 3 use "_show" and mode 2 uses "_update". A null result leaves the
			// existing presentation value in place.
			if (mode == 1 || mode == 3) {
				final String getter4show = SourceGeneratorUtil.getterMethod(itemname) + "_show";
				Object o = MethodUtils.invokeMethod(this,
						getter4show, params, paramtypes);
				if (o != null) {
					MethodUtils.invokeMethod(pr, setterm, o);
				}
			} else if (mode == 2) {
				final String getter4update = SourceGeneratorUtil.getterMethod(itemname) + "_update";
				Object o = MethodUtils.invokeMethod(this,
						getter4update, params, paramtypes);
				if (o != null) {
					MethodUtils.invokeMethod(pr, setterm, o);
				}
			}
			// The sort name is appended in every mode, but only when no step above has thrown.
			if (isSort) {
				String sortable = (String)MethodUtils.invokeMethod(pr, "getSortable", null);
				MethodUtils.invokeMethod(pr, "setSortable", sortable + itemname);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ラジオ変換.
	 * エンティティ<code>Integer</code>または<code>String</code>型の項目を、Presentationパラメータの選択変換型に変換する。
	 *
	 * @param <Presentation>   Presentationクラス
	 * @param <Entity>         Entityクラス
	 * @param pr               変換後Presentationクラスのインスタンス
	 * @param entity           変換元Entityクラスのインスタンス
	 * @param itemname         項目名
	 * @param tclazz           エンティティ型
	 * @param mode             画面モード
	 * @param p                Actionパラメータ
	 */
	protected <Presentation, Entity> void s2p_radio(final Presentation pr,
	        final Entity entity, final String itemname, final Class<?> tclazz,
	        final int mode, final ActionParameter p) {
		s2p_radio(pr, entity, itemname, tclazz, mode, false, p);
	}

	/**
	 * ラジオ変換.
	 * エンティティ<code>Integer</code>または<code>String</code>型の項目を、Presentationパラメータの選択変換型に変換する。
	 *
	 * @param <Presentation>   Presentationクラス
	 * @param <Entity>         Entityクラス
	 * @param pr               変換後Presentationクラスのインスタンス
	 * @param entity           変換元Entityクラスのインスタンス
	 * @param itemname         項目名
	 * @param tclazz           エンティティ型
	 * @param mode             画面モード
	 * @param isSort           ソート変換利用有無
	 * @param p                Actionパラメータ
	 */
	protected <Presentation, Entity> void s2p_radio(final Presentation pr,
	        final Entity entity, final String itemname, final Class<?> tclazz,
	        final int mode, final boolean isSort, final ActionParameter p) {
		// コンボ変換を利用する
		s2p_combo(pr, entity, itemname, tclazz, mode, isSort, p);
	}

	/**
	 * チェック変換.
	 * エンティティArray<code>Integer</code>型の項目を、Presentationパラメータの選択変換型に変換する。
	 *
	 * @param <Presentation>   Presentationクラス
	 * @param <Entity>         Entityクラス
	 * @param pr               変換後Presentationクラスのインスタンス
	 * @param entity           変換元Entityクラスのインスタンス
	 * @param itemname         項目名
	 * @param tclazz           エンティティ型
	 * @param mode             画面モード
	 * @param p                Actionパラメータ
	 */
	protected <Presentation, Entity> void s2p_check(final Presentation pr,
	        final Entity entity, final String itemname, final Class<?> tclazz,
	        final int mode, final ActionParameter p) {
		s2p_check(pr, entity, itemname, tclazz, mode, false, p);
	}

	/**
	 * チェック変換.
	 * エンティティArray<code>Integer</code>型の項目を、Presentationパラメータの選択変換型に変換する。
	 *
	 * @param <Presentation>   Presentationクラス
	 * @param <Entity>         Entityクラス
	 * @param pr               変換後Presentationクラスのインスタンス
	 * @param entity           変換元Entityクラスのインスタンス
	 * @param itemname         項目名
	 * @param tclazz           エンティティ型
	 * @param mode             画面モード
	 * @param isSort           ソート変換利用有無
	 * @param p                Actionパラメータ
	 */
	protected <Presentation, Entity> void s2p_check(final Presentation pr,
	        final Entity entity, final String itemname, final Class<?> tclazz,
	        final int mode, final boolean isSort, final ActionParameter p) {
		Class<?> wtclazz = getWrapperClass(tclazz);
		final String getterm = SourceGeneratorUtil.getterMethodAsObject(itemname, wtclazz);
		final String setterm = SourceGeneratorUtil.setterMethod(itemname);
		try {
			Object param = MethodUtils.invokeMethod(entity, getterm, null);
			Object[] params = {param, p};
			Class<?>[] paramtypes = {wtclazz, ActionParameter.class};
			// Here mode 3 uses "_update", unlike s2p_combo, where mode 3 uses "_show". Only array
			// results are set; any other return value is ignored.
			if (mode == 1) {
				final String getter4show = SourceGeneratorUtil.getterMethod(itemname) + "_show";
				Object o = MethodUtils.invokeMethod(this, getter4show, params, paramtypes);
				if (o != null && o.getClass().isArray()) {
					MethodUtils.invokeMethod(pr, setterm, o);
				}
			} else if (mode == 2 || mode == 3) {
				final String getter4update = SourceGeneratorUtil.getterMethod(itemname) + "_update";
				Object o = MethodUtils.invokeMethod(this, getter4update, params, paramtypes);
				if (o != null && o.getClass().isArray()) {
					MethodUtils.invokeMethod(pr, setterm, o);
				}
			}
			if (isSort) {
				String sortable = (String)MethodUtils.invokeMethod(pr, "getSortable", null);
				MethodUtils.invokeMethod(pr, "setSortable", sortable + itemname);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 検索変換.
	 * エンティティArray<code>Integer</code>型の項目を、Presentationパラメータの選択変換型に変換する。
	 *
	 * @param <Presentation>   Presentationクラス
	 * @param <Entity>         Entityクラス
	 * @param pr               変換後Presentationクラスのインスタンス
	 * @param entity           変換元Entityクラスのインスタンス
	 * @param itemname         項目名
	 * @param tclazz           エンティティ型
	 * @param mode             画面モード
	 * @param p                Actionパラメータ
	 */
	protected <Presentation, Entity> void s2p_search(final Presentation pr,
	        final Entity entity, final String itemname, final Class<?> tclazz,
	        final int mode, final ActionParameter p) {
		s2p_search(pr, entity, itemname, tclazz, mode, false, p);
	}

	/**
	 * 検索変換.
	 * エンティティArray<code>Integer</code>型の項目を、Presentationパラメータの選択変換型に変換する。
	 *
	 * @param <Presentation>   Presentationクラス
	 * @param <Entity>         Entityクラス
	 * @param pr               変換後Presentationクラスのインスタンス
	 * @param entity           変換元Entityクラスのインスタンス
	 * @param itemname         項目名
	 * @param tclazz           エンティティ型
	 * @param mode             画面モード
	 * @param isSort           ソート変換利用有無
	 * @param p                Actionパラメータ
	 */
	protected <Presentation, Entity> void s2p_search(final Presentation pr,
	        final Entity entity, final String itemname, final Class<?> tclazz,
	        final int mode, final boolean isSort, final ActionParameter p) {
		Class<?> wtclazz = getWrapperClass(tclazz);
		final String getterm = SourceGeneratorUtil.getterMethodAsObject(itemname, wtclazz);
		final String setterm = SourceGeneratorUtil.setterMethod(itemname);
		try {
			Object param = MethodUtils.invokeMethod(entity, getterm, null);
			Object[] params = {param, p};
			Class<?>[] paramtypes = {wtclazz, ActionParameter.class};
			// All three modes use "_show". Any other mode sets nothing but still appends the sort
			// name.
			if (mode == 1 || mode == 2 || mode == 3) {
				final String getter4show = SourceGeneratorUtil.getterMethod(itemname) + "_show";
				Object o = MethodUtils.invokeMethod(this, getter4show, params, paramtypes);
				if (o != null) {
					MethodUtils.invokeMethod(pr, setterm, o);
				}
			}
			if (isSort) {
				String sortable = (String)MethodUtils.invokeMethod(pr, "getSortable", null);
				MethodUtils.invokeMethod(pr, "setSortable", sortable + itemname);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * コンテナ変換.
	 * エンティティArray型の項目を、PresentationParameterArray型に変換する。
	 *
	 * @param <Presentation>    Presentationクラス
	 * @param <Entity>          Entityクラス
	 * @param <PCont>           変換後Presentationクラスのコンテナクラス
	 * @param <ECont>           変換元Entityクラスのコンテナクラス
	 * @param pr                変換後Presentationクラスのインスタンス
	 * @param entity            変換元Entityクラスのインスタンス
	 * @param itemname          項目名
	 * @param autokey           自動連番キー
	 * @param pContClazz        変換後Presentationクラスのコンテナクラス
	 * @param eContClazz        変換元Entityクラスのコンテナクラス
	 * @param mode              画面モード
	 * @param p                 Actionパラメータ
	 */
	@SuppressWarnings("unchecked")
	protected <Presentation, Entity, PCont, ECont> void s2p_container(final Presentation pr,
	        final Entity entity, final String itemname, final String autokey, final Class<PCont> pContClazz, final Class<ECont> eContClazz,
	        final int mode, final ActionParameter p) {
		// The conversion runs only for a non-empty entity array. For a null or empty array the
		// presentation keeps whatever array it already held.
		final ECont[] cont_ary = (ECont[])getMethod(entity, itemname);
		if (cont_ary != null && cont_ary.length > 0) {
			int size = cont_ary.length;
			PCont[] cont_p_ary = (PCont[])Array.newInstance(pContClazz, size);
			PCont[] o_cont_p_ary = (PCont[])getMethod(pr, itemname);
			for (int i = 0; i < size; i++) {
				PCont cont_p = null;
				// A presentation row already present at the same index is reused rather than
				// rebuilt, so any state it carries survives the per-row conversion. New rows are
				// created only past the end of the current presentation array. Example: 3 entity
				// rows and 2 presentation rows give rows 0 and 1 reused and row 2 new.
				if (o_cont_p_ary != null && o_cont_p_ary.length > i) {
					cont_p = o_cont_p_ary[i];
				} else {
					cont_p = ClassUtils.newInstance(pContClazz);
				}
				// The row is placed in the result before it is converted, so a row whose
				// conversion throws still appears in the output.
				cont_p_ary[i] = cont_p;
				ECont cont = null;
				if (i < cont_ary.length) {
					cont = cont_ary[i];
				} else {
					cont = ClassUtils.newInstance(eContClazz);
					if (autokey != null) {
						try {
							MethodUtils.invokeMethod(cont, SourceGeneratorUtil.setterMethod(autokey), size);
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					}
				}
				// reflect by Method
				try {
					// Calls a method named "s2p_" plus the item name on this helper. Its arguments
					// are, in order, the row index, parent entity, action parameter, mode, parent
					// presentation, entity row and presentation row, so every container item needs
					// a matching method in the subclass. The index and the mode are passed boxed
					// as Integer. A failure here is only printed, and the loop goes on with the
					// next row.
					MethodUtils.invokeMethod(this, "s2p_" + itemname, new Object[] { i, entity, p, mode, pr, cont, cont_p });
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			// The setter is looked up by the array class of pContClazz.
			setMethod(pr, itemname, cont_p_ary.getClass(), cont_p_ary);
		}
	}

	/**
	 * 変換（存在チェック用）.
	 * 引数のコードがエンティティ指定されたコンテナ（ＸＸＡＰＰリンク）上で存在しないコードの場合、
	 * 対象のコードに対応する名称無指定の単一文字列型を返す。
	 * Presentationパラメータの参照項目に存在しないコードが指定されていた時に利用する変換メソッド。
	 * 引数pItemClazzに指定されたPresentationパラメータ単一文字列型を生成して返す。
	 *
	 * @param pItemClazz  生成するJFCPresentationModelitemStorerefIntのクラス
	 * @param code        参照項目に存在しないコード
	 * @param p           Actionパラメータ
	 */
	protected <PItem extends JFCPresentationModelitemStorerefInt, Parameter> PItem s2p_notexists(final Class<PItem> pItemClazz,
			final Integer code, final ActionParameter p) {
		// " (-)" is the default invalid mark passed on to setRcode_Notexists.
		return s2p_notexists(pItemClazz, code, " (-)", p);
	}

	/**
	 * 変換（存在チェック用）.
	 * 引数のコードがエンティティ指定されたコンテナ（ＸＸＡＰＰリンク）上で存在しないコードの場合、
	 * 対象のコードに対応する名称無指定の単一文字列型を返す。
	 * Presentationパラメータの参照項目に存在しないコードが指定されていた時に利用する変換メソッド。
	 * 引数pItemClazzに指定されたPresentationパラメータ単一文字列型を生成して返す。
	 *
	 * @param pItemClazz    生成するJFCPresentationModelitemStorerefIntのクラス
	 * @param code          参照項目に存在しないコード
	 * @param invalidMark   無効文字列
	 * @param p             Actionパラメータ
	 */
	protected <PItem extends JFCPresentationModelitemStorerefInt, Parameter> PItem s2p_notexists(final Class<PItem> pItemClazz,
			final Integer code, final String invalidMark, final ActionParameter p) {
		// A null code returns null and creates no item.
		if (code == null) {
			return null;
		}
		PItem r_code = ClassUtils.newInstance(pItemClazz);
		// The item id is the missing code itself.
		r_code.setId(code);
		setRcode_Notexists(r_code, code.toString(), invalidMark, p);
		return r_code;
	}

	/**
	 * 変換（存在チェック用）.
	 * 引数のコードがエンティティ指定されたコンテナ（ＸＸＡＰＰリンク）上で存在しないコードの場合、
	 * 対象のコードに対応する名称無指定の単一文字列型を返す。
	 * Presentationパラメータの参照項目に存在しないコードが指定されていた時に利用する変換メソッド。
	 * 引数pItemClazzに指定されたPresentationパラメータ単一文字列型を生成して返す。
	 *
	 * @param pItemClazz    生成するJFCPresentationModelitemStorerefStringのクラス
	 * @param code          参照項目に存在しないコード
	 * @param p             Actionパラメータ
	 */
	protected <PItem extends JFCPresentationModelitemStorerefString, Parameter> PItem s2p_notexists(final Class<PItem> pItemClazz,
			final String code, final ActionParameter p) {
		// " (-)" is the default invalid mark, as in the Integer form.
		return s2p_notexists(pItemClazz, code, " (-)", p);
	}

	/**
	 * 変換（存在チェック用）.
	 * 引数のコードがエンティティ指定されたコンテナ（ＸＸＡＰＰリンク）上で存在しないコードの場合、
	 * 対象のコードに対応する名称無指定の単一文字列型を返す。
	 * Presentationパラメータの参照項目に存在しないコードが指定されていた時に利用する変換メソッド。
	 * 引数pItemClazzに指定されたPresentationパラメータ単一文字列型を生成して返す。
	 *
	 * @param pItemClazz    生成するJFCPresentationModelitemStorerefStringのクラス
	 * @param code          参照項目に存在しないコード
	 * @param invalidMark   無効文字列
	 * @param p             Actionパラメータ
	 */
	protected <PItem extends JFCPresentationModelitemStorerefString, Parameter> PItem s2p_notexists(final Class<PItem> pItemClazz,
			final String code, final String invalidMark, final ActionParameter p) {
		// A null code returns null and creates no item.
		if (code == null) {
			return null;
		}
		PItem r_code = ClassUtils.newInstance(pItemClazz);
		r_code.setId(code);
		setRcode_Notexists(r_code, code.toString(), invalidMark, p);
		return r_code;
	}

	/**
	 * 変換（Integer型）.
	 * エンティティ<code>Integer</code>型のコードを、Presentationパラメータの単一型整数制限名称付き文字列型に変換する。
	 *
	 * @param itemname        項目名
	 * @param pItemClazz      単一型整数制限名称付き文字列型クラス
	 * @param code            コード
	 * @param p               Actionパラメータ
	 */
	@SuppressWarnings("unchecked")
	protected <PItem extends JFCPresentationModelitemStorerefInt, Parameter> PItem s2p_show_single(
			final String itemname, final Class<PItem> pItemClazz, final Integer code, final ActionParameter p) {
		// The declared types let the lookup resolve even for a null code. Only the three
		// reflective exceptions are caught, so a result that fails the array cast reaches the
		// caller as an exception.
		Object[] params = {code, p};
		Class<?>[] paramtypes = {Integer.class, ActionParameter.class};
		final String getter4show = SourceGeneratorUtil.getterMethod(itemname) + "_show";
		PItem ret = null;
		PItem[] sref_ary = null;
		try {
			sref_ary = (PItem[])MethodUtils.invokeMethod(this, getter4show, params, paramtypes);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (sref_ary == null) {
			return ret;
		}
		// Returns the first item whose getChoose() is true. It returns null when none is chosen,
		// or when the call failed or returned null.
		for (PItem sref : sref_ary) {
			if (sref.getChoose()) {
				ret = sref;
				break;
			}
		}
		return ret;
	}

	/**
	 * 変換（String型）.
	 * エンティティ<code>String</code>型のコードを、Presentationパラメータの単一型名称付き文字列型に変換する。
	 *
	 * @param itemname      項目名
	 * @param pItemClazz    単一型名称付き文字列型クラス
	 * @param code          コード
	 * @param p             Actionパラメータ
	 */
	@SuppressWarnings("unchecked")
	protected <PItem extends JFCPresentationModelitemStorerefString, Parameter> PItem s2p_show_single(
			final String itemname, final Class<PItem> pItemClazz, final String code, final ActionParameter p) {
		// The same rules as the Integer form apply, with String as the declared code type.
		Object[] params = {code, p};
		Class<?>[] paramtypes = {String.class, ActionParameter.class};
		final String getter4show = SourceGeneratorUtil.getterMethod(itemname) + "_show";
		PItem ret = null;
		PItem[] sref_ary = null;
		try {
			sref_ary = (PItem[])MethodUtils.invokeMethod(this, getter4show, params, paramtypes);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (sref_ary == null) {
			return ret;
		}
		for (PItem sref : sref_ary) {
			if (sref.getChoose()) {
				ret = sref;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * 選択情報名称取得（名称付き型）.
	 * エンティティのキー項目を、指定された選択情報の指定コードに対応する名称を返す。
	 *
	 * @param <Presentation>    Presentationクラス
	 * @param <Entity>          Entityクラス
	 * @param pr                変換後Presentationクラスのインスタンス
	 * @param entity            変換元Entityクラスのインスタンス
	 * @param itemname          項目名
	 * @param tclazz            エンティティ型
	 * @param p                 Actionパラメータ
	 */
	protected <Presentation, Entity> void s2p_refer(final Presentation pr,
	        final Entity entity, final String itemname, final Class<?> tclazz, final ActionParameter p) {
		Class<?> wtclazz = getWrapperClass(tclazz);
		final String getterm = SourceGeneratorUtil.getterMethodAsObject(itemname, wtclazz);
		final String setterm = SourceGeneratorUtil.setterMethod(itemname);
		try {
			Object param = MethodUtils.invokeMethod(entity, getterm, null);
			Object[] params = {param, p};
			Class<?>[] paramtypes = {wtclazz, ActionParameter.class};
			// There is no mode here; "_show" is always used.
			final String getter4show = SourceGeneratorUtil.getterMethod(itemname) + "_show";
			Object o = MethodUtils.invokeMethod(this, getter4show, params, paramtypes);
			// Unlike s2p_combo, a null result clears the presentation item through the method
			// named by clearMethod(itemname), so no earlier value survives.
			if (o != null) {
				MethodUtils.invokeMethod(pr, setterm, o);
			} else {
				final String clearm = SourceGeneratorUtil.clearMethod(itemname);
				MethodUtils.invokeMethod(pr, clearm, null);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

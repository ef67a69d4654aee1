/*
 * Copies each named item from a source presentation object into a result presentation object
 * through reflection. Each method reads the item's value from `pr` with the inherited `getMethod`
 * and takes one or all ids from it. It then calls a method on this object named from the item's
 * getter plus "_show", passing the ids and the action parameter, and stores the returned value in
 * `robj` with `setMethod`. The combo, radio and search methods pick one element: the first with a
 * true choose flag, else the first element. The check methods pass every id as one array, and the
 * container method calls "p2p_" plus the item name once per element. The runtime class must
 * declare every method named this way.
 */
package jp.dravovio.jfc.app;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefBase;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefByte;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefDouble;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefFloat;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefInt;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefLong;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefShort;
import jp.dravovio.util.SourceGeneratorUtil;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * <pre>
 * PService要素コンテナのPresentationデータのうちDaoから取得したデータ構造から、
 * JFCPresentationModelitemStorerefを継承したデータ構造を持つ変換先のPreesentationデータに
 * 変換する操作は、入力チェックのための再構成でも同様の操作が必要になる。
 * 本クラスはp2p(presentationtopresentation)系の変換メソッド群を実装するクラスである。
 * </pre>
 */
@SuppressWarnings("unchecked")
public abstract class PresentationPHelperPart7_p2p<S, P> extends PresentationPHelperPart6_s2p_check<S, P> {

	private static final Logger logger = Logger.getLogger(PresentationPHelperPart7_p2p.class);

	/**
	 * <pre>
	 * "combo"範囲種別処理。
	 * </pre>
	 * @see PresentationPHelperPart8_p2p_containered
	 * @param pr
	 *        原ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param robj
	 *        処理結果ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param itemname
	 *        項目名
	 * @param pItemClazz
	 *        Ｐｒｅｓｅｎｔａｔｉｏｎ構造体のItemクラス
	 * @param p
	 *        ロケール付加アクションパラメータ
	 */
	@SuppressWarnings({"rawtypes", "deprecation"})
	protected <Presentation, PItem extends JFCPresentationModelitemStorerefBase>
	void p2p_combo(Presentation pr, Presentation robj, String itemname, Class<PItem> pItemClazz, ActionParameter p) {
		// The cast assumes the item property is an array of the item type; the array belongs to
		// `pr` and is only read here.
		PItem[] srcobjs_=(PItem[])getMethod(pr,itemname);
		// `isNotEmpty` is false for both null and a zero-length array, so in either case `robj`
		// keeps whatever value the item already had.
		if(ArrayUtils.isNotEmpty(srcobjs_)) {
			// Any reflection failure below is printed and swallowed, so the method returns
			// normally and `robj` may be left without this item.
			try {
				PItem target_=null;
				// The choose flags are scanned only when there are two or more elements; a single
				// element is taken directly whatever its flag.
				if(srcobjs_.length>1) {
					for(PItem srcobj_: srcobjs_) {
						// `getChoose` is called reflectively, so an item class without it throws
						// `NoSuchMethodException` and nothing is set. A null or non-Boolean return
						// counts as not chosen.
						Object isChoose=MethodUtils.invokeMethod(srcobj_,"getChoose",(Object[])null);
						if(isChoose!=null&&isChoose instanceof Boolean) {
							if((Boolean)isChoose) {
								target_=srcobj_;
								break;
							}
						}
					}
				}

				// Example: flags [false, true, true] select the second element because the loop
				// breaks at the first true; flags [false, false] reach this point with null and
				// select element 0.
				if(target_==null) {
					//既定値対応 comboの場合で未指定もしくは１つのみ指定の場合は無条件に最初の1つのみが対象とされる。
					target_=srcobjs_[0];
				}

				// When the selected element's id is null, the "_show" method is not called and
				// `robj` is not changed.
				Object param1_=MethodUtils.invokeMethod(target_,"getId",(Object[])null);
				if(param1_!=null) {
					Object[] params = {param1_,p};
					// The method name is the getter name produced by
					// `SourceGeneratorUtil.getterMethod` with "_show" appended. `MethodUtils`
					// picks a method on this object whose parameters accept (id, action parameter)
					// by their runtime types, so a boxed id can match a primitive parameter.
					String getter_=SourceGeneratorUtil.getterMethod(itemname);
					String getter4show = getter_+"_show";
					PItem sref_ = (PItem) MethodUtils.invokeMethod(this , getter4show , params);
					if(sref_!=null) {
						// The setter is looked up with the runtime class of the returned object,
						// not with `pItemClazz`; a null return leaves `robj` unchanged.
						setMethod(robj, itemname, sref_.getClass(), sref_);
					}
				}

			} catch (NoSuchMethodException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			} catch (IllegalAccessException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			} catch (InvocationTargetException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}
		}

	}

	/**
	 * <pre>
	 * "radio"範囲種別処理。
	 * </pre>
	 * @see PresentationPHelperPart8_p2p_containered
	 * @param pr
	 *        原ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param robj
	 *        編集後ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param itemname
	 *        項目名
	 * @param pItemClazz
	 *        Ｐｒｅｓｅｎｔａｔｉｏｎ構造体のItemクラス
	 * @param p
	 *        ロケール付加アクションパラメータ
	 */
	@SuppressWarnings({"rawtypes", "deprecation"})
	protected <Presentation, PItem extends JFCPresentationModelitemStorerefBase>
	void p2p_radio(Presentation pr, Presentation robj, String itemname, Class<PItem> pItemClazz, ActionParameter p) {

		// Reads the source array and selects one element exactly as the combo method does; only
		// the type of the "_show" result differs.
		PItem[] srcobjs_=(PItem[])getMethod(pr,itemname);
		if(ArrayUtils.isNotEmpty(srcobjs_)) {
			try {
				PItem target_=null;
				if(srcobjs_.length>1) {
					for(PItem srcobj_: srcobjs_) {
						Object isChoose=MethodUtils.invokeMethod(srcobj_,"getChoose",(Object[])null);
						if(isChoose!=null&&isChoose instanceof Boolean) {
							if((Boolean)isChoose) {
								target_=srcobj_;
								break;
							}
						}
					}
				}

				// With no element flagged true, or only one element, element 0 is used.
				if(target_==null) {
					//既定値対応 comboの場合で未指定もしくは１つのみ指定の場合は無条件に最初の1つのみが対象とされる。
					target_=srcobjs_[0];
				}

				Object param1_=MethodUtils.invokeMethod(target_,"getId",(Object[])null);
				if(param1_!=null) {
					Object[] params = {param1_,p};
					String getter_=SourceGeneratorUtil.getterMethod(itemname);
					String getter4show = getter_+"_show";
					// Unlike combo, the "_show" method is expected to return an array, so the
					// single selected id becomes an array-valued property in `robj`; a non-array
					// result fails this cast.
					PItem[] sref_ary=(PItem[])MethodUtils.invokeMethod(this, getter4show, params);
					if(sref_ary!=null) {
						//実引数が配列型であるため、配列のクラスをsetterの引数型とする。
						setMethod(robj, itemname, sref_ary.getClass(), sref_ary);
					}
				}

			} catch (NoSuchMethodException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			} catch (IllegalAccessException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			} catch (InvocationTargetException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}
		}
	}

	/**
	 * <pre>
	 * 全ての開始型範囲種別処理。
	 * </pre>
	 * @see PresentationPHelperPart8_p2p_containered
	 * @param pr
	 *        原ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param robj
	 *        編集後ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param itemname
	 *        項目名
	 * @param pItemClazz
	 *        Ｐｒｅｓｅｎｔａｔｉｏｎ構造体のItemクラス
	 * @param p
	 *        ロケール付加アクションパラメータ
	 */
	@SuppressWarnings({"static-access","deprecation"})
	protected <Presentation, PItem extends JFCPresentationModelitemStorerefByte>
	void p2p_check_byte(Presentation pr, Presentation robj, String itemname, Class<PItem> pItemClazz, ActionParameter p) {
		// Unlike the single-choice methods, every element contributes its id; the choose flag is
		// ignored.
		PItem[] srcobjs_=(PItem[])getMethod(pr, itemname);
		if(ArrayUtils.isNotEmpty(srcobjs_)) {
			// One slot per source element, in source order. Example: ids 1, 5 and 9 give {1, 5,
			// 9}.
			byte[] codes_ = new byte[srcobjs_.length];
			try {
				for(int i=0;i<codes_.length;i++) {
					// `getId` is called directly, typed through the byte-based item class, so no
					// reflection is needed for the ids.
					codes_[i] = srcobjs_[i].getId();
				}
				String getter_=SourceGeneratorUtil.getterMethod(itemname);
				String getter4show = getter_+"_show";
				// The primitive array is passed as one argument inside the `Object[]`, so the
				// "_show" method must accept a `byte[]` followed by the action parameter.
				PItem[] sref_ary = (PItem[]) MethodUtils.invokeMethod(this , getter4show , new Object[] {codes_,p});
				if(sref_ary!=null) {
					// The setter type is the runtime class of the returned array.
					setMethod(robj,itemname,sref_ary.getClass(),sref_ary);
				}

			}catch(NoSuchMethodException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}catch(IllegalAccessException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}catch(InvocationTargetException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}

		}

	}

	/**
	 * <pre>
	 * 全ての開始型範囲種別処理。
	 * </pre>
	 * @see PresentationPHelperPart8_p2p_containered
	 * @param pr
	 *        原ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param robj
	 *        編集後ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param itemname
	 *        項目名
	 * @param pItemClazz
	 *        Ｐｒｅｓｅｎｔａｔｉｏｎ構造体のItemクラス
	 * @param p
	 *        ロケール付加アクションパラメータ
	 */
	@SuppressWarnings({"static-access","deprecation"})
	protected <Presentation, PItem extends JFCPresentationModelitemStorerefShort>
	void p2p_check_short(Presentation pr, Presentation robj, String itemname, Class<PItem> pItemClazz, ActionParameter p) {
		// Same flow as the byte variant, with ids read as shorts.
		PItem[] srcobjs_=(PItem[])getMethod(pr, itemname);
		if(ArrayUtils.isNotEmpty(srcobjs_)) {
			short[] codes_ = new short[srcobjs_.length];
			try {
				for(int i=0;i<codes_.length;i++) {
					codes_[i] = srcobjs_[i].getId();
				}
				String getter_=SourceGeneratorUtil.getterMethod(itemname);
				String getter4show = getter_+"_show";
				// The "_show" method must take a `short[]` as its first parameter to be found.
				PItem[] sref_ary = (PItem[])MethodUtils.invokeMethod(this , getter4show , new Object[] {codes_,p});
				if(sref_ary!=null) {
					setMethod(robj,itemname,sref_ary.getClass(),sref_ary);
				}

			}catch(NoSuchMethodException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}catch(IllegalAccessException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}catch(InvocationTargetException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}

		}

	}

	/**
	 * <pre>
	 * 全ての開始型範囲種別処理。
	 * </pre>
	 * @see PresentationPHelperPart8_p2p_containered
	 * @param pr
	 *        原ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param robj
	 *        編集後ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param itemname
	 *        項目名
	 * @param pItemClazz
	 *        Ｐｒｅｓｅｎｔａｔｉｏｎ構造体のItemクラス
	 * @param p
	 *        ロケール付加アクションパラメータ
	 */
	@SuppressWarnings({"static-access","deprecation"})
	protected <Presentation, PItem extends JFCPresentationModelitemStorerefInt,CType>
	void p2p_check_int(Presentation pr, Presentation robj, String itemname, Class<PItem> pItemClazz, ActionParameter p){
		// Same flow as the byte variant, with ids read as ints.
		PItem[] srcobjs_=(PItem[])getMethod(pr, itemname);
		if(ArrayUtils.isNotEmpty(srcobjs_)) {
			int[] codes_ = new int[srcobjs_.length];
			try {
				for(int i=0;i<codes_.length;i++) {
					codes_[i] = srcobjs_[i].getId();
				}
				String getter_=SourceGeneratorUtil.getterMethod(itemname);
				String getter4show = getter_+"_show";
				// The "_show" method must take an `int[]` as its first parameter to be found.
				PItem[] sref_ary = (PItem[])MethodUtils.invokeMethod(this , getter4show , new Object[] {codes_,p});
				if(sref_ary!=null) {
					setMethod(robj,itemname,sref_ary.getClass(),sref_ary);
				}

			}catch(NoSuchMethodException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}catch(IllegalAccessException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}catch(InvocationTargetException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}

		}
	}

	/**
	 * <pre>
	 * 全ての開始型範囲種別処理。
	 * </pre>
	 * @see PresentationPHelperPart8_p2p_containered
	 * @param pr
	 *        原ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param robj
	 *        編集後ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param itemname
	 *        項目名
	 * @param pItemClazz
	 *        Ｐｒｅｓｅｎｔａｔｉｏｎ構造体のItemクラス
	 * @param p
	 *        ロケール付加アクションパラメータ
	 */
	@SuppressWarnings({"static-access","deprecation"})
	protected <Presentation, PItem extends JFCPresentationModelitemStorerefLong>
	void p2p_check_long(Presentation pr, Presentation robj, String itemname, Class<PItem> pItemClazz, ActionParameter p) {
		// Same flow as the byte variant, with ids read as longs.
		PItem[] srcobjs_=(PItem[])getMethod(pr, itemname);
		if(ArrayUtils.isNotEmpty(srcobjs_)) {
			long[] codes_ = new long[srcobjs_.length];
			try {
				for(int i=0;i<codes_.length;i++) {
					codes_[i] = srcobjs_[i].getId();
				}
				String getter_=SourceGeneratorUtil.getterMethod(itemname);
				String getter4show = getter_+"_show";
				// The "_show" method must take a `long[]` as its first parameter to be found.
				PItem[] sref_ary = (PItem[])MethodUtils.invokeMethod(this , getter4show , new Object[] {codes_,p});
				if(sref_ary!=null) {
					setMethod(robj,itemname,sref_ary.getClass(),sref_ary);
				}

			}catch(NoSuchMethodException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}catch(IllegalAccessException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}catch(InvocationTargetException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}

		}

	}

	/**
	 * <pre>
	 * 全ての開始型範囲種別処理。
	 * </pre>
	 * @see PresentationPHelperPart8_p2p_containered
	 * @param pr
	 *        原ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param robj
	 *        編集後ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param itemname
	 *        項目名
	 * @param pItemClazz
	 *        Ｐｒｅｓｅｎｔａｔｉｏｎ構造体のItemクラス
	 * @param p
	 *        ロケール付加アクションパラメータ
	 */
	@SuppressWarnings({"static-access","deprecation"})
	protected <Presentation, PItem extends JFCPresentationModelitemStorerefFloat>
	void p2p_check_float(Presentation pr, Presentation robj, String itemname, Class<PItem> pItemClazz, ActionParameter p) {
		// Same flow as the byte variant, with ids read as floats.
		PItem[] srcobjs_=(PItem[])getMethod(pr, itemname);
		if(ArrayUtils.isNotEmpty(srcobjs_)) {
			float[] codes_ = new float[srcobjs_.length];
			try {
				for(int i=0;i<codes_.length;i++) {
					codes_[i] = srcobjs_[i].getId();
				}
				String getter_=SourceGeneratorUtil.getterMethod(itemname);
				String getter4show = getter_+"_show";
				// The "_show" method must take a `float[]` as its first parameter to be found.
				PItem[] sref_ary = (PItem[])MethodUtils.invokeMethod(this , getter4show , new Object[] {codes_,p});
				if(sref_ary!=null) {
					setMethod(robj,itemname,sref_ary.getClass(),sref_ary);
				}

			}catch(NoSuchMethodException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}catch(IllegalAccessException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}catch(InvocationTargetException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}

		}

	}

	/**
	 * <pre>
	 * 全ての開始型範囲種別処理。
	 * </pre>
	 * @see PresentationPHelperPart8_p2p_containered
	 * @param pr
	 *        原ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param robj
	 *        編集後ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param itemname
	 *        項目名
	 * @param pItemClazz
	 *        Ｐｒｅｓｅｎｔａｔｉｏｎ構造体のItemクラス
	 * @param p
	 *        ロケール付加アクションパラメータ
	 */
	@SuppressWarnings({"static-access","deprecation"})
	protected <Presentation, PItem extends JFCPresentationModelitemStorerefDouble>
	void p2p_check_double(Presentation pr, Presentation robj, String itemname, Class<PItem> pItemClazz, ActionParameter p) {
		// Same flow as the byte variant, with ids read as doubles.
		PItem[] srcobjs_=(PItem[])getMethod(pr, itemname);
		if(ArrayUtils.isNotEmpty(srcobjs_)) {
			double[] codes_ = new double[srcobjs_.length];
			try {
				for(int i=0;i<codes_.length;i++) {
					codes_[i] = srcobjs_[i].getId();
				}
				String getter_=SourceGeneratorUtil.getterMethod(itemname);
				String getter4show = getter_+"_show";
				// The "_show" method must take a `double[]` as its first parameter to be found.
				PItem[] sref_ary = (PItem[])MethodUtils.invokeMethod(this , getter4show , new Object[] {codes_,p});
				if(sref_ary!=null) {
					setMethod(robj,itemname,sref_ary.getClass(),sref_ary);
				}

			}catch(NoSuchMethodException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}catch(IllegalAccessException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}catch(InvocationTargetException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}

		}

	}

	/**
	 * <pre>
	 * 全ての開始型範囲種別処理。
	 * </pre>
	 * @see PresentationPHelperPart8_p2p_containered
	 * @param pr
	 *        原ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param robj
	 *        編集後ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param itemname
	 *        項目名
	 * @param pItemClazz
	 *        Ｐｒｅｓｅｎｔａｔｉｏｎ構造体のItemクラス
	 * @param cType
	 *        範囲種別機能で使用されるキー型
	 * @param p
	 *        ロケール付加アクションパラメータ
	 */
	@SuppressWarnings({"static-access","deprecation"})
	protected <Presentation, PItem extends JFCPresentationModelitemStorerefBase,CType>
	void p2p_check(Presentation pr, Presentation robj, String itemname, Class<PItem> pItemClazz
			, Class<CType> cType, ActionParameter p) {

		// General form of the check methods for id types that are not handled by a dedicated
		// primitive variant.
		PItem[] srcobjs_=(PItem[])getMethod(pr, itemname);
		if(ArrayUtils.isNotEmpty(srcobjs_)) {
			// The array is created with component type `cType`, so its runtime class is `cType[]`.
			// `MethodUtils` matches the "_show" parameter against that class, which a plain
			// `Object[]` would not match.
			CType[] codes_=(CType[])Array.newInstance(cType, srcobjs_.length) ;
			try {
				for(int i=0;i<codes_.length;i++) {
					// Ids come from a reflective `getId`; each must be an instance of `cType` to
					// be stored in this array.
					codes_[i]=(CType)MethodUtils.invokeMethod(srcobjs_[i],"getId",(Object[])null);
				}
				String getter_=SourceGeneratorUtil.getterMethod(itemname);
				String getter4show=getter_+"_show";
				// The typed id array and the action parameter form the two arguments; the result
				// is expected to be an item array.
				PItem[] sref_ary = (PItem[]) MethodUtils.invokeMethod(this , getter4show , new Object[] {codes_,p});
				if(sref_ary!=null) {
					setMethod(robj,itemname,sref_ary.getClass(),sref_ary);
				}

			}catch(NoSuchMethodException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}catch(IllegalAccessException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}catch(InvocationTargetException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}

		}

	}

	/**
	 * <pre>
	 * 先頭終端型の範囲種別処理。
	 * 対象となっている先頭終端型は、
	 * 現状のＪＦＣ環境では”search”の範囲種別しかないので
	 * searchTemplate的な存在化となる。
	 * shared系の各拡張変数は特に使用されず、原ＰＲｅｓｅｎｔａｔｉｏｎデータの
	 * 先頭要素("0","from")が処理対象になる。
	 * </pre>
	 * @see PresentationPHelperPart8_p2p_containered
	 * @param pr
	 *        原ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param robj
	 *        編集後ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param itemname
	 *        項目名
	 * @param pItemClazz
	 *        Ｐｒｅｓｅｎｔａｔｉｏｎ構造体のItemクラス
	 * @param p
	 *        ロケール付加アクションパラメータ
	 */
	@SuppressWarnings({"rawtypes","deprecation"})
	protected <Presentation, PItem extends JFCPresentationModelitemStorerefBase>
	void p2p_search(Presentation pr, Presentation robj, String itemname, Class<PItem> pItemClazz, ActionParameter p) {

		//データ構造としてSref[]で定義されているがsearchとしてはfrom&toとして取り扱う。
		//ここで仕様限界に抵触。searchはfrom側のみを処理の対象とする。
		PItem[] srcobjs_=(PItem[])getMethod(pr, itemname);

		// Empty or null source arrays leave `robj` unchanged. Otherwise the selection matches
		// combo: the first element flagged true is used, and element 0 is used when there is one
		// element or none is flagged.
		if(ArrayUtils.isNotEmpty(srcobjs_)) {

			try {
				PItem target_=null;
				if(srcobjs_.length>1) {
					for(PItem srcobj_: srcobjs_) {
						Object isChoose=MethodUtils.invokeMethod(srcobj_,"getChoose",(Object[])null);
						if(isChoose!=null&&isChoose instanceof Boolean) {
							if((Boolean)isChoose) {
								target_=srcobj_;
								break;
							}
						}
					}
				}

				// Element 0 is the "from" side of a search pair, so the "to" side is used only if
				// it alone is flagged true.
				if(target_==null) {
					//既定値対応 comboの場合で未指定もしくは１つのみ指定の場合は無条件に最初の1つのみが対象とされる。
					target_=srcobjs_[0];
				}

				// Only the selected element's id goes to the "_show" method, and the single result
				// is stored as is.
				Object param1_=MethodUtils.invokeMethod(target_,"getId",(Object[])null);
				if(param1_!=null) {
					Object[] params = {param1_,p};
					String getter_=SourceGeneratorUtil.getterMethod(itemname);
					String getter4show = getter_+"_show";
					PItem sref_ = (PItem) MethodUtils.invokeMethod(this , getter4show , params);
					if(sref_!=null) {
						setMethod(robj, itemname, sref_.getClass(), sref_);
					}
				}

			} catch (NoSuchMethodException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			} catch (IllegalAccessException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			} catch (InvocationTargetException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			}
		}


	}


	/**
	 * <pre>
	 * Presentation構造化ルート範囲種別構造配下に存在する構造化範囲種別処理。
	 * 要は"container"範囲種別の処理となる。
	 * このメソッドは種別が"container"である各要素に対する再帰呼出しは行わない(内部に再帰呼出しロジックはない)。
	 * 
	 * 再帰呼出しは起点となるｐ２ｐ系メソッドまたはs２ｐ系メソッドの次コンテナ要素再帰呼出しのタイミングで発生する。
	 * これら各メソッドの主な役割はデータの編集・加工であり、そのメインとなる編集対象が範囲種別型の各要素となっている。
	 * </pre>
	 * @see PresentationPHelperPart8_p2p_containered
	 * @param pr
	 *        原ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param robj
	 *        編集後ＰＲｅｓｅｎｔａｔｉｏｎ構造体
	 * @param itemname
	 *        項目名
	 * @param pItemClazz
	 *        Ｐｒｅｓｅｎｔａｔｉｏｎ構造体のItemクラス
	 * @param p
	 *        ロケール付加アクションパラメータ
	 */
	@SuppressWarnings({"rawtypes","deprecation"})
	protected <Presentation, PItem>
	void p2p_container(Presentation pr,Presentation robj, String itemname, Class<PItem> pItemClazz, ActionParameter p) {
		// The item type is unbounded here because container elements are structures, not reference
		// items with ids.
		PItem[] cont_ary=(PItem[])getMethod(pr, itemname);
		if(ArrayUtils.isNotEmpty(cont_ary)) {
			try {
				//対象構造化範囲種別結果返却用リスト
				List<PItem> list_ =new ArrayList<PItem>();
				//containerとして配置された構造の場合次の配下に複数の構造オブジェクトが配置される場合がある
				for(PItem cont_p: cont_ary) {
					// Each element is passed together with the whole source object and the action
					// parameter, so the called method can read other items of `pr`.
					Object[] params= {pr,cont_p,p};
					//項目名に"p2p_"を付けた名前のメソッドを呼び出す。
					String getter = "p2p_"+itemname;
					// The called method is named "p2p_" plus the raw item name, with no getter
					// conversion. Results keep source order, and a null return is added as a null
					// entry.
					list_.add((PItem)MethodUtils.invokeMethod(this, getter, params));
				}
				// The array is created with `pItemClazz` as its component type and exactly the
				// list's size, so `toArray` fills it in place. Its runtime class gives the setter
				// type; for example, three elements give a three-slot array.
				PItem[] resultArray_ = list_.toArray(
						(PItem[])(Array.newInstance(pItemClazz, list_.size())));
				//container系要素直下構造によっては複数の同種別要素が展開される構造になる。
				setMethod(robj, itemname, resultArray_.getClass(), resultArray_);

			} catch (NoSuchMethodException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			// Unlike the other methods, a reflection failure here is rethrown as an
			// `IllegalStateException` wrapping the cause, so the caller's conversion stops instead
			// of continuing without this item.
			throw new IllegalStateException(e);
			} catch (IllegalAccessException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			// Same handling: the access failure propagates as an `IllegalStateException` with the
			// original as its cause.
			throw new IllegalStateException(e);
			} catch (InvocationTargetException e) {
				//実処理では未到達の想定
			e.printStackTrace();
			// An exception thrown inside the "p2p_" method arrives wrapped in
			// `InvocationTargetException` and is rethrown wrapped again.
			throw new IllegalStateException(e);
			}
		}


	}

}

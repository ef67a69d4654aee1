/*
 * Builds arrays of checkbox items for screens from code master data, sorted by an optional
 * comparator. The show and update methods first look for a cached code list: from the cache
 * manager unless the cache id ends in "_local", otherwise from the request's appMap. Only when no
 * list is found do they query the entity service inside a transaction template taken from the
 * Spring context. The query result is copied into cache items and stored in appMap under a key
 * built from the cache item class and the cache id, so a later call with the same key reads it
 * instead of querying. Bound codes mark matching items as chosen, and codes that match no item are
 * resolved by reflectively calling a method on this object whose name comes from
 * getNotexistsMethodName. check_all_tran has no cache and no selection, and lets a supplied
 * processor fill the result map.
 */
package jp.dravovio.jfc.app;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.dao.CriteriaConverter;
import jp.dravovio.jfc.dao.DataBindingContext;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefBase;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefInt;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefString;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.util.ClassUtils;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * PresentationModelのListなどconvert処理を行うためのHelperの第6部 CHECK用(トランザクション管理付)
 *
 */
public abstract class PresentationPHelperPart6_s2p_check_tran<S, P> extends
		PresentationPHelperPart6_s2p_check<S, P> {

	// Logger
	private static final Logger logger = LogManager
			.getLogger(PresentationPHelperPart6_s2p_check_tran.class);

	/**
	 * マスタからコードを取得し選択済みのチェックボックスか否かを展開するメソッドです。
	 * @param pItemClazzName PModelの項目クラス名(String型)
	 * @param pItemClazz PModelのチェックボックスの項目クラス
	 * @param modelClazz コードを取得するためのモデルクラスを指定します。
	 * @param rModelClazz RModel型クラスのリレーション
	 * @param entityServiceBeanName モデルに対応しDBアクセスを行なったり永続インスタンス操作を行うためのServiceを生成しているSpringのBean名
	 * @param criteriaConverterBeanName DBアクセスを行うためのCriteria条件を生成しているSpringのBean名
	 * @param codes 画面の入力項目にバインドされたコード
	 * @param targetItem4refmodel コードを選択肢にする場合のモデルのリレーション設定
	 * @param rCodeIdContentProcessor モデルからPModelのContentを取得する抽象クラスを指定してください。
	 * @param rCodeValidProcessor モデルからPModelの無効/有効フラグを取得する抽象クラスを指定してください。
	 * @param rCodePriorityProcessor モデルからPModelの並び順を取得する抽象クラスを指定してください。
	 * @param cacheItemClazz コードキャッシュ用モデルの項目クラス
	 * @param cacheModelId コードキャッシュを識別するためのキャッシュモデル固有のID
	 * @param p Actionなどから渡されるパラメータ
	 */
	@SuppressWarnings({ "unchecked" })
	public <PItem extends JFCPresentationModelitemStorerefString, CacheItem extends JFCPresentationModelitemStorerefString, Model, RModel extends ContainerBase<RModel>> PItem[] check_show_tran(
			String pItemClazzName, final Class<PItem> pItemClazz,
			final Class<Model> modelClazz, final Class<RModel> rModelClazz,
			final String entityServiceBeanName,
			final String criteriaConverterBeanName,
			final String[] codes, final String[] targetItem4refmodel,
			final PresentationPHelperPart4_s2p_combo.RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor,
			final PresentationPHelperPart4_s2p_combo.RCodeValidProcessor<PItem, RModel> rCodeValidProcessor,
			final PresentationPHelperPart4_s2p_combo.RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor,
			final java.util.Comparator<PItem> comparator,
			Class<CacheItem> cacheItemClazz,
			String cacheModelId,
			final ActionParameter p) {

		// With no bound codes there is nothing to show, so an empty array of the item class is
		// returned before any cache or database access. The update variants have no such early
		// return.
		if (codes == null || codes.length == 0) {
			return (PItem[]) Array.newInstance(pItemClazz, 0);
		}

		PItem r_code = null;
		// キャッシュマネージャを取得
		CacheManagerBase cman = getCacheManager(p);
		List<CacheItem> cachelist = null;
		// A cacheModelId ending in "_local", such as "dept_local", skips the cache manager, so
		// only the appMap entry is consulted. cacheModelId must be non-null whenever a cache
		// manager exists, because endsWith is called on it.
		if (cman != null && !cacheModelId.endsWith("_local")) {
			// 更新用のキャッシュを取得
			cachelist = (List<CacheItem>) cman.getUpdateChoiceObj(cacheItemClazz.getName());
		}
		// Reached when there is no cache manager, the id is local, or the manager held nothing for
		// this class name. The key joins the prefix, the class name and the id. For example, cache
		// item class a.b.Item with id "dept" gives "_jfc_local_cached_a.b.Item_dept", the same key
		// the query branch writes below.
		if (cachelist == null) {
			// ローカルのキャッシュを取得
			cachelist = (List<CacheItem>) p.appMap.get("_jfc_local_cached_" + cacheItemClazz.getName() + "_" + cacheModelId);
		}

		// An empty cached list counts as absent and falls through to the database query, as a null
		// one does.
		if (cachelist != null && cachelist.size() > 0) {

			int size = cachelist.size();

			// LinkedHashMap keeps first-seen order, so without a comparator the result follows the
			// cached list order. Keying by id means a later item with an id already present is
			// ignored.
			Map<String, PItem> hashMap = new LinkedHashMap<String, PItem>();

			for (int i = 0; i < size; i++) {
				CacheItem cache_code = cachelist.get(i);
				// Each cached entry is copied into a fresh item of the requested class. Only id,
				// noId, priority, content and label are carried over, so the invalid and choose
				// flags start with whatever value a newly created item has.
				r_code = ClassUtils.newInstance(pItemClazz);
				r_code.setId(cache_code.getId());
				r_code.setNoId(cache_code.getNoId());
				r_code.setPriority(cache_code.getPriority());
				r_code.setContent(cache_code.getContent());
				r_code.setLabel(cache_code.getLabel());
				if (codes != null) {
					// Every code equal to the id marks the item chosen. The loop does not stop at
					// the first match, which has no extra effect here because the flag is only
					// ever set to true.
					for (int j = 0; j < codes.length; j++) {
						if (r_code.getId().equals(codes[j])) {
							r_code.setChoose(true);
						}
					}
				}

				// chooseしたものだけを表示する
				if (!hashMap.containsKey(r_code.getId()) &&
						// 無効を表示しない場合の処理
						!r_code.getInvalid() &&
						// 選択されたものだけにする場合の処理
						r_code.getChoose()) {
					// Only chosen, non-invalid items enter the map. With codes {"A","C"} and
					// cached ids A, B and C, the map holds A and C and leaves B out.
					hashMap.put(r_code.getId(), r_code);
				}
			}

			// 存在しないコードがあれば再度取得
			if (codes != null) {
				// A code with no key after the first pass is handed to the not-exists handler.
				// This happens when the code was absent from the cache or when its item was
				// invalid.
				for (int j = 0; j < codes.length; j++) {
					if (!hashMap.keySet().contains(codes[j])) {
						// コードの存在がなかったときの処理。このメソッドがオーバーライドされていること。
						// 存在しない旨の処理を行う。共通処理。
						r_code = null;
						try {
							// MethodUtils.invokeMethod finds a method on this object whose name
							// comes from getNotexistsMethodName and whose parameter types are
							// compatible with (String, ActionParameter), then calls it. The result
							// is cast to the item type, so that method must return an item of this
							// class or null.
							r_code = (PItem) org.apache.commons.beanutils.MethodUtils.invokeMethod(this,
									getNotexistsMethodName(pItemClazzName),
									new Object[] { codes[j], p },
									new Class[] { String.class, ActionParameter.class });
						} catch (NoSuchMethodException e) {
							// A reflective failure, including a subclass with no such method, is
							// logged and leaves r_code null. The code is then left out of the
							// result instead of failing the whole call.
							logger.warn("NoSuchMethodException", e.getMessage());
							logger.debug("NoSuchMethodException", e);
						} catch (IllegalAccessException e) {
							logger.warn("IllegalAccessException", e.getMessage());
							logger.debug("IllegalAccessException", e);
						} catch (InvocationTargetException e) {
							logger.warn("InvocationTargetException", e.getMessage());
							logger.debug("InvocationTargetException", e);
						}

						if (r_code != null) {
							// The fallback item is stored under its own id, which may differ from
							// the requested code. When it differs, a repeated code in the input
							// calls the handler again.
							hashMap.put(r_code.getId(), r_code);
						}
					}
				}
			}

			List<PItem> list = new ArrayList<PItem>(hashMap.values());

			if (comparator != null) {
				// Sorting happens after all entries are collected, so fallback items are placed by
				// the comparator. Without a comparator they follow the cached items in insertion
				// order.
				Collections.sort(list, comparator);
			}
			// Array.newInstance creates an array whose runtime type is the item class, which a
			// generic PItem[] cannot be created as directly, so callers receive a properly typed
			// array.
			return list.toArray((PItem[]) Array.newInstance(pItemClazz, list
					.size()));

		} else {
			// Reached when no usable cache exists. The query and conversion run inside the
			// callback given to the TransactionTemplate bean registered under this name. A runtime
			// exception thrown before the inner try, for example from a bean lookup or from find,
			// leaves execute and reaches the caller.
			TransactionTemplate transactionTemplate = p.appctx.getBean("RequiredReadonlyTransactionTemplate", TransactionTemplate.class);
			PItem[] pitems = transactionTemplate.execute(new TransactionCallback<PItem[]>() {
				public PItem[] doInTransaction(TransactionStatus status) {
					// The service bean is looked up on every call and cast to a String-keyed
					// entity service for RModel. A bean that is not a JFCEntityService fails this
					// cast.
					JFCEntityService<RModel, String> service =
						(JFCEntityService<RModel, String>) p.appctx.getBean(entityServiceBeanName);

					DataBindingContext context = null;
					// A DataBindingContext is built only when relation items are named. It takes
					// those names as its target item set, has lazy fetching turned on, and is
					// passed to find; otherwise the plain find is used.
					if(ArrayUtils.isNotEmpty(targetItem4refmodel)) {
						context = new DataBindingContext();
						context.setTargetItemSet(new HashSet<String>(Arrays.asList(targetItem4refmodel)));
						// 遅延フェッチ
						context.setLazyFetch(true);
					}

					CriteriaConverter<?> criteriaConverter = null;
					// A missing converter bean is not an error: a CriteriaConverter built for
					// rModelClazz is used instead. In both cases defaultCriteria supplies the
					// query.
					try{
						criteriaConverter = (CriteriaConverter<?>) p.appctx.getBean(criteriaConverterBeanName);
					} catch(NoSuchBeanDefinitionException e) {
						criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
					}

					DetachedCriteria criteria = criteriaConverter.defaultCriteria();

					// ModelからQueryを実行して結果を取得
					List<RModel> _rlist = null;
					if(context != null) {
						_rlist = service.find(criteria, context);
					} else {
						_rlist = service.find(criteria);
					}

					// A null result gives an empty array. An empty list goes through the loop
					// below and also gives an empty array, unless the not-exists handler supplies
					// items.
					if (_rlist == null) {
						// データがない場合の処理
						return (PItem[]) Array.newInstance(pItemClazz, 0);
					}
					PItem r_code = null;
					// Any exception from here on, including one from a processor or from creating
					// an item, is logged and turned into an empty array. In that case the appMap
					// cache is not written.
					try {
						int size = _rlist.size();

						Map<String, PItem> hashMap = new LinkedHashMap<String, PItem>();
						List<CacheItem> cachelist = new ArrayList<CacheItem>(size);

						HashSet<String> chooseset = new HashSet<String>();

						for (final RModel _rmodel : _rlist) {
								// The id/content processor is always called. The validity and
								// priority processors are optional and are skipped when null.
								r_code = ClassUtils.newInstance(pItemClazz);
								// PModelにセット
								rCodeIdContentProcessor.process(r_code, _rmodel);
								// PModelの無効/有効フラグをセット
								if (rCodeValidProcessor != null) {
									rCodeValidProcessor.process(r_code, _rmodel);
								}
								// PModelの並び順をセット
								if (rCodePriorityProcessor != null) {
									rCodePriorityProcessor.process(r_code, _rmodel);
								}

								// Every queried row, chosen or not, is mirrored into a cache item,
								// so the stored list can serve later calls with any set of codes.
								CacheItem cache_code = ClassUtils.newInstance(cacheItemClazz);
								cache_code.setId(r_code.getId());
								cache_code.setNoId(r_code.getNoId());
								cache_code.setPriority(r_code.getPriority());
								cache_code.setContent(r_code.getContent());
								cache_code.setLabel(r_code.getLabel());
								cachelist.add(cache_code);

								if (codes != null) {
									// The inner loop stops at the first equal code.
									for (int j = 0; j < codes.length; j++) {
										if (r_code.getId().equals(codes[j])) {
											r_code.setChoose(true);
											chooseset.add(codes[j]);
											break;
										}
									}
								}

								// chooseしたものだけを表示する
								if (r_code.getChoose() &&
										!hashMap.keySet().contains(r_code.getId())
								) {
									// Unlike the cache branch, this check ignores the invalid
									// flag. A chosen row enters the map even if
									// rCodeValidProcessor marked it invalid.
									hashMap.put(r_code.getId(), r_code);
								}
						}

						// 再表示の場合に再度読みこまないようにappMapにセットしておく
						p.appMap.put("_jfc_local_cached_" + cacheItemClazz.getName() + "_" + cacheModelId, cachelist);

						// 存在しないコードがあれば再度取得
						if (codes != null) {
							// The cache is written before this missing-code pass, so it holds only
							// rows from the query and never fallback items.
							for (int j = 0; j < codes.length; j++) {
								// A code whose entry is absent, or is present but not chosen, goes
								// to the not-exists handler. Since only chosen rows were stored,
								// absent means no queried row had that id.
								r_code = hashMap.get(codes[j]);
								if (r_code == null  || !r_code.getChoose()) {
									// コードの存在がなかったときの処理。このメソッドがオーバーライドされていること。
									// 存在しない旨の処理を行う。共通処理。
									try {
										// Inside the anonymous callback, plain this would refer to
										// the callback, so the outer helper instance is named
										// explicitly to find the handler method.
										r_code = (PItem) org.apache.commons.beanutils.MethodUtils.invokeMethod(PresentationPHelperPart6_s2p_check_tran.this,
														getNotexistsMethodName(pItemClazzName),
														new Object[] { codes[j], p },
														new Class[] { String.class, ActionParameter.class });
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

									if (r_code != null) {
										// The fallback is stored under the requested code itself,
										// whatever id the item carries. If that item is not marked
										// chosen, a repeated code calls the handler again and
										// replaces the earlier entry.
										hashMap.put(codes[j], r_code);
									}
								}
							}
						}

						List<PItem> list = new ArrayList<PItem>(hashMap.values());

						if (comparator != null) {
							Collections.sort(list, comparator);
						}

						// The sorted array is the callback's return value, and execute hands it
						// back as pitems.
						return list.toArray((PItem[]) Array.newInstance(pItemClazz, list.size()));

					} catch (Exception e) {
						logger.warn("_list access failed," + e.getMessage());
						logger.debug("_list access failed.", e);
						// The exception is not rethrown, so execute completes normally and this
						// exception does not mark the transaction for rollback.
						return (PItem[]) Array.newInstance(pItemClazz, 0);
					}
			   }
			});

			return pitems;
		}
	}

	/**
	 * マスタからコードを取得し選択済みのチェックボックスか否かを展開するメソッドです。
	 * @param pItemClazzName PModelの項目クラス名(String型)
	 * @param pItemClazz PModelのチェックボックスの項目クラス
	 * @param modelClazz コードを取得するためのモデルクラスを指定します。
	 * @param rModelClazz RModel型クラスのリレーション
	 * @param entityServiceBeanName モデルに対応しDBアクセスを行なったり永続インスタンス操作を行うためのServiceを生成しているSpringのBean名
	 * @param criteriaConverterBeanName DBアクセスを行うためのCriteria条件を生成しているSpringのBean名
	 * @param codes 画面の入力項目にバインドされたコード
	 * @param targetItem4refmodel コードを選択肢にする場合のモデルのリレーション設定
	 * @param rCodeIdContentProcessor モデルからPModelのContentを取得する抽象クラスを指定してください。
	 * @param rCodeValidProcessor モデルからPModelの無効/有効フラグを取得する抽象クラスを指定してください。
	 * @param rCodePriorityProcessor モデルからPModelの並び順を取得する抽象クラスを指定してください。
	 * @param cacheItemClazz コードキャッシュ用モデルの項目クラス
	 * @param cacheModelId コードキャッシュを識別するためのキャッシュモデル固有のID
	 * @param p Actionなどから渡されるパラメータ
	 */
	@SuppressWarnings({ "unchecked" })
	public <PItem extends JFCPresentationModelitemStorerefInt, CacheItem extends JFCPresentationModelitemStorerefInt, Model, RModel extends ContainerBase<RModel>> PItem[] check_show_tran(
			String pItemClazzName, final Class<PItem> pItemClazz,
			final Class<Model> modelClazz, final Class<RModel> rModelClazz,
			final String entityServiceBeanName,
			final String criteriaConverterBeanName,
			final int[] codes, final String[] targetItem4refmodel,
			final PresentationPHelperPart4_s2p_combo.RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor,
			final PresentationPHelperPart4_s2p_combo.RCodeValidProcessor<PItem, RModel> rCodeValidProcessor,
			final PresentationPHelperPart4_s2p_combo.RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor,
			final java.util.Comparator<PItem> comparator,
			Class<CacheItem> cacheItemClazz,
			final String cacheModelId,
			final ActionParameter p) {

		// Same flow as the String-code variant, but ids are int values compared with == and boxed
		// to Integer keys in the maps.
		if (codes == null || codes.length == 0) {
			return (PItem[]) Array.newInstance(pItemClazz, 0);
		}

		PItem r_code = null;
		// キャッシュマネージャを取得
		CacheManagerBase cman = getCacheManager(p);
		List<CacheItem> cachelist = null;
		if (cman != null && !cacheModelId.endsWith("_local")) {
			// 更新用のキャッシュを取得
			cachelist = (List<CacheItem>) cman.getUpdateChoiceObj(cacheItemClazz.getName());
		}
		if (cachelist == null) {
			// ローカルのキャッシュを取得
			cachelist = (List<CacheItem>) p.appMap.get("_jfc_local_cached_" + cacheItemClazz.getName() + "_" + cacheModelId);
		}

		if (cachelist != null && cachelist.size() > 0) {

			// Keys are Integer. An int code passed to containsKey or get is autoboxed, so code 5
			// finds an entry stored under id 5.
			Map<Integer, PItem> hashMap = new LinkedHashMap<Integer, PItem>();

			int size = cachelist.size();

			for (int i = 0; i < size; i++) {
				CacheItem cache_code = cachelist.get(i);

				r_code = ClassUtils.newInstance(pItemClazz);
				r_code.setId(cache_code.getId());
				r_code.setNoId(cache_code.getNoId());
				r_code.setPriority(cache_code.getPriority());
				r_code.setContent(cache_code.getContent());
				r_code.setLabel(cache_code.getLabel());
				if (codes != null) {
					for (int j = 0; j < codes.length; j++) {
						// The comparison is numeric, so codes {3, 7} choose the cached items with
						// ids 3 and 7, whatever their order in either list.
						if (r_code.getId() == codes[j]) {
							r_code.setChoose(true);
						}
					}
				}

				// chooseしたものだけを表示する
				if (!hashMap.containsKey(r_code.getId()) &&
						// 無効を表示しない場合の処理
						!r_code.getInvalid() &&
						// 選択されたものだけにする場合の処理
						r_code.getChoose()) {
					// Invalid items are dropped even when chosen, which sends their codes to the
					// fallback pass below.
					hashMap.put(r_code.getId(), r_code);
				}
			}

			// 存在しないコードがあれば再度取得
			if (codes != null) {
				for (int j = 0; j < codes.length; j++) {
					if (!hashMap.keySet().contains(codes[j])) {
						// コードの存在がなかったときの処理。このメソッドがオーバーライドされていること。
						// 存在しない旨の処理を行う。共通処理。
						r_code = null;
						try {
							// The code is boxed before the call, and the method is looked up by
							// (Integer, ActionParameter). The handler for int codes must therefore
							// accept an Integer, not a String.
							r_code = (PItem) org.apache.commons.beanutils.MethodUtils.invokeMethod(this,
											getNotexistsMethodName(pItemClazzName),
											new Object[] { new Integer(codes[j]), p },
											new Class[] { Integer.class, ActionParameter.class });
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

						if (r_code != null) {
							hashMap.put(r_code.getId(), r_code);
						}
					}
				}
			}

			List<PItem> list = new ArrayList<PItem>(hashMap.values());

			if (comparator != null) {
				Collections.sort(list, comparator);
			}
			return list.toArray((PItem[]) Array.newInstance(pItemClazz, list.size()));

		} else {

			// No cache entry was found, so the rows are queried inside the transaction template
			// and used to build both the result and the list to cache.
			TransactionTemplate transactionTemplate = p.appctx.getBean("RequiredReadonlyTransactionTemplate", TransactionTemplate.class);
			PItem[] pitems = transactionTemplate.execute(new TransactionCallback<PItem[]>() {
				public PItem[] doInTransaction(TransactionStatus status) {
					// The service is cast to an Integer-keyed entity service, matching the int ids
					// of this variant.
					JFCEntityService<RModel, Integer> service =
						(JFCEntityService<RModel, Integer>) p.appctx.getBean(entityServiceBeanName);

					DataBindingContext context = null;
					if(ArrayUtils.isNotEmpty(targetItem4refmodel)) {
						context = new DataBindingContext();
						// 遅延フェッチ
						context.setLazyFetch(true);
						context.setTargetItemSet(new HashSet<String>(Arrays.asList(targetItem4refmodel)));
					}

					CriteriaConverter<?> criteriaConverter = null;
					try{
						criteriaConverter = (CriteriaConverter<?>) p.appctx.getBean(criteriaConverterBeanName);
					} catch(NoSuchBeanDefinitionException e) {
						criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
					}

					DetachedCriteria criteria = criteriaConverter.defaultCriteria();

					// ModelからQueryを実行して結果を取得
					List<RModel> _rlist = null;
					if(context != null) {
						_rlist = service.find(criteria, context);
					} else {
						_rlist = service.find(criteria);
					}

					if (_rlist == null) {
						// データがない場合の処理
						return (PItem[]) Array.newInstance(pItemClazz, 0);
					}

					PItem r_code = null;
					try {

						int size = _rlist.size();

						Map<Integer, PItem> hashMap = new LinkedHashMap<Integer, PItem>();
						// Sized to the row count, since exactly one cache item is added per row.
						List<CacheItem> cachelist = new ArrayList<CacheItem>(size);

						HashSet<Integer> chooseset = new HashSet<Integer>();
						for (final RModel _rmodel : _rlist) {
							r_code = ClassUtils.newInstance(pItemClazz);
							// PModelにセット
							rCodeIdContentProcessor.process(r_code, _rmodel);
							// PModelの無効/有効フラグをセット
							if (rCodeValidProcessor != null) {
								rCodeValidProcessor.process(r_code, _rmodel);
							}
							// PModelの並び順をセット
							if (rCodePriorityProcessor != null) {
								rCodePriorityProcessor.process(r_code, _rmodel);
							}

							CacheItem cache_code = ClassUtils.newInstance(cacheItemClazz);
							cache_code.setId(r_code.getId());
							cache_code.setNoId(r_code.getNoId());
							cache_code.setPriority(r_code.getPriority());
							cache_code.setContent(r_code.getContent());
							cache_code.setLabel(r_code.getLabel());
							cachelist.add(cache_code);

							if (codes != null) {
								for (int j = 0; j < codes.length; j++) {
									// The first matching code wins and the loop breaks.
									if (r_code.getId() == codes[j]) {
										r_code.setChoose(true);
										chooseset.add(codes[j]);
										break;
									}
								}
							}

							// chooseしたものだけを表示する
							if (r_code.getChoose() &&
									!hashMap.keySet().contains(r_code.getId())
								) {
								hashMap.put(r_code.getId(), r_code);
							}
						}

						// 再表示の場合に再度読みこまないようにappMapにセットしておく
						p.appMap.put("_jfc_local_cached_" + cacheItemClazz.getName() + "_" + cacheModelId, cachelist);


						// 存在しないコードがあれば再度取得
						if (codes != null) {
							for (int j = 0; j < codes.length; j++) {
								// get boxes the int code. Only chosen rows were stored, so null
								// here means no queried row carried that id.
								r_code = hashMap.get(codes[j]);
								if (r_code == null || !r_code.getChoose()) {
									// コードの存在がなかったときの処理。このメソッドがオーバーライドされていること。
									// 存在しない旨の処理を行う。共通処理。
									try {
										r_code = (PItem) org.apache.commons.beanutils.MethodUtils.invokeMethod(PresentationPHelperPart6_s2p_check_tran.this,
														getNotexistsMethodName(pItemClazzName),
														new Object[] { new Integer(codes[j]), p },
														new Class[] { Integer.class, ActionParameter.class });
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

									if (r_code != null) {
										// The fallback is stored under the requested code. For
										// code 42 with no matching row, the entry sits under 42,
										// and if the item is chosen a second 42 in codes finds it
										// without another handler call.
										hashMap.put(codes[j], r_code);
									}
								}
							}
						}

						List<PItem> list = new ArrayList<PItem>(hashMap.values());

						if (comparator != null) {
							Collections.sort(list, comparator);
						}

						return list.toArray((PItem[]) Array.newInstance(pItemClazz, list.size()));

					} catch (Exception e) {
						logger.warn("_list access failed," + e.getMessage());
						logger.debug("_list access failed.", e);
						// Handled failures end the callback normally with an empty array instead
						// of an exception.
						return (PItem[]) Array.newInstance(pItemClazz, 0);
					}
			   }
			});

			return pitems;
		}
	}

	/**
	 * マスタからコードを取得し編集中の選択済みのチェックボックスか否かを展開するメソッドです。
	 * @param pItemClazzName PModelの項目クラス名(String型)
	 * @param pItemClazz PModelのチェックボックスの項目クラス
	 * @param modelClazz コードを取得するためのモデルクラスを指定します。
	 * @param rModelClazz RModel型クラスのリレーション
	 * @param entityServiceBeanName モデルに対応しDBアクセスを行なったり永続インスタンス操作を行うためのServiceを生成しているSpringのBean名
	 * @param criteriaConverterBeanName DBアクセスを行うためのCriteria条件を生成しているSpringのBean名
	 * @param codes 画面の入力項目にバインドされたコード
	 * @param targetItem4refmodel コードを選択肢にする場合のモデルのリレーション設定
	 * @param rCodeIdContentProcessor モデルからPModelのContentを取得する抽象クラスを指定してください。
	 * @param rCodeValidProcessor モデルからPModelの無効/有効フラグを取得する抽象クラスを指定してください。
	 * @param rCodePriorityProcessor モデルからPModelの並び順を取得する抽象クラスを指定してください。
	 * @param cacheItemClazz コードキャッシュ用モデルの項目クラス
	 * @param cacheModelId コードキャッシュを識別するためのキャッシュモデル固有のID
	 * @param p Actionなどから渡されるパラメータ
	 */
	@SuppressWarnings({ "unchecked" })
	public <PItem extends JFCPresentationModelitemStorerefString, CacheItem extends JFCPresentationModelitemStorerefString, Model, RModel extends ContainerBase<RModel>> PItem[] check_update_tran(
			String pItemClazzName, final Class<PItem> pItemClazz,
			final Class<Model> modelClazz, final Class<RModel> rModelClazz,
			final String entityServiceBeanName,
			final String criteriaConverterBeanName,
			final String[] codes,
			final String[] targetItem4refmodel,
			final PresentationPHelperPart4_s2p_combo.RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor,
			final PresentationPHelperPart4_s2p_combo.RCodeValidProcessor<PItem, RModel> rCodeValidProcessor,
			final PresentationPHelperPart4_s2p_combo.RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor,
			final java.util.Comparator<PItem> comparator,
			Class<CacheItem> cacheItemClazz,
			String cacheModelId,
			final ActionParameter p) {

		// キャッシュマネージャを取得
		CacheManagerBase cman = getCacheManager(p);
		// The update variant has no early return for empty codes. With null codes, every
		// displayable item is listed and none is chosen.
		List<CacheItem> cachelist = null;
		if (cman != null && !cacheModelId.endsWith("_local")) {
			// 更新画面なのでUpdateChoiceを取得
			cachelist = (List<CacheItem>) cman.getUpdateChoiceObj(cacheItemClazz.getName());
		}
		if (cachelist == null) {
			// ローカルのキャッシュを取得
			cachelist = (List<CacheItem>) p.appMap.get("_jfc_local_cached_" + cacheItemClazz.getName() + "_" + cacheModelId);
		}

		if (cachelist != null && cachelist.size() > 0) {

			int size = cachelist.size();

			Map<String, PItem> hashMap = new LinkedHashMap<String, PItem>();

			// Records which bound codes matched a cached item. Unlike the show variant, the
			// missing-code pass below tests this set rather than the map.
			HashSet<String> chooseset = new HashSet<String>();

			PItem r_code = null;
			for (int i = 0; i < size; i++) {
				CacheItem cache_code = cachelist.get(i);

				r_code = ClassUtils.newInstance(pItemClazz);
				r_code.setId(cache_code.getId());
				r_code.setNoId(cache_code.getNoId());
				r_code.setPriority(cache_code.getPriority());
				r_code.setContent(cache_code.getContent());
				r_code.setLabel(cache_code.getLabel());

				if (codes != null) {
					for (int j = 0; j < codes.length; j++) {
						// Every equal code is recorded, so a code repeated in the input is still
						// found in chooseset.
						if (r_code.getId().equals(codes[j])) {
							r_code.setChoose(true);
							chooseset.add(codes[j]);
						}
					}
				}

				// setErrorcode is applied to each item after its choose flag is settled, and
				// receives the item class name and the parameters.
				setErrorcode(r_code, pItemClazz.getName(), p);

				// chooseしたものの場合は無効でも表示する
				if (!hashMap.containsKey(r_code.getId()) &&
						// 無効を表示しない場合の処理
						(!r_code.getInvalid() ||
						// 選択されたものだけにする場合の処理
						r_code.getChoose())) {
					// While editing, an item is shown when it is valid or already chosen. With
					// codes {"B"} and cached A valid, B invalid and C valid, all three appear and
					// B is marked chosen.
					hashMap.put(r_code.getId(), r_code);
				}
			}

			// 存在しないコードがあれば再度取得
			if (codes != null) {
				// A code counts as missing only when no cached id equalled it. A chosen invalid
				// item counts as found, so it is not looked up again.
				boolean _isContainsValue = false;
				for (int j = 0; j < codes.length; j++) {
					_isContainsValue = chooseset.contains(codes[j]);

					if (!_isContainsValue) {
						r_code = null;
						try {
							// Uses the same reflective handler as the show methods, with (String,
							// ActionParameter) parameter types.
							r_code = (PItem) org.apache.commons.beanutils.MethodUtils.invokeMethod(
											this, getNotexistsMethodName(pItemClazzName),
											new Object[] { codes[j], p },
											new Class[] { String.class, ActionParameter.class }
							);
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

						if (r_code != null) {
							// Fallback items also pass through setErrorcode before being stored
							// under their own id. An id equal to a cached entry's id replaces that
							// entry.
							setErrorcode(r_code, pItemClazz.getName(), p);
							hashMap.put(r_code.getId(), r_code);
						}
					}
					_isContainsValue = false;
				}
			}

			// The map order is the cached order followed by fallback items, unless the comparator
			// reorders them.
			List<PItem> list = new ArrayList<PItem>(hashMap.values());

			if (comparator != null) {
				Collections.sort(list, comparator);
			}

			return list.toArray((PItem[]) Array.newInstance(pItemClazz, list
					.size()));

		} else {
			// No cache was found, so every row is queried under the transaction template and
			// cached for later calls with the same key.
			TransactionTemplate transactionTemplate = p.appctx.getBean("RequiredReadonlyTransactionTemplate", TransactionTemplate.class);
			PItem[] pitems = transactionTemplate.execute(new TransactionCallback<PItem[]>() {
				public PItem[] doInTransaction(TransactionStatus status) {
					JFCEntityService<RModel, String> service =
						(JFCEntityService<RModel, String>) p.appctx.getBean(entityServiceBeanName);

					DataBindingContext context = null;
					if(ArrayUtils.isNotEmpty(targetItem4refmodel)) {
						context = new DataBindingContext();
						// 遅延フェッチ
						context.setLazyFetch(true);
						context.setTargetItemSet(new HashSet<String>(Arrays.asList(targetItem4refmodel)));
					}

					CriteriaConverter<?> criteriaConverter = null;
					try{
						criteriaConverter = (CriteriaConverter<?>) p.appctx.getBean(criteriaConverterBeanName);
					} catch(NoSuchBeanDefinitionException e) {
						criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
					}

					DetachedCriteria criteria = criteriaConverter.defaultCriteria();

					// ModelからQueryを実行して結果を取得
					List<RModel> _rlist = null;
					if(context != null) {
						_rlist = service.find(criteria, context);
					} else {
						_rlist = service.find(criteria);
					}

					if (_rlist == null) {
						// データがない場合の処理
						return (PItem[]) Array.newInstance(pItemClazz, 0);
					}
					PItem r_code = null;
					try {
						int size = _rlist.size();

						Map<String, PItem> hashMap = new LinkedHashMap<String, PItem>();
						List<CacheItem> cachelist = new ArrayList<CacheItem>(size);

						HashSet<String> chooseset = new HashSet<String>();

						for (final RModel _rmodel : _rlist) {
							r_code = ClassUtils.newInstance(pItemClazz);
							// PModelにセット
							rCodeIdContentProcessor.process(r_code, _rmodel);
							// PModelの無効/有効フラグをセット
							if (rCodeValidProcessor != null) {
								rCodeValidProcessor.process(r_code, _rmodel);
							}
							// PModelの並び順をセット
							if (rCodePriorityProcessor != null) {
								rCodePriorityProcessor.process(r_code, _rmodel);
							}

							CacheItem cache_code = ClassUtils.newInstance(cacheItemClazz);
							cache_code.setId(r_code.getId());
							cache_code.setNoId(r_code.getNoId());
							cache_code.setPriority(r_code.getPriority());
							cache_code.setContent(r_code.getContent());
							cache_code.setLabel(r_code.getLabel());
							cachelist.add(cache_code);

							if (codes != null) {
								for (int j = 0; j < codes.length; j++) {
									// Stopping at the first match still adds the code to
									// chooseset, which is all the set test below needs.
									if (r_code.getId().equals(codes[j])) {
										r_code.setChoose(true);
										chooseset.add(codes[j]);
										break;
									}
								}
							}

							setErrorcode(r_code, pItemClazz.getName(), p);

							// 重複しないものはすべて表示する
							if (!hashMap.containsKey(r_code.getId())) {
								// This branch never checks the invalid flag, so every distinct id
								// from the query is listed. The cache branch hides unchosen
								// invalid items, so a later call served from the cache can show
								// fewer items.
								hashMap.put(r_code.getId(), r_code);
							}
						}

						// 再表示の場合に再度読みこまないようにappMapにセットしておく
						p.appMap.put("_jfc_local_cached_" + cacheItemClazz.getName() + "_" + cacheModelId, cachelist);

						// 存在しないコードがあれば再度取得
						if (codes != null) {
							// chooseset, not the map, decides what is missing. Every row is in the
							// map here, including unchosen ones, so a map lookup would find them.
							boolean _isContainsValue = false;
							for (int j = 0; j < codes.length; j++) {
								_isContainsValue = chooseset.contains(codes[j]);
								if (!_isContainsValue) {
									r_code = null;
									try {
										r_code = (PItem) org.apache.commons.beanutils.MethodUtils.invokeMethod(
														PresentationPHelperPart6_s2p_check_tran.this,
														getNotexistsMethodName(pItemClazzName),
														new Object[] { codes[j], p },
														new Class[] { String.class, ActionParameter.class }
										);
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
									if (r_code != null) {
										setErrorcode(r_code, pItemClazz.getName(), p);
										// A fallback item whose id equals a queried row replaces
										// that entry and keeps the row's position in the
										// LinkedHashMap.
										hashMap.put(r_code.getId(), r_code);
									}
								}
								_isContainsValue = false;
							}
						}

						List<PItem> list = new ArrayList<PItem>(hashMap.values());

						if (comparator != null) {
							Collections.sort(list, comparator);
						}

						return list.toArray((PItem[]) Array.newInstance(pItemClazz, list.size()));

					} catch (Exception e) {
						logger.warn("_list access failed," + e.getMessage());
						logger.debug("_list access failed.", e);
						// Any failure while building the items yields an empty array rather than
						// an exception.
						return (PItem[]) Array.newInstance(pItemClazz, 0);
					}
			   }
			});

			// pitems is whatever the callback returned.
			return pitems;
		}
	}

	/**
	 * マスタからコードを取得し編集中の選択済みのチェックボックスか否かを展開するメソッドです。
	 * @param pItemClazzName PModelの項目クラス名(String型)
	 * @param pItemClazz PModelのチェックボックスの項目クラス
	 * @param modelClazz コードを取得するためのモデルクラスを指定します。
	 * @param rModelClazz RModel型クラスのリレーション
	 * @param entityServiceBeanName モデルに対応しDBアクセスを行なったり永続インスタンス操作を行うためのServiceを生成しているSpringのBean名
	 * @param criteriaConverterBeanName DBアクセスを行うためのCriteria条件を生成しているSpringのBean名
	 * @param codes 画面の入力項目にバインドされたコード
	 * @param targetItem4refmodel コードを選択肢にする場合のモデルのリレーション設定
	 * @param rCodeIdContentProcessor モデルからPModelのContentを取得する抽象クラスを指定してください。
	 * @param rCodeValidProcessor モデルからPModelの無効/有効フラグを取得する抽象クラスを指定してください。
	 * @param rCodePriorityProcessor モデルからPModelの並び順を取得する抽象クラスを指定してください。
	 * @param cacheItemClazz コードキャッシュ用モデルの項目クラス
	 * @param cacheModelId コードキャッシュを識別するためのキャッシュモデル固有のID
	 * @param p Actionなどから渡されるパラメータ
	 */
	@SuppressWarnings({ "unchecked" })
	public <PItem extends JFCPresentationModelitemStorerefInt, CacheItem extends JFCPresentationModelitemStorerefInt, Model, RModel extends ContainerBase<RModel>> PItem[] check_update_tran(
			String pItemClazzName, final Class<PItem> pItemClazz,
			final Class<Model> modelClazz, final Class<RModel> rModelClazz,
			final String entityServiceBeanName,
			final String criteriaConverterBeanName,
			final int[] codes, final String[] targetItem4refmodel,
			final PresentationPHelperPart4_s2p_combo.RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor,
			final PresentationPHelperPart4_s2p_combo.RCodeValidProcessor<PItem, RModel> rCodeValidProcessor,
			final PresentationPHelperPart4_s2p_combo.RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor,
			final java.util.Comparator<PItem> comparator,
			Class<CacheItem> cacheItemClazz,
			final String cacheModelId,
			final ActionParameter p) {

		// キャッシュマネージャを取得
		CacheManagerBase cman = getCacheManager(p);
		// Identical to the String update variant except for int ids, Integer map keys and the
		// Integer argument passed to the not-exists handler.
		List<CacheItem> cachelist = null;
		if (cman != null && !cacheModelId.endsWith("_local")) {
			// 更新画面なのでUpdateChoiceを取得
			cachelist = (List<CacheItem>) cman.getUpdateChoiceObj(cacheItemClazz.getName());
		}
		if (cachelist == null) {
			// ローカルのキャッシュを取得
			cachelist = (List<CacheItem>) p.appMap.get("_jfc_local_cached_" + cacheItemClazz.getName() + "_" + cacheModelId);
		}

		if (cachelist != null && cachelist.size() > 0) {

			int size = cachelist.size();

			Map<Integer, PItem> hashMap = new LinkedHashMap<Integer, PItem>();

			HashSet<Integer> chooseset = new HashSet<Integer>();

			PItem r_code = null;
			for (int i = 0; i < size; i++) {
				CacheItem cache_code = cachelist.get(i);

				r_code = ClassUtils.newInstance(pItemClazz);
				r_code.setId(cache_code.getId());
				r_code.setNoId(cache_code.getNoId());
				r_code.setPriority(cache_code.getPriority());
				r_code.setContent(cache_code.getContent());
				r_code.setLabel(cache_code.getLabel());
				if (codes != null) {
					for (int j = 0; j < codes.length; j++) {
						// == compares the ids numerically, and every equal code is added to
						// chooseset.
						if (r_code.getId() == codes[j]) {
							r_code.setChoose(true);
							chooseset.add(codes[j]);
						}
					}
				}

				setErrorcode(r_code, pItemClazz.getName(), p);

				// chooseしたものの場合は無効でも表示する
				if (!hashMap.containsKey(r_code.getId()) &&
						// 無効を表示しない場合の処理
						(!r_code.getInvalid() ||
						// 選択されたものだけにする場合の処理
						r_code.getChoose())
				) {
					// Valid items and chosen items are kept; an invalid item that is not chosen is
					// the only kind dropped.
					hashMap.put(r_code.getId(), r_code);
				}
			}

			// 存在しないコードがあれば再度取得
			if (codes != null) {
				boolean _isContainsValue = false;
				for (int j = 0; j < codes.length; j++) {
					// contains boxes the int code to look it up in the Integer set.
					_isContainsValue = chooseset.contains(codes[j]);
					if (!_isContainsValue) {
						r_code = null;
						try {
							// The handler is found by (Integer, ActionParameter) parameter types,
							// matching the boxed code passed in.
							r_code = (PItem) org.apache.commons.beanutils.MethodUtils.invokeMethod(
											this,
											getNotexistsMethodName(pItemClazzName),
											new Object[] { new Integer(codes[j]), p },
											new Class[] { Integer.class, ActionParameter.class }
							);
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

						if (r_code != null) {
							setErrorcode(r_code, pItemClazz.getName(), p);
							hashMap.put(r_code.getId(), r_code);
						}
					}
					_isContainsValue = false;
				}
			}

			List<PItem> list = new ArrayList<PItem>(hashMap.values());

			if (comparator != null) {
				Collections.sort(list, comparator);
			}

			return list.toArray((PItem[]) Array.newInstance(pItemClazz, list.size()));

		} else {
			// When no cached list exists, the Integer-keyed service and the shared transaction
			// template bean serve the query.
			TransactionTemplate transactionTemplate = p.appctx.getBean("RequiredReadonlyTransactionTemplate", TransactionTemplate.class);
			PItem[] pitems = transactionTemplate.execute(new TransactionCallback<PItem[]>() {
				public PItem[] doInTransaction(TransactionStatus status) {
					JFCEntityService<RModel, Integer> service =
						(JFCEntityService<RModel, Integer>) p.appctx.getBean(entityServiceBeanName);

					DataBindingContext context = null;
					if(ArrayUtils.isNotEmpty(targetItem4refmodel)) {
						context = new DataBindingContext();
						// 遅延フェッチ
						context.setLazyFetch(true);
						context.setTargetItemSet(new HashSet<String>(Arrays.asList(targetItem4refmodel)));
					}

					CriteriaConverter<?> criteriaConverter = null;
					try{
						criteriaConverter = (CriteriaConverter<?>) p.appctx.getBean(criteriaConverterBeanName);
					} catch(NoSuchBeanDefinitionException e) {
						criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
					}

					DetachedCriteria criteria = criteriaConverter.defaultCriteria();

					// ModelからQueryを実行して結果を取得
					List<RModel> _rlist = null;
					if(context != null) {
						_rlist = service.find(criteria, context);
					} else {
						_rlist = service.find(criteria);
					}

					if (_rlist == null) {
						// データがない場合の処理
						return (PItem[]) Array.newInstance(pItemClazz, 0);
					}
					PItem r_code = null;
					try {
						int size = _rlist.size();

						Map<Integer, PItem> hashMap = new LinkedHashMap<Integer, PItem>();
						List<CacheItem> cachelist = new ArrayList<CacheItem>(size);

						HashSet<Integer> chooseset = new HashSet<Integer>();

						for (final RModel _rmodel : _rlist) {
							r_code = ClassUtils.newInstance(pItemClazz);
							// PModelにセット
							rCodeIdContentProcessor.process(r_code, _rmodel);
							// PModelの無効/有効フラグをセット
							if (rCodeValidProcessor != null) {
								rCodeValidProcessor.process(r_code, _rmodel);
							}
							// PModelの並び順をセット
							if (rCodePriorityProcessor != null) {
								rCodePriorityProcessor.process(r_code, _rmodel);
							}

							CacheItem cache_code = ClassUtils.newInstance(cacheItemClazz);
							cache_code.setId(r_code.getId());
							cache_code.setNoId(r_code.getNoId());
							cache_code.setPriority(r_code.getPriority());
							cache_code.setContent(r_code.getContent());
							cache_code.setLabel(r_code.getLabel());
							cachelist.add(cache_code);

							if (codes != null) {
								for (int j = 0; j < codes.length; j++) {
									if (r_code.getId() == codes[j]) {
										r_code.setChoose(true);
										chooseset.add(codes[j]);
										break;
									}
								}
							}

							setErrorcode(r_code, pItemClazz.getName(), p);

							// 重複しないものはすべて表示する
							if (!hashMap.containsKey(r_code.getId())) {
								// Every distinct queried id is listed here, valid or not.
								hashMap.put(r_code.getId(), r_code);
							}
						}

						// 再表示の場合に再度読みこまないようにappMapにセットしておく
						p.appMap.put("_jfc_local_cached_" + cacheItemClazz.getName() + "_" + cacheModelId, cachelist);

						// 存在しないコードがあれば再度取得
						if (codes != null) {
							// The appMap entry is already written at this point, so fallback items
							// added below never reach the cache.
							boolean _isContainsValue = false;
							for (int j = 0; j < codes.length; j++) {
								_isContainsValue = chooseset.contains(codes[j]);
								if (!_isContainsValue) {
									r_code = null;
									try {
										r_code = (PItem) org.apache.commons.beanutils.MethodUtils.invokeMethod(
														PresentationPHelperPart6_s2p_check_tran.this,
														getNotexistsMethodName(pItemClazzName),
														new Object[] { new Integer(codes[j]), p },
														new Class[] { Integer.class, ActionParameter.class }
										);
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
									if (r_code != null) {
										setErrorcode(r_code, pItemClazz.getName(), p);
										hashMap.put(r_code.getId(), r_code);
									}
								}
								_isContainsValue = false;
							}
						}

						List<PItem> list = new ArrayList<PItem>(hashMap.values());

						if (comparator != null) {
							Collections.sort(list, comparator);
						}

						return list.toArray((PItem[]) Array.newInstance(pItemClazz, list.size()));

					} catch (Exception e) {
						logger.warn("_list access failed," + e.getMessage());
						logger.debug("_list access failed.", e);
						// Failures are logged and end the callback normally with an empty array.
						return (PItem[]) Array.newInstance(pItemClazz, 0);
					}
			   }
			});

			return pitems;

		}
	}

	/**
	 * マスタからコードを取得しチェックボックスを展開するメソッドです。
	 * @param pItemClazz PModelのチェックボックスの項目クラス
	 * @param rModelClazz RModel型クラスのリレーション
	 * @param pKeyTypeClazz 主キーの型クラス
	 * @param entityServiceBeanName モデルに対応しDBアクセスを行なったり永続インスタンス操作を行うためのServiceを生成しているSpringのBean名
	 * @param criteriaConverterBeanName DBアクセスを行うためのCriteria条件を生成しているSpringのBean名
	 * @param targetItem4refmodel コードを選択肢にする場合のモデルのリレーション設定
	 * @param rCodeIdContentProcessor モデルからPModelのContentを取得する抽象クラスを指定してください。
	 * @param rCodeValidProcessor モデルからPModelの無効/有効フラグを取得する抽象クラスを指定してください。
	 * @param rCodePriorityProcessor モデルからPModelの並び順を取得する抽象クラスを指定してください。
	 * @param hashMapProcessor Hash要素取得用インスタンス。
	 * @param comparator PModelの並び順を指定してください。
	 * @param p Actionなどから渡されるパラメータ
	 * @return 画面上で展開されるコード選択用のチェックボックスList
	 */
	@SuppressWarnings({ "unchecked" })
	public <PItem extends JFCPresentationModelitemStorerefBase, RModel extends ContainerBase<RModel>, PK extends Serializable>
		PItem[] check_all_tran(
			final Class<PItem> pItemClazz,
			final Class<RModel> rModelClazz,
			Class<PK> pKeyTypeClazz,
			final String entityServiceBeanName,
			final String criteriaConverterBeanName,
			final String[] targetItem4refmodel,
			final PresentationPHelperPart4_s2p_combo.RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor,
			final PresentationPHelperPart4_s2p_combo.RCodeValidProcessor<PItem, RModel> rCodeValidProcessor,
			final PresentationPHelperPart4_s2p_combo.RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor,
			PresentationPHelperPart4_s2p_combo.HashMapProcessor<PItem> hashMapProcessor,
			final Comparator<PItem> comparator,
			final ActionParameter p) {

		// Every row from the default criteria becomes a checkbox item, with no cache lookup and no
		// chosen codes. hashMapProcessor decides which items the result holds.
		TransactionTemplate transactionTemplate = p.appctx.getBean("RequiredReadonlyTransactionTemplate", TransactionTemplate.class);
		PItem[] pitems = transactionTemplate.execute(new TransactionCallback<PItem[]>() {
			public PItem[] doInTransaction(TransactionStatus status) {
				// The service is cast using the caller's key type PK, which pKeyTypeClazz fixes.
				// The cast is unchecked, so the key type is not verified here.
				JFCEntityService<RModel, PK> service =
					(JFCEntityService<RModel, PK>) p.appctx.getBean(entityServiceBeanName);

				DataBindingContext context = null;
				if(ArrayUtils.isNotEmpty(targetItem4refmodel)) {
					context = new DataBindingContext();
					// 遅延フェッチ
					context.setLazyFetch(true);
					context.setTargetItemSet(new HashSet<String>(Arrays.asList(targetItem4refmodel)));
				}

				CriteriaConverter<?> criteriaConverter = null;
				try{
					// When the named converter bean is absent, a CriteriaConverter for rModelClazz
					// is used instead, as in the check methods.
					criteriaConverter = (CriteriaConverter<?>) p.appctx.getBean(criteriaConverterBeanName);
				} catch(NoSuchBeanDefinitionException e) {
					criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
				}

				DetachedCriteria criteria = criteriaConverter.defaultCriteria();

				// ModelからQueryを実行して結果を取得
				List<RModel> _rlist = null;
				if(context != null) {
					_rlist = service.find(criteria, context);
				} else {
					_rlist = service.find(criteria);
				}

				// A null row list yields an empty array, and an empty list yields one through the
				// loop below.
				if (_rlist == null) {
					// データがない場合の処理
					return (PItem[]) Array.newInstance(pItemClazz, 0);
				}

				// Exceptions from the processors, from creating items or from hashMapProcessor are
				// logged and produce an empty array.
				try {

					// PModelを保持するMap
					Map<Object, PItem> hashMap = new LinkedHashMap<Object, PItem>();

					// The map is keyed by Object so hashMapProcessor can choose its own key. Which
					// items enter, and how duplicate keys are handled, is up to that processor.
					PItem r_code = null;
					for (final RModel _rmodel : _rlist) {
						// The processors run in the same order as in the check methods: id and
						// content first, then validity and priority when they are supplied.
						r_code = ClassUtils.newInstance(pItemClazz);
						// PModelにセット
						rCodeIdContentProcessor.process(r_code, _rmodel);
						// PModelの無効/有効フラグをセット
						if (rCodeValidProcessor != null) {
							rCodeValidProcessor.process(r_code, _rmodel);
						}
						// PModelの並び順をセット
						if (rCodePriorityProcessor != null) {
							rCodePriorityProcessor.process(r_code, _rmodel);
						}

						// PModelをHashMapにセット
						hashMapProcessor.process(r_code, hashMap);
					}

					// Values come out in the order hashMapProcessor first inserted their keys,
					// unless the comparator reorders them.
					List<PItem> list = new ArrayList<PItem>(hashMap.values());

					if (comparator != null) {
						java.util.Collections.sort(list, comparator);
					}

					return list.toArray((PItem[]) Array.newInstance(pItemClazz, list.size()));

				} catch (Exception e) {
					logger.warn("_rmodel_list access failed," + e.getMessage());
					logger.debug("_rmodel_list access failed.", e);
					return (PItem[]) Array.newInstance(pItemClazz, 0);
				}
		   }
		});

		// pitems is the callback's result. A runtime exception raised before the inner try
		// propagates from execute to the caller.
		return pitems;
	}

}

/*
 * Builds the array of radio-button items for one selected code, either from a cached list of code
 * entries or, when no usable cache exists, by reading reference models through an entity service
 * inside a read-only transaction. Both overloads follow the same flow, one for String codes and
 * one for Integer codes. The result holds only the entry whose id equals the selected code, or,
 * when none matches, whatever a reflectively invoked not-exists method returns for that code. The
 * transactional path stores every row it read, as cache items, in p.appMap, so a later call with
 * the same cache item class and cache model id takes the cached path instead.
 */
package jp.dravovio.jfc.app;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.dao.CriteriaConverter;
import jp.dravovio.jfc.dao.DataBindingContext;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.model.ContainerBase;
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
 * The class-level S and P are only passed to the parent; both methods here work with their own
 * method-level type parameters.
 */
public abstract class PresentationPHelperPart5_s2p_radio_tran<S, P> extends
		PresentationPHelperPart5_s2p_radio<S, P> {

	/**
	 * Both overloads log failures of the reflective not-exists call and of building items from the
	 * model list, with the message at warn and the full exception at debug.
	 */
	private static final Logger logger = LogManager.getLogger(PresentationPHelperPart5_s2p_radio_tran.class);
	
	/**
	 * <p>ラジオボタン処理(transaction)</p>
	 * 
	 * @param pItemClazzName String P:出力先ラジオボタンBean名
	 * @param pItemClazz Class P:出力先ラジオボタンBeanクラス
	 * @param modelClazz Class P:間接モデルクラス
	 * @param rModelClazz Class R:入出力リファレンスモデルクラス
	 * @param entityServiceBeanName String R:コード読込サービスBean名
	 * @param criteriaConverterBeanName String R:コード読込サービスCriteria変換Bean名
	 * @param code String S:選択コード
	 * @param rCodeIdContentProcessor RCodeIdContentProcessor R:コードID・名称処理
	 * @param rCodeValidProcessor RCodeValidProcessor R:コードコンボ有効性セット
	 * @param rCodePriorityProcessor RCodePriorityProcessor R:コード優先順位セット
	 * @param comparator Comparator R:ソート順
	 * @param cacheItemClazz Class R:キャッシュ用ラジオボタン項目クラス
	 * @param cacheModelId String R:キャッシュモデルID
	 * @param p ActionParameter P:ActionParameterオブジェクト
	 * 
	 * @return PItem[]
	 */
	public <PItem extends JFCPresentationModelitemStorerefString, CacheItem extends JFCPresentationModelitemStorerefString, Model, RModel extends ContainerBase<RModel>> PItem[]
			radio_show_tran(
					final String pItemClazzName,
					final Class<PItem> pItemClazz,
					final Class<Model> modelClazz,
					final Class<RModel> rModelClazz,
					final String entityServiceBeanName,
					final String criteriaConverterBeanName,
					final String code,
					final String[] targetItem4refmodel,
					final RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor,
					final RCodeValidProcessor<PItem, RModel> rCodeValidProcessor,
					final RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor,
					final Comparator<PItem> comparator,
					final Class<CacheItem> cacheItemClazz,
					final String cacheModelId,
					final ActionParameter p) {

		// A null selection returns before any cache or database access, as a zero-length array of
		// pItemClazz rather than null.
		if (code == null) {
			return (PItem[]) Array.newInstance(pItemClazz, 0);
		}

		PItem r_code = null;
		List<PItem> list = null;

		// Cache sources are tried in order: first the cache manager's update-choice list keyed by
		// the cache item class name, then the local list in p.appMap. A cache model id such as
		// "dept_local" skips the manager and goes straight to the key "_jfc_local_cached_" + class
		// name + "_dept_local".
		CacheManagerBase cman = this.getCacheManager(p);
		List<CacheItem> cachelist = null;
		if (cman != null && !cacheModelId.endsWith("_local")) {
			cachelist = (List<CacheItem>) cman
					.getUpdateChoiceObj(cacheItemClazz.getName());
		}
		// This key is built exactly like the one the transactional branch writes after its loop,
		// which is how a read from the database is reused on the next call.
		if (cachelist == null) {
			cachelist = (List<CacheItem>) p.appMap.get("_jfc_local_cached_"
					+ cacheItemClazz.getName() + "_" + cacheModelId);
		}
		// An empty cached list counts as no cache, so a query that once returned no rows is run
		// again on every call.
		if (cachelist != null && cachelist.size() > 0) {
			int size = cachelist.size();
			list = new ArrayList<PItem>(size);
			boolean isChoose = false;
			for (int i = 0; i < size; i++) {
				CacheItem cache_code = cachelist.get(i);

				// Each entry is copied into a fresh pItemClazz instance, so setting the chosen
				// flag changes only the returned item, not the cached object.
				r_code = ClassUtils.newInstance(pItemClazz);
				r_code.setId(cache_code.getId());
				r_code.setNoId(cache_code.getNoId());
				r_code.setPriority(cache_code.getPriority());
				r_code.setContent(cache_code.getContent());
				r_code.setLabel(cache_code.getLabel());

				// Every cache entry whose id equals the code is added and all others are dropped;
				// with ids "01", "02", "03" and code "02" the list holds one item, marked chosen.
				if (code != null && code.equals(r_code.getId())) {
					r_code.setChoose(true);
					isChoose = true;
					list.add(r_code);
				}
			}
			// The not-exists method name comes from getNotexistsMethodName(pItemClazzName) and is
			// invoked on this object with (code, p); a missing method, an access failure or an
			// exception thrown inside it is only logged, leaving r_code null and the list empty.
			if (!isChoose) {
				// only the result of the not-exists lookup may be added
				r_code = null;
				try {
					r_code = (PItem) MethodUtils.invokeMethod(this,
							getNotexistsMethodName(pItemClazzName),
							new Object[] { code, p }, new Class[] {
									String.class, ActionParameter.class });
				} catch (final NoSuchMethodException e) {
					logger.warn("NoSuchMethodException", e.getMessage());
				    logger.debug("NoSuchMethodException", e);
				} catch (final IllegalAccessException e) {
					logger.warn("IllegalAccessException", e.getMessage());
				    logger.debug("IllegalAccessException", e);
				} catch (final InvocationTargetException e) {
					logger.warn("InvocationTargetException", e.getMessage());
				    logger.debug("InvocationTargetException", e);
				}

				if (r_code != null) {
					list.add(r_code);
				}
			}
			// Sorting runs after the fallback item is added; without a comparator the order
			// follows the cache list.
			if (comparator != null) {
				Collections.sort(list, comparator);
			}

			// Array.newInstance gives a runtime array of pItemClazz, so the PItem[] cast holds for
			// the caller.
			return list
					.toArray((PItem[]) Array.newInstance(pItemClazz,
							list.size()));
		}
		else {
			// The template is looked up by bean name on each call; querying, conversion and local
			// caching all run inside its callback, whose result is returned unchanged.
			final TransactionTemplate transactionTemplate = p.appctx
					.getBean("RequiredReadonlyTransactionTemplate",
							TransactionTemplate.class);
	
			PItem[] pitems = transactionTemplate
					.execute(new TransactionCallback<PItem[]>() {
						public PItem[] doInTransaction(TransactionStatus status) {
							// The anonymous callback reads the outer method's final parameters, so
							// the service bean name and processors are fixed for the whole
							// transaction.
							final JFCEntityService<RModel, String> service = (JFCEntityService<RModel, String>) p.appctx
									.getBean(entityServiceBeanName);
	
							List<RModel> _rlist;
							DataBindingContext context = null;
							// A DataBindingContext is built only when target items are given; it
							// turns on lazy fetch and limits binding to those item names, and find
							// is then called with it, otherwise the context-free overload is used.
							if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
								context = new DataBindingContext();
								context.setLazyFetch(true);
								context.setTargetItemSet(new HashSet<String>(Arrays
										.asList(targetItem4refmodel)));
							}
	
							CriteriaConverter<?> criteriaConverter;
							// When no bean named criteriaConverterBeanName exists, a converter for
							// rModelClazz is created directly, so the default criteria is still
							// derived from the reference model class.
							try {
							    criteriaConverter = (CriteriaConverter<?>) p.appctx.getBean(
							            criteriaConverterBeanName);
							}
							catch (NoSuchBeanDefinitionException
							        e) {
							    criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
							}
							DetachedCriteria criteria = criteriaConverter.defaultCriteria();
	
							_rlist = context != null ? service.find(criteria, context)
									: service.find(criteria);
	
							// A null result returns an empty array without writing any local cache
							// entry, so the next call queries again.
							if (_rlist == null) {
								return (PItem[]) Array.newInstance(pItemClazz, 0);
							}
	
							PItem r_code = null;
							try {
								int size = _rlist.size();
								List<PItem> list = new ArrayList<PItem>(size);
								Set<String> idset = new HashSet<String>(size);
								List<CacheItem> cachelist = new ArrayList<CacheItem>(size);
								boolean isChoose = false;
								// The id/content processor runs first and has no null check, so it
								// must be supplied; the validity and priority processors, when
								// given, then work on the same item before its fields are copied
								// into the cache item.
								for (RModel _rmodel : _rlist) {
									r_code = ClassUtils
											.newInstance(pItemClazz);
	
									// id,content
									rCodeIdContentProcessor.process(r_code, _rmodel);
	
									if (rCodeValidProcessor != null) {
										rCodeValidProcessor.process(r_code, _rmodel);
									}
	
									if (rCodePriorityProcessor != null) {
										rCodePriorityProcessor.process(r_code, _rmodel);
									}
	
									// The cache item copies the five fields after all processors
									// ran but never the chosen flag, so cached entries carry no
									// selection from this call.
									CacheItem cache_code = ClassUtils
											.newInstance(cacheItemClazz);
	
									cache_code.setId(r_code.getId());
									cache_code.setNoId(r_code.getNoId());
									cache_code.setPriority(r_code.getPriority());
									cache_code.setContent(r_code.getContent());
									cache_code.setLabel(r_code.getLabel());
	
									// Every row goes into the cache list, chosen or not, so a
									// later cached call can match any code.
									cachelist.add(cache_code);
	
									// With rows "01", "02", "02" and code "02", both "02" rows are
									// marked chosen, but the id set below lets only the first into
									// the list, while the cache list keeps all three.
									if (code != null && code.equals(r_code.getId())) {
										r_code.setChoose(true);
										isChoose = true;
									}
	
									// Only the chosen row enters the result, as on the cached
									// path; for a repeated id the first row wins.
									if (r_code.getChoose() && !idset.contains(r_code.getId())) {
										list.add(r_code);
										idset.add(r_code.getId());
									}
								}
	
								// The put happens only after the whole loop; an exception inside
								// the loop jumps to the catch below first, so nothing is cached
								// for that call.
								p.appMap.put(
										"_jfc_local_cached_"
												+ cacheItemClazz.getName() + "_"
												+ cacheModelId, cachelist);
	
								// Same fallback as the cached branch, called on the outer instance
								// because this code runs inside the anonymous callback.
								if (!isChoose) {
									// only the result of the not-exists lookup may be added
									r_code = null;
									try {
										r_code = (PItem) MethodUtils.invokeMethod(
												PresentationPHelperPart5_s2p_radio_tran.this,
												getNotexistsMethodName(pItemClazzName),
												new Object[] { code, p }, new Class[] {
														String.class,
														ActionParameter.class });
									} catch (final NoSuchMethodException e) {
										logger.warn("NoSuchMethodException", e.getMessage());
								        logger.debug("NoSuchMethodException", e);
									} catch (final IllegalAccessException e) {
										logger.warn("IllegalAccessException", e.getMessage());
								        logger.debug("IllegalAccessException", e);
									} catch (final InvocationTargetException e) {
										logger.warn("InvocationTargetException", e.getMessage());
								        logger.debug("InvocationTargetException", e);
									}
	
									if (r_code != null) {
										list.add(r_code);
									}
								}
								if (comparator != null) {
									Collections.sort(list, comparator);
								}
	
								return list.toArray((PItem[]) Array.newInstance(
										pItemClazz, list.size()));
							} catch (final Exception e) {
								logger.warn("_list access failed," + e.getMessage());
							    logger.debug("_list access failed.", e);
							    return (PItem[])Array.newInstance(pItemClazz, 0);
							}
						}
					});
			return pitems;
		}
	}
	
	/**
	 * <p>ラジオボタン処理(transaction)</p>
	 * 
	 * @param pItemClazzName String P:出力先ラジオボタンBean名
	 * @param pItemClazz Class P:出力先ラジオボタンBeanクラス
	 * @param modelClazz Class P:間接モデルクラス
	 * @param rModelClazz Class R:入出力リファレンスモデルクラス
	 * @param entityServiceBeanName String R:コード読込サービスBean名
	 * @param criteriaConverterBeanName String R:コード読込サービスCriteria変換Bean名
	 * @param code Integer S:選択コード
	 * @param rCodeIdContentProcessor RCodeIdContentProcessor R:コードID・名称処理
	 * @param rCodeValidProcessor RCodeValidProcessor R:コードコンボ有効性セット
	 * @param rCodePriorityProcessor RCodePriorityProcessor R:コード優先順位セット
	 * @param comparator Comparator R:ソート順
	 * @param cacheItemClazz Class R:キャッシュ用ラジオボタン項目クラス
	 * @param cacheModelId String R:キャッシュモデルID
	 * @param p ActionParameter P:ActionParameterオブジェクト
	 * 
	 * @return PItem[]
	 */
	public <PItem extends JFCPresentationModelitemStorerefInt, CacheItem extends JFCPresentationModelitemStorerefInt, Model, RModel extends ContainerBase<RModel>> PItem[]
			radio_show_tran(
					final String pItemClazzName,
					final Class<PItem> pItemClazz,
					final Class<Model> modelClazz,
					final Class<RModel> rModelClazz,
					final String entityServiceBeanName,
					final String criteriaConverterBeanName,
					final Integer code,
					final String[] targetItem4refmodel,
					final RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor,
					final RCodeValidProcessor<PItem, RModel> rCodeValidProcessor,
					final RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor,
					final Comparator<PItem> comparator,
					final Class<CacheItem> cacheItemClazz,
					final String cacheModelId,
					final ActionParameter p) {

		// Same null guard as the String overload: no cache or database access happens for a null
		// Integer.
		if (code == null) {
			return (PItem[]) Array.newInstance(pItemClazz, 0);
		}

		PItem r_code = null;
		List<PItem> list = null;

		CacheManagerBase cman = this.getCacheManager(p);
		List<CacheItem> cachelist = null;
		// Cache lookup order and the "_local" rule match the String overload; both overloads use
		// the same key format, so their local entries differ only by cache item class and cache
		// model id.
		if (cman != null && !cacheModelId.endsWith("_local")) {
			cachelist = (List<CacheItem>) cman
					.getUpdateChoiceObj(cacheItemClazz.getName());
		}
		if (cachelist == null) {
			cachelist = (List<CacheItem>) p.appMap.get("_jfc_local_cached_"
					+ cacheItemClazz.getName() + "_" + cacheModelId);
		}
		if (cachelist != null && cachelist.size() > 0) {
			int size = cachelist.size();
			list = new ArrayList<PItem>(size);
			boolean isChoose = false;
			for (int i = 0; i < size; i++) {
				CacheItem cache_code = cachelist.get(i);

				r_code = ClassUtils.newInstance(pItemClazz);
				r_code.setId(cache_code.getId());
				r_code.setNoId(cache_code.getNoId());
				r_code.setPriority(cache_code.getPriority());
				r_code.setContent(cache_code.getContent());
				r_code.setLabel(cache_code.getLabel());

				// The Integer code is compared through intValue(), so two Integer objects holding
				// the same value still match.
				if (code != null && code.intValue() == r_code.getId()) {
					r_code.setChoose(true);
					isChoose = true;
					list.add(r_code);
				}
			}
			if (!isChoose) {
				// only the result of the not-exists lookup may be added
				r_code = null;
				// The not-exists method is looked up for parameter types Integer and
				// ActionParameter, matching the code type of this overload.
				try {
					r_code = (PItem) MethodUtils
							.invokeMethod(this,
									getNotexistsMethodName(pItemClazzName),
									new Object[] { code, p }, new Class[] {
											Integer.class,
											ActionParameter.class });
				} catch (final NoSuchMethodException e) {
					logger.warn("NoSuchMethodException", e.getMessage());
				    logger.debug("NoSuchMethodException", e);
				} catch (final IllegalAccessException e) {
					logger.warn("IllegalAccessException", e.getMessage());
				    logger.debug("IllegalAccessException", e);
				} catch (final InvocationTargetException e) {
					logger.warn("InvocationTargetException", e.getMessage());
				    logger.debug("InvocationTargetException", e);
				}

				if (r_code != null) {
					list.add(r_code);
				}
			}
			if (comparator != null) {
				Collections.sort(list, comparator);
			}

			return list
					.toArray((PItem[]) Array.newInstance(pItemClazz,
							list.size()));
		} else {
			final TransactionTemplate transactionTemplate = p.appctx
					.getBean("RequiredReadonlyTransactionTemplate",
							TransactionTemplate.class);

			PItem[] pitems = transactionTemplate
					.execute(new TransactionCallback<PItem[]>() {
						public PItem[] doInTransaction(TransactionStatus status) {
							// The service is cast to Integer keys here; the bean name decides
							// which service is actually used.
							final JFCEntityService<RModel, Integer> service = (JFCEntityService<RModel, Integer>) p.appctx
									.getBean(entityServiceBeanName);

							List<RModel> _rlist;
							DataBindingContext context = null;
							if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
								context = new DataBindingContext();
								context.setLazyFetch(true);
								context.setTargetItemSet(new HashSet<String>(Arrays
										.asList(targetItem4refmodel)));
							}

							CriteriaConverter<?> criteriaConverter;
							try {
							    criteriaConverter = (CriteriaConverter<?>) p.appctx.getBean(
							            criteriaConverterBeanName);
							}
							catch (NoSuchBeanDefinitionException
							        e) {
							    criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
							}
	                        DetachedCriteria criteria = criteriaConverter.defaultCriteria();

							_rlist = context != null ? service.find(criteria, context) : service.find(criteria);

							if (_rlist == null) {
								return (PItem[]) Array.newInstance(pItemClazz, 0);
							}

							PItem r_code = null;
							try {
								int size = _rlist.size();
								List<PItem> list = new ArrayList<PItem>(size);
								// The id set holds boxed Integer ids, so duplicate detection is by
								// value.
								Set<Integer> idset = new HashSet<Integer>(size);
								List<CacheItem> cachelist = new ArrayList<CacheItem>(size);
								boolean isChoose = false;
								for (RModel _rmodel : _rlist) {
									r_code = ClassUtils.newInstance(pItemClazz);

									// id,content
									rCodeIdContentProcessor.process(r_code, _rmodel);

									if (rCodeValidProcessor != null) {
										rCodeValidProcessor.process(r_code, _rmodel);
									}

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

									// As in the String overload, more than one row can be marked
									// chosen, but only the first with a given id enters the list.
									if (code != null && r_code.getId() == code.intValue()) {
										r_code.setChoose(true);
										isChoose = true;
									}

									// Only the chosen row is kept, once; the cache list still
									// holds every row.
									if (r_code.getChoose() && !idset.contains(r_code.getId())) {
										list.add(r_code);
										idset.add(r_code.getId());
									}
								}

								// Written only after every row was processed without an exception,
								// so a partial list is never cached.
								p.appMap.put(
										"_jfc_local_cached_"
												+ cacheItemClazz.getName() + "_"
												+ cacheModelId, cachelist);

								if (!isChoose) {
									// only the result of the not-exists lookup may be added
									r_code = null;
									try {
										r_code = (PItem) MethodUtils.invokeMethod(
												PresentationPHelperPart5_s2p_radio_tran.this,
												getNotexistsMethodName(pItemClazzName),
												new Object[] { code, p }, new Class[] {
														Integer.class,
														ActionParameter.class });
									} catch (final NoSuchMethodException e) {
										logger.warn("NoSuchMethodException", e.getMessage());
								        logger.debug("NoSuchMethodException", e);
									} catch (final IllegalAccessException e) {
										logger.warn("IllegalAccessException", e.getMessage());
								        logger.debug("IllegalAccessException", e);
									} catch (final InvocationTargetException e) {
										logger.warn("InvocationTargetException", e.getMessage());
								        logger.debug("InvocationTargetException", e);
									}

									if (r_code != null) {
										list.add(r_code);
									}
								}
								if (comparator != null) {
									Collections.sort(list, comparator);
								}

								return list.toArray((PItem[]) Array.newInstance(
										pItemClazz, list.size()));
							} catch (final Exception e) {
								logger.warn("_list access failed," + e.getMessage());
							    logger.debug("_list access failed.", e);
							    return (PItem[])Array.newInstance(pItemClazz, 0);
							}
						}
					});
			return pitems;
		}
	}
}

/*
 * Builds choice items for a presentation model's combo boxes from reference entities. combo_show
 * returns the single selected item and combo_update returns the full list, each with overloads for
 * String, Integer and Long codes. Every method first consults a cache manager taken from the
 * action parameter, keyed by the cache item class name. On a miss it fetches entities through a
 * Spring bean named by the caller and converts each one with caller-supplied processor callbacks.
 * When no entity matches the code, a reflectively invoked get<Name>_notexists method on the
 * concrete helper supplies a substitute item, and combo_update writes its converted list back into
 * the cache.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.model.ContainerBase;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ProcessBean;
import jp.dravovio.jfc.dao.CriteriaConverter;
import jp.dravovio.jfc.dao.DataBindingContext;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefBase;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefInt;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefLong;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefString;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.util.ClassUtils;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

/**
 * Concrete subclasses must declare the public get<Name>_notexists methods that are looked up by
 * reflection on this. Each takes the code type of the overload in use plus an ActionParameter and
 * returns the item type.
 */
public abstract class PresentationPHelperPart4_s2p_combo<S, P> extends PresentationPHelperPart3_s2p<S, P> {

	/**
	 * Written to only by the combo_update overloads, to report a failed list build just before
	 * they return null.
	 */
	private static final Logger logger = Logger.getLogger(PresentationPHelperPart4_s2p_combo.class);

	/**
	 * Derives the reflective fallback method name from the item class name given by callers. For
	 * example, "Foo" gives "getFoo_notexists", and a null name gives "getnull_notexists" because
	 * StringBuilder appends "null".
	 */
	protected static final String getNotexistsMethodName(String name) {
		StringBuilder sb = new StringBuilder("get");
		sb.append(name);
		sb.append("_notexists");
		return sb.toString();
	}

	/**
	 * @param pItemClazzName
	 *            pmodelのItemクラスの名称。リフレクション使うので
	 * @param pItemClazz
	 *            pmodelのItemのクラス
	 * @param rModelClazz
	 * @param entityServiceBeanName
	 * @param code
	 *            コード
	 * @param targetItem4refmodel
	 * @param rCodeIdContentProcessor
	 * @param rCodeValidProcessor
	 * @param rCodePriorityProcessor
	 *            もし使わないならnullでOK
	 * @param cacheItemClazz
	 * @param actionParameter
	 * @return 選択されたItem。codeがnullならnull
	 */
	@SuppressWarnings("unchecked")
	public <PItem extends JFCPresentationModelitemStorerefString, CacheItem extends JFCPresentationModelitemStorerefString, RModel extends ContainerBase<RModel>> PItem combo_show(
			String pItemClazzName,
			Class<PItem> pItemClazz,
			Class<RModel> rModelClazz,
			String entityServiceBeanName,
			String code,
			String[] targetItem4refmodel,
			RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor,
			RCodeValidProcessor<PItem, RModel> rCodeValidProcessor,
			RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor,
			Class<CacheItem> cacheItemClazz, ActionParameter actionParameter) {

		// A null code means nothing is selected, so neither the cache nor the entity service is
		// consulted.
		if (code == null)
			return null;

		// Stays null until a cache match, the fallback method or a fresh instance fills it.
		PItem r_code = null;

		// if cache_manager is not null, get list from cache_manager
		CacheManagerBase cman = getCacheManager(actionParameter);
		// The unchecked cast assumes that whatever is stored under this class name is a list of
		// CacheItem, which is what combo_update stores there.
		List<CacheItem> cachelist = null;
		if (cman != null) {
			cachelist = (List<CacheItem>) cman.getUpdateChoiceObj(cacheItemClazz.getName());
		}
		// This is a linear scan in which the first entry whose id equals the code wins. Only id,
		// noId, priority, content and label are copied, so other fields keep the defaults of a
		// fresh instance. An absent or empty cache, or no match, falls through to the entity
		// lookup.
		if (cachelist != null && cachelist.size() > 0) {
			int size = cachelist.size();
			for (int i = 0; i < size; i++) {
				CacheItem cache_code = cachelist.get(i);
				if (code != null && code.equals(cache_code.getId())) {
					r_code = ClassUtils.newInstance(pItemClazz);
					r_code.setId(cache_code.getId());
					r_code.setNoId(cache_code.getNoId());
					r_code.setPriority(cache_code.getPriority());
					r_code.setContent(cache_code.getContent());
					r_code.setLabel(cache_code.getLabel());
					r_code.setChoose(true); // found in cache, mark as selected
					break;
				}
			}
			if (r_code != null) // found, return this.
				return r_code;
		}

		RModel _rmodel = null;

		// The service bean is looked up by name in the application context on every call, and the
		// cast assumes its id type is String for this overload.
		JFCEntityService<RModel, String> service = (JFCEntityService<RModel, String>) actionParameter.appctx
				.getBean(entityServiceBeanName);

		// When field names are given, findById gets a context that limits which items of the
		// reference model are bound. With a null or empty array, the plain findById is used.
		DataBindingContext context = null;
		if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
			context = new DataBindingContext();
			context.setTargetItemSet(new HashSet<String>(Arrays.asList(targetItem4refmodel)));
		}

		_rmodel = (context != null) ? service.findById(code, context) : service.findById(code);

		// For a missing entity, the result comes from get<pItemClazzName>_notexists(String,
		// ActionParameter) on this. If that method is absent, inaccessible or throws, the stack
		// trace is printed, r_code stays null, and the caller receives null.
		if (_rmodel == null) {
			// not found, call the _notexists method of the item
			try {
				r_code = (PItem) MethodUtils.invokeMethod(this, getNotexistsMethodName(pItemClazzName), new Object[] {
						code, actionParameter }, new Class[] { String.class, ActionParameter.class });
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			return r_code;
		}

		// The id/content processor is called without a null check, so callers must supply it. The
		// validity and priority processors run after it, in that order, and only when they are
		// given.
		r_code = ClassUtils.newInstance(pItemClazz);

		// provide 'id' & 'content'
		rCodeIdContentProcessor.process(r_code, _rmodel);

		if (rCodeValidProcessor != null) {
			// provide 'invalid/valid' info
			rCodeValidProcessor.process(r_code, _rmodel);
		}

		// if use priority
		if (rCodePriorityProcessor != null) {
			// provide 'priority' info
			rCodePriorityProcessor.process(r_code, _rmodel);
		}
		// An item built from a found entity is always returned marked as chosen, whatever the
		// processors set.
		r_code.setChoose(true);
		return r_code;
	}

	/**
	 * @param pItemClazzName
	 * @param pItemClazz
	 * @param rModelClazz
	 * @param entityServiceBeanName
	 * @param code
	 *            コード
	 * @param targetItem4refmodel
	 * @param rCodeIdContentProcessor
	 * @param rCodeValidProcessor
	 * @param rCodePriorityProcessor
	 *            もし使わないならnullでOK
	 * @param cacheItemClazz
	 * @return 選択されたItem。codeがnullならnull
	 */
	@SuppressWarnings("unchecked")
	public <PItem extends JFCPresentationModelitemStorerefInt, CacheItem extends JFCPresentationModelitemStorerefInt, RModel extends ContainerBase<RModel>> PItem combo_show(
			String pItemClazzName,
			Class<PItem> pItemClazz,
			Class<RModel> rModelClazz,
			String entityServiceBeanName,
			Integer code,
			String[] targetItem4refmodel,
			RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor,
			RCodeValidProcessor<PItem, RModel> rCodeValidProcessor,
			RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor,
			Class<CacheItem> cacheItemClazz, ActionParameter actionParameter) {

		// Same flow as the String overload, except that cache ids are compared with the code by
		// int value rather than equals, and the service is typed with Integer ids.
		if (code == null)
			return null;

		PItem r_code = null;

		// if cache_manager is not null, get list from cache_manager
		CacheManagerBase cman = getCacheManager(actionParameter);
		List<CacheItem> cachelist = null;
		if (cman != null) {
			cachelist = (List<CacheItem>) cman.getUpdateChoiceObj(cacheItemClazz.getName());
		}
		if (cachelist != null && cachelist.size() > 0) {
			int size = cachelist.size();
			for (int i = 0; i < size; i++) {
				CacheItem cache_code = cachelist.get(i);
				// For example, code 7 matches a cache entry whose id is 7 through intValue(), and
				// the copy is then returned marked as chosen.
				if (code != null && code.intValue() == cache_code.getId()) {
					r_code = ClassUtils.newInstance(pItemClazz);
					r_code.setId(cache_code.getId());
					r_code.setNoId(cache_code.getNoId());
					r_code.setPriority(cache_code.getPriority());
					r_code.setContent(cache_code.getContent());
					r_code.setLabel(cache_code.getLabel());
					r_code.setChoose(true); // found in cache, mark as selected
					break;
				}
			}
			if (r_code != null) // found, return this.
				return r_code;
		}

		RModel _rmodel = null;

		JFCEntityService<RModel, Integer> service = (JFCEntityService<RModel, Integer>) actionParameter.appctx
				.getBean(entityServiceBeanName);

		DataBindingContext context = null;
		if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
			context = new DataBindingContext();
			context.setTargetItemSet(new HashSet<String>(Arrays.asList(targetItem4refmodel)));
		}

		_rmodel = (context != null) ? service.findById(code, context) : service.findById(code);

		// The fallback lookup here uses the parameter types Integer and ActionParameter. Any
		// reflection failure leaves r_code null, and null is returned.
		if (_rmodel == null) {
			// not found, call the _notexists method of the item
			try {
				r_code = (PItem) MethodUtils.invokeMethod(this, getNotexistsMethodName(pItemClazzName), new Object[] {
						code, actionParameter }, new Class[] { Integer.class, ActionParameter.class });
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			return r_code;
		}

		// Conversion of a found entity is the same as in the String overload: id/content first,
		// then the optional validity and priority steps.
		r_code = ClassUtils.newInstance(pItemClazz);

		// provide 'id' & 'content'
		rCodeIdContentProcessor.process(r_code, _rmodel);
		if (rCodeValidProcessor != null) {
			// provide 'invalid/valid' info
			rCodeValidProcessor.process(r_code, _rmodel);
		}
		// if use priority
		if (rCodePriorityProcessor != null) {
			// provide 'priority' info
			rCodePriorityProcessor.process(r_code, _rmodel);
		}
		r_code.setChoose(true);
		return r_code;
	}

	/**
	 * @param pItemClazzName
	 *            pmodelのItemクラスの名称。リフレクション使うので
	 * @param pItemClazz
	 *            pmodelのItemのクラス
	 * @param rModelClazz
	 * @param entityServiceBeanName
	 * @param code
	 *            コード
	 * @param targetItem4refmodel
	 * @param rCodeIdContentProcessor
	 * @param rCodeValidProcessor
	 * @param rCodePriorityProcessor
	 *            もし使わないならnullでOK
	 * @param cacheItemClazz
	 * @param actionParameter
	 * @return 選択されたItem。codeがnullならnull
	 */
	@SuppressWarnings("unchecked")
	public <PItem extends JFCPresentationModelitemStorerefLong, CacheItem extends JFCPresentationModelitemStorerefLong, RModel extends ContainerBase<RModel>> PItem combo_show(
			String pItemClazzName,
			Class<PItem> pItemClazz,
			Class<RModel> rModelClazz,
			String entityServiceBeanName,
			Long code,
			String[] targetItem4refmodel,
			RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor,
			RCodeValidProcessor<PItem, RModel> rCodeValidProcessor,
			RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor,
			Class<CacheItem> cacheItemClazz, ActionParameter actionParameter) {

		// Same flow again, with Long codes compared by long value and a service typed with Long
		// ids.
		if (code == null)
			return null;

		PItem r_code = null;

		// if cache_manager is not null, get list from cache_manager
		CacheManagerBase cman = getCacheManager(actionParameter);
		List<CacheItem> cachelist = null;
		if (cman != null) {
			cachelist = (List<CacheItem>) cman.getUpdateChoiceObj(cacheItemClazz.getName());
		}
		if (cachelist != null && cachelist.size() > 0) {
			int size = cachelist.size();
			for (int i = 0; i < size; i++) {
				CacheItem cache_code = cachelist.get(i);
				if (code != null && code.longValue() == cache_code.getId()) {
					r_code = ClassUtils.newInstance(pItemClazz);
					r_code.setId(cache_code.getId());
					r_code.setNoId(cache_code.getNoId());
					r_code.setPriority(cache_code.getPriority());
					r_code.setContent(cache_code.getContent());
					r_code.setLabel(cache_code.getLabel());
					r_code.setChoose(true); // found in cache, mark as selected
					break;
				}
			}
			if (r_code != null) // found, return this.
				return r_code;
		}

		RModel _rmodel = null;

		JFCEntityService<RModel, Long> service = (JFCEntityService<RModel, Long>) actionParameter.appctx
				.getBean(entityServiceBeanName);

		DataBindingContext context = null;
		if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
			context = new DataBindingContext();
			context.setTargetItemSet(new HashSet<String>(Arrays.asList(targetItem4refmodel)));
		}

		_rmodel = (context != null) ? service.findById(code, context) : service.findById(code);

		// The fallback signature for this overload is (Long, ActionParameter).
		if (_rmodel == null) {
			// not found, call the _notexists method of the item
			try {
				r_code = (PItem) MethodUtils.invokeMethod(this, getNotexistsMethodName(pItemClazzName), new Object[] {
						code, actionParameter }, new Class[] { Long.class, ActionParameter.class });
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			return r_code;
		}

		r_code = ClassUtils.newInstance(pItemClazz);

		// provide 'id' & 'content'
		rCodeIdContentProcessor.process(r_code, _rmodel);

		if (rCodeValidProcessor != null) {
			// provide 'invalid/valid' info
			rCodeValidProcessor.process(r_code, _rmodel);
		}

		// if use priority
		if (rCodePriorityProcessor != null) {
			// provide 'priority' info
			rCodePriorityProcessor.process(r_code, _rmodel);
		}
		r_code.setChoose(true);
		return r_code;
	}

	/**
	 * 複数データ対応 RModelからPModelに合わせてのコードデータをリストで取り出す。なお、そのリストをcacheに登録する。
	 * 
	 * @param pItemClazzName
	 *            pmodelのItemクラスの名称。リフレクション使うので
	 * @param pItemClazz
	 *            pmodelのItemのクラス
	 * @param modelClazz
	 * @param rModelClazz
	 *            criteriaConverterが無い時に使う
	 * @param entityServiceBeanName
	 * @param criteriaConverterBeanName
	 * @param code
	 *            コード
	 * @param targetItem4refmodel
	 * @param modelValidator
	 * @param rCodeIdContentProcessor
	 * @param rCodeValidProcessor
	 * @param rCodePriorityProcessor
	 *            もし使わないならnullでOK
	 * @param comparator
	 * @param isNotexistsCheck
	 * @param cacheItemClazz
	 * @param cacheModelId
	 * @param actionParameter
	 * @return Itemの配列。リストの取得に失敗したらnull
	 */
	@SuppressWarnings("unchecked")
	public <PItem extends JFCPresentationModelitemStorerefString, CacheItem extends JFCPresentationModelitemStorerefString, Model, RModel extends ContainerBase<RModel>> PItem[] combo_update(
			String pItemClazzName,
			Class<PItem> pItemClazz,
			Class<Model> modelClazz,
			Class<RModel> rModelClazz,
			String entityServiceBeanName,
			String criteriaConverterBeanName,
			String code,
			String[] targetItem4refmodel,
			ModelValidator<RModel> modelValidator,
			RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor,
			RCodeValidProcessor<PItem, RModel> rCodeValidProcessor,
			RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor,
			Comparator<PItem> comparator,
			boolean isNotexistsCheck,
			Class<CacheItem> cacheItemClazz,
			String cacheModelId,
			ActionParameter actionParameter) {

		// if cache_manager is not null, get list from cache_manager
		CacheManagerBase cman = getCacheManager(actionParameter);
		// Unlike combo_show, a null code is not rejected. It simply never matches an id, so with
		// isNotexistsCheck on, the fallback then always runs.
		List<CacheItem> cachelist = null;
		if (cman != null) {
			cachelist = (List<CacheItem>) cman.getUpdateChoiceObj(cacheItemClazz.getName());
		}
		// On a cache hit, every cached entry is rebuilt as a fresh item, so the cached objects
		// themselves are never returned or marked as chosen.
		if (cachelist != null && cachelist.size() > 0) {
			int size = cachelist.size();
			// Keying by id keeps one item per id, and LinkedHashMap keeps cache order for an
			// unsorted result.
			Map<String, PItem> hashMap = new LinkedHashMap<String, PItem>();

			boolean isChoose = false;
			PItem r_code = null;
			for (int i = 0; i < size; i++) {
				CacheItem cache_code = cachelist.get(i);
				r_code = ClassUtils.newInstance(pItemClazz);
				r_code.setId(cache_code.getId());
				r_code.setNoId(cache_code.getNoId());
				r_code.setPriority(cache_code.getPriority());
				r_code.setContent(cache_code.getContent());
				r_code.setLabel(cache_code.getLabel());

				// mark the item matching code as selected
				if (code != null && code.equals(r_code.getId())) {
					r_code.setChoose(true);
					isChoose = true;
				}
				// set error code of the item
				setErrorcode(r_code, pItemClazz.getName(), actionParameter);

				// An id already in the map is ignored. An invalid item is dropped only when it is
				// not chosen, so the current selection stays listed. Example: ids A (invalid) and
				// B with code "A" keep both; with code "B" only B remains.
				if (!hashMap.containsKey(r_code.getId())) {
					// skip invalid items unless selected
					if (r_code.getInvalid() && !r_code.getChoose())
						continue;
					hashMap.put(r_code.getId(), r_code);
				}
			}

			// With the check on and no cached id equal to the code, the fallback item is added.
			// The code is passed as it is, null included.
			if (isNotexistsCheck && !isChoose) {
				r_code = null;
				try {
					r_code = (PItem) MethodUtils.invokeMethod(this, getNotexistsMethodName(pItemClazzName),
							new Object[] { code, actionParameter }, new Class[] { String.class, ActionParameter.class });
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				if (r_code != null) {
					setErrorcode(r_code, pItemClazz.getName(), actionParameter);
					// If the fallback item's id is already present, put replaces that value but
					// keeps its original position, because LinkedHashMap keeps insertion order on
					// re-insertion.
					hashMap.put(r_code.getId(), r_code);
				}
			}

			// list处理优先级排序（根据comparator的值比较）--------
			LinkedList<PItem> list = new LinkedList<PItem>(hashMap.values());
			// Without a comparator, the order is that of the cache list here, or of the entity
			// list on the query path.
			if (comparator != null) {
				Collections.sort(list, comparator);
			}
			// Array.newInstance yields a real array of pItemClazz, so callers get the concrete
			// component type rather than Object[].
			return list.toArray((PItem[]) Array.newInstance(pItemClazz, list.size()));
		}

		// Reached when there is no cache manager or the cache list is absent or empty. Items are
		// then built from the entity service and the result is stored for later calls.
		JFCEntityService<RModel, String> service = (JFCEntityService<RModel, String>) actionParameter.appctx
				.getBean(entityServiceBeanName);

		DataBindingContext context = null;
		if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
			context = new DataBindingContext();
			context.setTargetItemSet(new HashSet<String>(Arrays.asList(targetItem4refmodel)));
		}
		// A missing converter bean is not an error, because a default converter built from
		// rModelClazz supplies the criteria. Other getBean failures, and failures of find,
		// propagate because they lie outside the try below.
		CriteriaConverter<?> criteriaConverter;
		try {
			criteriaConverter = (CriteriaConverter<?>) actionParameter.appctx.getBean(criteriaConverterBeanName);
		} catch (NoSuchBeanDefinitionException e) {
			criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
		}
		DetachedCriteria criteria = criteriaConverter.defaultCriteria();

		List<RModel> _rlist = (context != null) ? service.find(criteria, context) : service
				.find(criteria);

		// A null list returns null without touching the cache. An empty list yields an empty array
		// and stores an empty cache list, which the size check above does not treat as a hit next
		// time.
		if (_rlist == null) {
			return null;
		}
		try {
			int size = _rlist.size();
			Map<String, PItem> hashMap = new LinkedHashMap<String, PItem>();

			// Holds one entry per entity that passes the validator. Unlike the map, it is not
			// deduplicated by id.
			cachelist = new ArrayList<CacheItem>(size);
			boolean isChoose = false;
			PItem r_code = null;
			for (RModel _rmodel : _rlist) {

				// Entities rejected by the validator appear neither in the result nor in the
				// cache.
				if (modelValidator != null && !modelValidator.isValid(_rmodel))
					continue;

				r_code = ClassUtils.newInstance(pItemClazz);

				// provide 'id' & 'content'
				rCodeIdContentProcessor.process(r_code, _rmodel);
				if (rCodeValidProcessor != null) {
					// provide 'invalid/valid' info
					rCodeValidProcessor.process(r_code, _rmodel);
				}
				// if use priority
				if (rCodePriorityProcessor != null) {
					// provide 'priority' info
					rCodePriorityProcessor.process(r_code, _rmodel);
				}

				// for cache
				CacheItem cache_code = ClassUtils.newInstance(cacheItemClazz);
				// Only these five fields reach the cache, so the chosen flag and anything else the
				// processors set are not stored.
				cache_code.setId(r_code.getId());
				cache_code.setNoId(r_code.getNoId());
				cache_code.setPriority(r_code.getPriority());
				cache_code.setContent(r_code.getContent());
				cache_code.setLabel(r_code.getLabel());
				cachelist.add(cache_code);

				// mark the item matching code as selected
				if (code != null && code.equals(r_code.getId())) {
					r_code.setChoose(true);
					isChoose = true;
				}
				// set error code of the item
				setErrorcode(r_code, pItemClazz.getName(), actionParameter);

				// On this path, invalid items are kept. Only repeated ids are dropped, with the
				// first occurrence winning.
				if (!hashMap.containsKey(r_code.getId())) {
					hashMap.put(r_code.getId(), r_code);
				}
			}
			// The list is stored, with cacheModelId, before the fallback item is added, so a
			// substitute for a missing code never enters the cache.
			if (cman != null) {
				cman.setUpdateChoiceObj(cacheItemClazz.getName(), cachelist, cacheModelId);
			}

			if (isNotexistsCheck && !isChoose) {
				r_code = null;
				try {
					r_code = (PItem) MethodUtils.invokeMethod(this, getNotexistsMethodName(pItemClazzName),
							new Object[] { code, actionParameter }, new Class[] { String.class, ActionParameter.class });
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				if (r_code != null) {
					setErrorcode(r_code, pItemClazz.getName(), actionParameter);
					hashMap.put(r_code.getId(), r_code);
				}
			}

			// list处理------
			LinkedList<PItem> list = new LinkedList<PItem>(hashMap.values());

			if (comparator != null) {
				Collections.sort(list, comparator);
			}
			return list.toArray((PItem[]) Array.newInstance(pItemClazz, list.size()));

		} catch (Exception e) {
			// Any exception while converting, storing or sorting is logged and becomes a null
			// result. If it occurs after setUpdateChoiceObj, the cache already holds the new list.
			logger.warn("_list access failed.", e);
		}
		return null;
	}

	/**
	 * RModelからPModelに合わせてのコードデータをリストで取り出す。なお、そのリストをcacheに登録する
	 * 
	 * @param pItemClazzName
	 * @param pItemClazz
	 * @param modelClazz
	 * @param rModelClazz
	 * @param entityServiceBeanName
	 * @param criteriaConverterBeanName
	 * @param code
	 *            コード
	 * @param targetItem4refmodel
	 * @param modelValidator
	 * @param rCodeIdContentProcessor
	 * @param rCodeValidProcessor
	 * @param rCodePriorityProcessor
	 *            もし使わないならnullでOK
	 * @param comparator
	 * @param isNotexistsCheck
	 * @param cacheItemClazz
	 * @param cacheModelId
	 * @param actionParameter
	 * @return Itemの配列。リストの取得に失敗したらnull
	 */
	@SuppressWarnings("unchecked")
	public <PItem extends JFCPresentationModelitemStorerefInt, CacheItem extends JFCPresentationModelitemStorerefInt, Model, RModel extends ContainerBase<RModel>> PItem[] combo_update(
			String pItemClazzName,
			Class<PItem> pItemClazz,
			Class<Model> modelClazz,
			Class<RModel> rModelClazz,
			String entityServiceBeanName,
			String criteriaConverterBeanName,
			Integer code,
			String[] targetItem4refmodel,
			ModelValidator<RModel> modelValidator,
			RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor,
			RCodeValidProcessor<PItem, RModel> rCodeValidProcessor,
			RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor,
			Comparator<PItem> comparator,
			boolean isNotexistsCheck,
			Class<CacheItem> cacheItemClazz,
			String cacheModelId,
			ActionParameter actionParameter) {

		// if cache_manager is not null, get list from cache_manager
		CacheManagerBase cman = getCacheManager(actionParameter);
		// Same flow as the String combo_update, with a map keyed by Integer ids and codes matched
		// by int value.
		List<CacheItem> cachelist = null;
		if (cman != null) {
			cachelist = (List<CacheItem>) cman.getUpdateChoiceObj(cacheItemClazz.getName());
		}
		if (cachelist != null && cachelist.size() > 0) {
			int size = cachelist.size();
			Map<Integer, PItem> hashMap = new LinkedHashMap<Integer, PItem>();

			boolean isChoose = false;
			PItem r_code = null;
			for (int i = 0; i < size; i++) {
				CacheItem cache_code = cachelist.get(i);
				r_code = ClassUtils.newInstance(pItemClazz);
				r_code.setId(cache_code.getId());
				r_code.setNoId(cache_code.getNoId());
				r_code.setPriority(cache_code.getPriority());
				r_code.setContent(cache_code.getContent());
				r_code.setLabel(cache_code.getLabel());

				// mark the item matching code as selected
				if (code != null && code.intValue() == r_code.getId()) {
					r_code.setChoose(true);
					isChoose = true;
				}
				// set error code of the item
				setErrorcode(r_code, pItemClazz.getName(), actionParameter);

				// As on the String cache path, an id already in the map is ignored, and invalid
				// items are dropped unless chosen.
				if (!hashMap.containsKey(r_code.getId())) {
					// skip invalid items unless selected
					if (r_code.getInvalid() && !r_code.getChoose())
						continue;
					hashMap.put(r_code.getId(), r_code);
				}
			}

			// The fallback parameter types are Integer and ActionParameter. A null code never
			// matches, so the fallback runs whenever the check is on.
			if (isNotexistsCheck && !isChoose) {
				r_code = null;
				try {
					r_code = (PItem) MethodUtils.invokeMethod(this, getNotexistsMethodName(pItemClazzName),
							new Object[] { code, actionParameter }, new Class[] { Integer.class,
									ActionParameter.class });
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				if (r_code != null) {
					setErrorcode(r_code, pItemClazz.getName(), actionParameter);
					hashMap.put(r_code.getId(), r_code);
				}
			}
			// list处理------
			LinkedList<PItem> list = new LinkedList<PItem>(hashMap.values());
			if (comparator != null) {
				Collections.sort(list, comparator);
			}
			return list.toArray((PItem[]) Array.newInstance(pItemClazz, list.size()));
		}

		// This is the query path again, with the service typed for Integer ids.
		JFCEntityService<RModel, Integer> service = (JFCEntityService<RModel, Integer>) actionParameter.appctx
				.getBean(entityServiceBeanName);

		DataBindingContext context = null;
		if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
			context = new DataBindingContext();
			context.setTargetItemSet(new HashSet<String>(Arrays.asList(targetItem4refmodel)));
		}
		CriteriaConverter<?> criteriaConverter;
		try {
			criteriaConverter = (CriteriaConverter<?>) actionParameter.appctx.getBean(criteriaConverterBeanName);
		} catch (NoSuchBeanDefinitionException e) {
			// Falls back to a default converter for rModelClazz when the named bean is not
			// defined.
			criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
		}
		DetachedCriteria criteria = criteriaConverter.defaultCriteria();

		List<RModel> _rlist = (context != null) ? service.find(criteria, context) : service
				.find(criteria);

		// A null list gives null, and the cache is left as it was.
		if (_rlist == null) {
			return null;
		}
		try {
			int size = _rlist.size();
			Map<Integer, PItem> hashMap = new LinkedHashMap<Integer, PItem>();

			cachelist = new ArrayList<CacheItem>(size);
			boolean isChoose = false;
			PItem r_code = null;
			for (RModel _rmodel : _rlist) {

				if (modelValidator != null && !modelValidator.isValid(_rmodel))
					continue;

				r_code = ClassUtils.newInstance(pItemClazz);

				// provide 'id' & 'content'
				rCodeIdContentProcessor.process(r_code, _rmodel);
				if (rCodeValidProcessor != null) {
					// provide 'invalid/valid' info
					rCodeValidProcessor.process(r_code, _rmodel);
				}
				// if use priority
				if (rCodePriorityProcessor != null) {
					// provide 'priority' info
					rCodePriorityProcessor.process(r_code, _rmodel);
				}

				// for cache
				CacheItem cache_code = ClassUtils.newInstance(cacheItemClazz);
				cache_code.setId(r_code.getId());
				cache_code.setNoId(r_code.getNoId());
				cache_code.setPriority(r_code.getPriority());
				cache_code.setContent(r_code.getContent());
				cache_code.setLabel(r_code.getLabel());
				cachelist.add(cache_code);

				// mark the item matching code as selected
				if (code != null && code.intValue() == r_code.getId()) {
					r_code.setChoose(true);
					isChoose = true;
				}
				// set error code of the item
				setErrorcode(r_code, pItemClazz.getName(), actionParameter);

				// Repeated ids keep the first item, and invalid items stay on this path.
				if (!hashMap.containsKey(r_code.getId())) {
					hashMap.put(r_code.getId(), r_code);
				}
			}
			// The cache is replaced before the fallback item is considered, so it holds only
			// converted entities.
			if (cman != null) {
				cman.setUpdateChoiceObj(cacheItemClazz.getName(), cachelist, cacheModelId);
			}

			if (isNotexistsCheck && !isChoose) {
				r_code = null;
				try {
					r_code = (PItem) MethodUtils.invokeMethod(this, getNotexistsMethodName(pItemClazzName),
							new Object[] { code, actionParameter }, new Class[] { Integer.class,
									ActionParameter.class });
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				if (r_code != null) {
					setErrorcode(r_code, pItemClazz.getName(), actionParameter);
					hashMap.put(r_code.getId(), r_code);
				}
			}
			// list处理------
			LinkedList<PItem> list = new LinkedList<PItem>(hashMap.values());
			if (comparator != null) {
				Collections.sort(list, comparator);
			}
			return list.toArray((PItem[]) Array.newInstance(pItemClazz, list.size()));

		} catch (Exception e) {
			// A failure anywhere in conversion, caching or sorting becomes a logged warning and a
			// null result.
			logger.warn("_list access failed.", e);
		}
		return null;
	}

	/**
	 * Callback that receives a ProcessBean, an item typed only as Object, and the action
	 * parameter.
	 */
	public interface ProcessBeanParameterProcessor {
		void process(ProcessBean processBean, Object pItem, ActionParameter actionParameter);
	}

	/**
	 * Filter applied to each entity in combo_update before conversion. Returning false keeps the
	 * entity out of both the result and the cache.
	 */
	public interface ModelValidator<RModel> {
		boolean isValid(RModel rmodel);
	}

	/**
	 * Fills id and content of a fresh item from an entity. It is the first processor run and the
	 * only one invoked without a null check.
	 */
	public interface RCodeIdContentProcessor<RCode extends JFCPresentationModelitemStorerefBase, RModel> {
		void process(RCode pItem, RModel model);
	}

	/**
	 * Optional processor that runs after the id/content step to put validity information on the
	 * item.
	 */
	public interface RCodeValidProcessor<RCode extends JFCPresentationModelitemStorerefBase, RModel> {
		void process(RCode pItem, RModel model);
	}

	/**
	 * Optional processor that runs last to set the priority, which is one of the five fields
	 * copied into cache entries.
	 */
	public interface RCodePriorityProcessor<RCode extends JFCPresentationModelitemStorerefBase, RModel> {
		void process(RCode pItem, RModel model);
	}

	/**
	 * Callback given an item and a map, keyed by Object, that holds items of the same type.
	 */
	public interface HashMapProcessor<RCode extends JFCPresentationModelitemStorerefBase> {
		void process(RCode pItem, Map<Object, RCode> map);
	}

}

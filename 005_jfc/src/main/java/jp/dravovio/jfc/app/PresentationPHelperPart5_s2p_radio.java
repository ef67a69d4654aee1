/*
 * Builds the item array for a radio control: given a code, it returns the entries whose id equals
 * that code. The entries come either from a cache manager obtained from the action parameter or
 * from an entity-service query. Two overloads share one flow, one for String ids and one for
 * Integer ids. On a cache miss, caller-supplied processors turn each queried row into a
 * presentation item, each item is copied into a cache item, and the whole list is stored so later
 * calls take the cache path. When the query path finds no match, a subclass method looked up by
 * name may supply a fallback item.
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
import org.apache.log4j.Logger;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

/**
 * Adds the radio-choice lookups to the combo helper chain; S and P are not used in this part and
 * go straight to the parent.
 */
public abstract class PresentationPHelperPart5_s2p_radio<S, P> extends
		PresentationPHelperPart4_s2p_combo<S, P> {
	private static final Logger logger = Logger
			.getLogger(PresentationPHelperPart5_s2p_radio.class);

	/**
	 * Returns null for a null code, for a null query result, or when the row processing throws.
	 * The cache entry is keyed by the cache item class name, so every call with the same
	 * cacheItemClazz shares one entry whatever service or criteria it names.
	 */
	public
	<PItem extends JFCPresentationModelitemStorerefString, CacheItem extends JFCPresentationModelitemStorerefString, Model, RModel extends ContainerBase<RModel>>
	PItem[] radio_show(String pItemClazzName, Class<PItem> pItemClazz,
			Class<Model> modelClazz, Class<RModel> rModelClazz,
			String entityServiceBeanName, String criteriaConverterBeanName,
			String code, String[] targetItem4refmodel,
			RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor,
			RCodeValidProcessor<PItem, RModel> rCodeValidProcessor,
			RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor,
			Comparator<PItem> comparator, Class<CacheItem> cacheItemClazz,
			String cacheModelId, ActionParameter actionParameter) {

		// A null code returns before the cache is read, so nothing is queried or stored.
		if (code == null) {
			return null;
		}
		PItem r_code = null;
		List<PItem> list = null;
		CacheManagerBase cman = getCacheManager(actionParameter);
		List<CacheItem> cachelist = null;
		if (cman != null) {
			cachelist = (List<CacheItem>) cman.getUpdateChoiceObj(cacheItemClazz.getName());
		}
		// An empty cached list counts as a miss and triggers a fresh query. On a hit with code "A"
		// and a cache of A, B the array has one item; with no match it is empty and no fallback
		// handler is asked.
		if (cachelist != null && cachelist.size() > 0) {
			int size = cachelist.size();
			list = new ArrayList<PItem>(size);
			for (int i = 0; i < size; i++) {
				CacheItem cache_code = cachelist.get(i);
				r_code = ClassUtils.newInstance(pItemClazz);
				r_code.setId(cache_code.getId());
				r_code.setNoId(cache_code.getNoId());
				r_code.setPriority(cache_code.getPriority());
				r_code.setContent(cache_code.getContent());
				r_code.setLabel(cache_code.getLabel());

				// Entries are not deduplicated on this path: each cached entry whose id equals the
				// code is added.
				if (code != null && (code.equals(r_code.getId()))) {
					r_code.setChoose(true);
					list.add(r_code);
				}
			}

			// The comparator is optional; without it the order follows the cache.
			if (comparator != null) {
				Collections.sort(list, comparator);
			}
			// Array.newInstance creates an array of the runtime PItem class, so the generic cast
			// holds and callers get a correctly typed array.
			return list.toArray((PItem[]) Array.newInstance(pItemClazz, list
					.size()));
		}

		// Unlike the criteria converter below, a missing service bean is not caught here, so
		// Spring's exception reaches the caller.
		JFCEntityService<RModel, String> service = (JFCEntityService) actionParameter.appctx.getBean(
				entityServiceBeanName);

		DataBindingContext context = null;
		// The context is built only when target item names are given, as a set so repeated names
		// collapse; with none, the plain find overload runs.
		if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
			context = new DataBindingContext();
			context.setTargetItemSet(new HashSet<String>(Arrays
					.asList(targetItem4refmodel)));
		}

		CriteriaConverter<?> criteriaConverter;
		try {
			criteriaConverter = (CriteriaConverter) actionParameter.appctx.getBean(
					criteriaConverterBeanName);
		} catch (NoSuchBeanDefinitionException e) {
			// When no converter bean has the given name, a default converter for rModelClazz is
			// built so the query still runs with its default criteria.
			criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
		}
		DetachedCriteria criteria = criteriaConverter
				.defaultCriteria();
		List<RModel> _rlist = (context != null) ? service.find(criteria,
				context) : service.find(criteria);

		// A null result returns null and leaves the cache untouched.
		if (_rlist == null) {
			return null;
		}
		try {
			int size = _rlist.size();
			list = new ArrayList<PItem>(size);
			Set<String> idset = new HashSet<String>(size);
			cachelist = new ArrayList<CacheItem>(size);
			boolean isChoose = false;
			for (RModel _rmodel : _rlist) {
				r_code = ClassUtils.newInstance(pItemClazz);
				// The id/content processor must be supplied; the validity and priority processors
				// run only when given, in this order, each filling the same item.
				rCodeIdContentProcessor.process(r_code, _rmodel);
				if (rCodeValidProcessor != null) {
					rCodeValidProcessor.process(r_code, _rmodel);
				}
				if (rCodePriorityProcessor != null) {
					rCodePriorityProcessor.process(r_code, _rmodel);
				}

				// Every row is cached, duplicates included, while the returned list keeps only the
				// chosen row, once, as on a cache hit.
				CacheItem cache_code = ClassUtils.newInstance(cacheItemClazz);
				cache_code.setId(r_code.getId());
				cache_code.setNoId(r_code.getNoId());
				cache_code.setPriority(r_code.getPriority());
				cache_code.setContent(r_code.getContent());
				cache_code.setLabel(r_code.getLabel());
				cachelist.add(cache_code);

				if (code != null && code.equals(r_code.getId())) {
					r_code.setChoose(true);
					isChoose = true;
				}
				// For code A and ids A, B, A the result holds the first A; all three go to the cache.
				if (r_code.getChoose() && !idset.contains(r_code.getId())) {
					list.add(r_code);
					idset.add(r_code.getId());
				}
			}

			if (cman != null) {
				// Storing the full row list means the next call with the same cache item class
				// takes the cache branch.
				cman.setUpdateChoiceObj(cacheItemClazz.getName(), cachelist, cacheModelId);
			}

			// No entry matched the code: ask the subclass's "not exists" handler for an item
			if (!isChoose) {
				r_code = null;
				try {
					// The handler name comes from getNotexistsMethodName for pItemClazzName, and
					// the handler must accept (String, ActionParameter). If the lookup or call
					// fails, the stack trace is printed and nothing is added, so the result can be
					// empty.
					r_code = (PItem) MethodUtils.invokeMethod(this,
							getNotexistsMethodName(pItemClazzName),
							new Object[] { code, actionParameter },
							new Class[] { String.class, ActionParameter.class });
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}

				if (r_code != null)
					list.add(r_code);
			}
			// Sorting happens after the fallback item is added, so that item is ordered with the
			// rest.
			if (comparator != null) {
				Collections.sort(list, comparator);
			}
			return list.toArray((PItem[]) Array.newInstance(pItemClazz, list
					.size()));
		} catch (Exception e) {
			// Any exception from instantiation, the processors or sorting ends in null rather than
			// a partial array; a cache stored before the failure stays in place.
			logger.warn("_list access failed.", e);
			return null;
		}
	}

	/**
	 * Integer overload with the same flow as the String version, but ids compare as int values and
	 * the fallback handler must take (Integer, ActionParameter).
	 */
	public <PItem extends JFCPresentationModelitemStorerefInt, CacheItem extends JFCPresentationModelitemStorerefInt, Model, RModel extends ContainerBase<RModel>> PItem[] radio_show(
			String pItemClazzName,
			Class<PItem> pItemClazz,
			Class<Model> modelClazz,
			Class<RModel> rModelClazz,
			String entityServiceBeanName,
			String criteriaConverterBeanName,
			Integer code,
			String[] targetItem4refmodel,
			RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor,
			RCodeValidProcessor<PItem, RModel> rCodeValidProcessor,
			RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor,
			Comparator<PItem> comparator, Class<CacheItem> cacheItemClazz,
			String cacheModelId, ActionParameter actionParameter) {

		if (code == null) {
			return null;
		}
		PItem r_code = null;
		List<PItem> list = null;
		CacheManagerBase cman = getCacheManager(actionParameter);
		List<CacheItem> cachelist = null;
		if (cman != null) {
			cachelist = (List<CacheItem>) cman.getUpdateChoiceObj(cacheItemClazz.getName());
		}
		if (cachelist != null && cachelist.size() > 0) {
			int size = cachelist.size();
			list = new ArrayList<PItem>(size);
			for (int i = 0; i < size; i++) {
				CacheItem cache_code = cachelist.get(i);
				r_code = ClassUtils.newInstance(pItemClazz);
				r_code.setId(cache_code.getId());
				r_code.setNoId(cache_code.getNoId());
				r_code.setPriority(cache_code.getPriority());
				r_code.setContent(cache_code.getContent());
				r_code.setLabel(cache_code.getLabel());

				// Compares by intValue, so code 3 selects every cached entry whose id is 3.
				if (code != null && (code.intValue() == r_code.getId())) {
					r_code.setChoose(true);
					list.add(r_code);
				}
			}

			if (comparator != null) {
				Collections.sort(list, comparator);
			}
			return list.toArray((PItem[]) Array.newInstance(pItemClazz, list
					.size()));
		}

		JFCEntityService<RModel, Integer> service = (JFCEntityService) actionParameter.appctx.getBean(
				entityServiceBeanName);

		DataBindingContext context = null;
		if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
			context = new DataBindingContext();
			context.setTargetItemSet(new HashSet<String>(Arrays
					.asList(targetItem4refmodel)));
		}

		CriteriaConverter<?> criteriaConverter;
		try {
			criteriaConverter = (CriteriaConverter) actionParameter.appctx.getBean(
					criteriaConverterBeanName);
		} catch (NoSuchBeanDefinitionException e) {
			criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
		}
		DetachedCriteria criteria = criteriaConverter
				.defaultCriteria();
		List<RModel> _rlist = (context != null) ? service.find(criteria,
				context) : service.find(criteria);

		if (_rlist == null) {
			return null;
		}
		try {
			int size = _rlist.size();
			list = new ArrayList<PItem>(size);
			// Seen ids are kept as boxed Integers, so only the first chosen item per id value
			// enters the result.
			Set<Integer> idset = new HashSet<Integer>(size);
			cachelist = new ArrayList<CacheItem>(size);
			boolean isChoose = false;
			for (RModel _rmodel : _rlist) {
				r_code = ClassUtils.newInstance(pItemClazz);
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

				// A match here both marks the item and records that the fallback handler is not
				// needed.
				if (code != null && r_code.getId() == code.intValue()) {
					r_code.setChoose(true);
					isChoose = true;
				}
				if (r_code.getChoose() && !idset.contains(r_code.getId())) {
					list.add(r_code);
					idset.add(r_code.getId());
				}
			}

			if (cman != null) {
				cman.setUpdateChoiceObj(cacheItemClazz.getName(), cachelist, cacheModelId);
			}

			// No entry matched the code: ask the subclass's "not exists" handler for an item
			if (!isChoose) {
				r_code = null;
				try {
					// The declared parameter types are Integer and ActionParameter, so a handler
					// written for the String overload does not match here.
					r_code = (PItem) MethodUtils.invokeMethod(this,
							getNotexistsMethodName(pItemClazzName),
							new Object[] { code, actionParameter },
							new Class[] { Integer.class, ActionParameter.class });
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}

				if (r_code != null)
					list.add(r_code);
			}
			if (comparator != null) {
				Collections.sort(list, comparator);
			}
			return list.toArray((PItem[]) Array.newInstance(pItemClazz, list
					.size()));
		} catch (Exception e) {
			// As in the String overload, a failure after the cache store leaves the new cache list
			// in place.
			logger.warn("_list access failed.", e);
			return null;
		}
	}

}

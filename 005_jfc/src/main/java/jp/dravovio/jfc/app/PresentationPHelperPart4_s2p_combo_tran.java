/*
 * Resolves combo-box choices for code values of three key types (String, Integer and Long), first
 * from a cache manager and otherwise from an entity service inside a transaction run by a Spring
 * TransactionTemplate. combo_show_tran turns one code into a single selected presentation item.
 * combo_update_tran builds the whole de-duplicated choice array, optionally sorted, and after a
 * database read stores a fresh cache list keyed by the cache item class name. Mapping from model
 * to item is left to caller-supplied processors. When a code has no matching entry, both call a
 * not-exists method on this helper by reflection, using the name returned by
 * getNotexistsMethodName. getCacheManager, setErrorcode and getNotexistsMethodName are inherited,
 * since they are not declared here.
 */
package jp.dravovio.jfc.app;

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
import jp.dravovio.jfc.dao.CriteriaConverter;
import jp.dravovio.jfc.dao.DataBindingContext;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefInt;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefLong;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefString;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.util.ClassUtils;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 汎用Presentation層ヘルパー（コンボボックス表示用のトランザクション付list取得）サービスクラス
 *
 */
public abstract class PresentationPHelperPart4_s2p_combo_tran<S, P> extends PresentationPHelperPart4_s2p_combo<S, P> {
    /**
     * Shared by all overloads; reflection failures in the not-exists lookup are logged here, at
     * warn and at debug with the stack trace, instead of being rethrown.
     */
    private static final Logger logger = LogManager.getLogger(PresentationPHelperPart4_s2p_combo_tran.class);

    /**
     * コンテンツ表示（単一データ）<String>
     *
     */
    public <PItem extends JFCPresentationModelitemStorerefString, CacheItem extends JFCPresentationModelitemStorerefString, RModel extends ContainerBase<RModel>> PItem combo_show_tran(String pItemClazzName, Class<PItem> pItemClazz, Class<RModel> rModelClazz, String entityServiceBeanName, String code, String[] targetItem4refmodel, RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor, RCodeValidProcessor<PItem, RModel> rCodeValidProcessor, RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor, final Class<CacheItem> cacheItemClazz, final ActionParameter p) {
        // A null code means nothing is selected, so the method returns null before touching either
        // the cache or the service.
        if (code == null) {
            return null;
        }
        PItem r_code = null;
        // The cache manager may be absent; in that case cachelist stays null and the lookup goes
        // straight to the transactional read below.
        final CacheManagerBase cman = getCacheManager(p);
        List<CacheItem> cachelist = null;
        if (cman != null) {
            // The cache is keyed by the cache item class name, so each show and update call that
            // passes the same cacheItemClazz shares one list; the cast is unchecked and relies on
            // setUpdateChoiceObj having stored items of that class.
            cachelist = (List<CacheItem>)cman.getUpdateChoiceObj(cacheItemClazz.getName());
        }
        // An empty cached list counts as a miss, so an update call that stored zero items forces a
        // database lookup on the next call.
        if (cachelist != null && cachelist.size() > 0) {
            //キャッシュリスト作成完了済み
            int size = cachelist.size();
            // Linear scan: the first cache entry whose id equals the code decides the outcome, and
            // later duplicates with the same id are never examined.
            for (int i = 0; i < size; i++) {
                CacheItem cache_code = cachelist.get(i);
                // The String overload compares with equals; for code "B" and cached ids "A","B"
                // the second entry matches.
                if (code != null && code.equals(cache_code.getId())) {
                    try {
                        // getValidJshparam is looked up by name with no arguments, so cache item
                        // classes that lack it throw, the catch swallows the exception and the
                        // entry is used as a normal match.
                        Object o = MethodUtils.invokeMethod(cache_code, "getValidJshparam", null);
                        // A non-blank result stops the scan with r_code still null, so this cached
                        // entry is not used and the code is looked up through the entity service
                        // instead.
                        if (o != null && StringUtils.isNotBlank(o.toString())) {
                            break;
                        }
                    } catch (Exception e) {
                        //do nothing
                    }
                    // Builds a new presentation item from the cached fields instead of returning
                    // the cache object, so callers can mark it chosen without changing the shared
                    // cache list.
                    r_code = ClassUtils.newInstance(pItemClazz);
                    r_code.setId(cache_code.getId());
                    r_code.setNoId(cache_code.getNoId());
                    r_code.setPriority(cache_code.getPriority());
                    r_code.setContent(cache_code.getContent());
                    r_code.setLabel(cache_code.getLabel());
                    // The single shown item is always flagged as the current choice, matching the
                    // item built on the service path below.
                    r_code.setChoose(true);
                    break;
                }
            }
            // Only a built item short-circuits; no match or a rejected match falls through to the
            // transactional lookup.
            if (r_code != null) {
                return r_code;
            }
        }
        // The template is looked up by bean name on every call, so a context without a bean named
        // RequiredReadonlyTransactionTemplate fails here before any query runs.
        final TransactionTemplate transactionTemplate = p.appctx.getBean("RequiredReadonlyTransactionTemplate", TransactionTemplate.class);
        // execute returns whatever doInTransaction returns, so a null from the not-exists branch
        // becomes this method's result.
        PItem pitem = transactionTemplate.execute(new TransactionCallback<PItem>() {
            @Override
            public PItem doInTransaction(TransactionStatus status) {
                // The entity service is fetched inside the callback so that its findById runs
                // within the template's transaction; the raw cast assumes the bean's id type
                // matches the overload's key type.
                JFCEntityService<RModel, String> service = (JFCEntityService)p.appctx.getBean(entityServiceBeanName);
                DataBindingContext context = null;
                // Only a non-empty targetItem4refmodel creates a binding context that limits
                // loading to those item names with lazy fetch; null or empty arrays use the plain
                // findById.
                if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
                    context = new DataBindingContext();
                    context.setTargetItemSet(new HashSet<String>(Arrays.asList(targetItem4refmodel)));
                    context.setLazyFetch(true);
                }
                PItem r_code = null;
                // Chooses between the context-aware and plain findById so the binding context is
                // passed only when one was built.
                final RModel _rmodel = (context != null) ? service.findById(code, context) : service.findById(code);
                if (_rmodel == null) {
                    //存在しない時
                    try {
                        // Inside the anonymous callback plain this would be the callback itself,
                        // so the outer helper is named explicitly; the target method must take
                        // (String, ActionParameter) and return a PItem-compatible value, or the
                        // cast fails.
                        r_code = (PItem)MethodUtils.invokeMethod(PresentationPHelperPart4_s2p_combo_tran.this, getNotexistsMethodName(pItemClazzName), new Object[]{code, p}, new Class<?>[]{String.class, ActionParameter.class});
                    } catch (NoSuchMethodException e) {
                        // Reflection failures are logged and swallowed, leaving r_code null; an
                        // exception thrown inside the not-exists method itself arrives here as
                        // InvocationTargetException.
                        logger.warn("NoSuchMethodException", e.getMessage());
                        logger.debug("NoSuchMethodException", e);
                    } catch (IllegalAccessException e) {
                        logger.warn("IllegalAccessException", e.getMessage());
                        logger.debug("IllegalAccessException", e);
                    } catch (InvocationTargetException e) {
                        logger.warn("InvocationTargetException", e.getMessage());
                        logger.debug("InvocationTargetException", e);
                    }
                    // Returns the not-exists item, or null if the reflective call failed, without
                    // running the processors.
                    return r_code;
                }
                //存在する時
                r_code = ClassUtils.newInstance(pItemClazz);
                // The id/content processor is required and is not null-checked, so it must fill at
                // least the id, content and label from the model.
                rCodeIdContentProcessor.process(r_code, _rmodel);
                // Validity and priority processors are optional and run after id/content so they
                // can refine fields that were already set.
                if (rCodeValidProcessor != null) {
                    rCodeValidProcessor.process(r_code, _rmodel);
                }
                if (rCodePriorityProcessor != null) {
                    rCodePriorityProcessor.process(r_code, _rmodel);
                }
                // The shown item is marked chosen here as well, so both the cache path and the
                // service path return a selected item.
                r_code.setChoose(true);
                return r_code;
            }
        });
        // Result is the item built inside the transaction, or null when neither a model nor a
        // not-exists item was produced.
        return pitem;
    }

    /**
     * コンテンツ表示（単一データ）<Integer>
     *
     */
    public <PItem extends JFCPresentationModelitemStorerefInt, CacheItem extends JFCPresentationModelitemStorerefInt, RModel extends ContainerBase<RModel>> PItem combo_show_tran(String pItemClazzName, Class<PItem> pItemClazz, Class<RModel> rModelClazz, String entityServiceBeanName, Integer code, String[] targetItem4refmodel, RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor, RCodeValidProcessor<PItem, RModel> rCodeValidProcessor, RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor, final Class<CacheItem> cacheItemClazz, final ActionParameter p) {
        // Integer variant of the single-item show; the flow matches the String overload, including
        // the early null return.
        if (code == null) {
            return null;
        }
        PItem r_code = null;
        final CacheManagerBase cman = getCacheManager(p);
        List<CacheItem> cachelist = null;
        if (cman != null) {
            cachelist = (List<CacheItem>)cman.getUpdateChoiceObj(cacheItemClazz.getName());
        }
        if (cachelist != null && cachelist.size() > 0) {
            //キャッシュリスト作成完了済み
            int size = cachelist.size();
            for (int i = 0; i < size; i++) {
                CacheItem cache_code = cachelist.get(i);
                // Matches by numeric value via intValue, so code 5 matches a cached id of 5
                // regardless of boxing identity.
                if (code != null && code.intValue() == cache_code.getId()) {
                    try {
                        // As in the String overload, a non-blank getValidJshparam result rejects
                        // the cached match and sends the code to the entity service.
                        Object o = MethodUtils.invokeMethod(cache_code, "getValidJshparam", null);
                        if (o != null && StringUtils.isNotBlank(o.toString())) {
                            break;
                        }
                    } catch (Exception e) {
                        //do nothing
                    }
                    r_code = ClassUtils.newInstance(pItemClazz);
                    r_code.setId(cache_code.getId());
                    r_code.setNoId(cache_code.getNoId());
                    r_code.setPriority(cache_code.getPriority());
                    r_code.setContent(cache_code.getContent());
                    r_code.setLabel(cache_code.getLabel());
                    r_code.setChoose(true);
                    break;
                }
            }
            if (r_code != null) {
                return r_code;
            }
        }
        // Cache miss or rejected match: the same named transaction template wraps the findById
        // lookup.
        final TransactionTemplate transactionTemplate = p.appctx.getBean("RequiredReadonlyTransactionTemplate", TransactionTemplate.class);
        PItem pitem = transactionTemplate.execute(new TransactionCallback<PItem>() {
            @Override
            public PItem doInTransaction(TransactionStatus status) {
                JFCEntityService<RModel, Integer> service = (JFCEntityService)p.appctx.getBean(entityServiceBeanName);
                DataBindingContext context = null;
                if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
                    context = new DataBindingContext();
                    context.setTargetItemSet(new HashSet<String>(Arrays.asList(targetItem4refmodel)));
                    context.setLazyFetch(true);
                }
                PItem r_code = null;
                // findById receives the Integer code; the service is cast with Integer as its id
                // type.
                final RModel _rmodel = (context != null) ? service.findById(code, context) : service.findById(code);
                if (_rmodel == null) {
                    //存在しない時
                    try {
                        // The reflective signature is (Integer, ActionParameter), so an
                        // Integer-keyed not-exists method must declare exactly those parameter
                        // types to be found.
                        r_code = (PItem)MethodUtils.invokeMethod(PresentationPHelperPart4_s2p_combo_tran.this, getNotexistsMethodName(pItemClazzName), new Object[]{code, p}, new Class<?>[]{Integer.class, ActionParameter.class});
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
                    return r_code;
                }
                //存在する時
                r_code = ClassUtils.newInstance(pItemClazz);
                // Processors run in the fixed order id/content, validity, priority, the same as in
                // the other overloads.
                rCodeIdContentProcessor.process(r_code, _rmodel);
                if (rCodeValidProcessor != null) {
                    rCodeValidProcessor.process(r_code, _rmodel);
                }
                if (rCodePriorityProcessor != null) {
                    rCodePriorityProcessor.process(r_code, _rmodel);
                }
                r_code.setChoose(true);
                return r_code;
            }
        });
        // Returns the transactional result, which can be null when the row is missing and no
        // not-exists item was produced.
        return pitem;
    }

    /**
     * コンテンツ表示（単一データ）<Long>
     *
     */
    public <PItem extends JFCPresentationModelitemStorerefLong, CacheItem extends JFCPresentationModelitemStorerefLong, RModel extends ContainerBase<RModel>> PItem combo_show_tran(String pItemClazzName, Class<PItem> pItemClazz, Class<RModel> rModelClazz, String entityServiceBeanName, Long code, String[] targetItem4refmodel, RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor, RCodeValidProcessor<PItem, RModel> rCodeValidProcessor, RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor, final Class<CacheItem> cacheItemClazz, final ActionParameter p) {
        // Long variant of the single-item show; a null code again returns null at once.
        if (code == null) {
            return null;
        }
        PItem r_code = null;
        final CacheManagerBase cman = getCacheManager(p);
        List<CacheItem> cachelist = null;
        if (cman != null) {
            cachelist = (List<CacheItem>)cman.getUpdateChoiceObj(cacheItemClazz.getName());
        }
        if (cachelist != null && cachelist.size() > 0) {
            //キャッシュリスト作成完了済み
            int size = cachelist.size();
            for (int i = 0; i < size; i++) {
                CacheItem cache_code = cachelist.get(i);
                // Compares by long value, so code 42L matches a cached id of 42.
                if (code != null && code.longValue() == cache_code.getId()) {
                    try {
                        // A blank or missing getValidJshparam keeps the match usable; a non-blank
                        // value sends the lookup to the service.
                        Object o = MethodUtils.invokeMethod(cache_code, "getValidJshparam", null);
                        if (o != null && StringUtils.isNotBlank(o.toString())) {
                            break;
                        }
                    } catch (Exception e) {
                        //do nothing
                    }
                    r_code = ClassUtils.newInstance(pItemClazz);
                    r_code.setId(cache_code.getId());
                    r_code.setNoId(cache_code.getNoId());
                    r_code.setPriority(cache_code.getPriority());
                    r_code.setContent(cache_code.getContent());
                    r_code.setLabel(cache_code.getLabel());
                    r_code.setChoose(true);
                    break;
                }
            }
            if (r_code != null) {
                return r_code;
            }
        }
        // Same transaction template bean as the other overloads, so all three share its
        // transaction settings.
        final TransactionTemplate transactionTemplate = p.appctx.getBean("RequiredReadonlyTransactionTemplate", TransactionTemplate.class);
        PItem pitem = transactionTemplate.execute(new TransactionCallback<PItem>() {
            @Override
            public PItem doInTransaction(TransactionStatus status) {
                JFCEntityService<RModel, Long> service = (JFCEntityService)p.appctx.getBean(entityServiceBeanName);
                DataBindingContext context = null;
                if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
                    context = new DataBindingContext();
                    context.setTargetItemSet(new HashSet<String>(Arrays.asList(targetItem4refmodel)));
                    context.setLazyFetch(true);
                }
                PItem r_code = null;
                // findById is called with the Long code, optionally through the binding context
                // built just above.
                final RModel _rmodel = (context != null) ? service.findById(code, context) : service.findById(code);
                if (_rmodel == null) {
                    //存在しない時
                    try {
                        // Looks up a not-exists method taking (Long, ActionParameter) on the outer
                        // helper instance.
                        r_code = (PItem)MethodUtils.invokeMethod(PresentationPHelperPart4_s2p_combo_tran.this, getNotexistsMethodName(pItemClazzName), new Object[]{code, p}, new Class<?>[]{Long.class, ActionParameter.class});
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
                    return r_code;
                }
                //存在する時
                r_code = ClassUtils.newInstance(pItemClazz);
                // The id/content processor fills the new item from the found model before the
                // optional processors run.
                rCodeIdContentProcessor.process(r_code, _rmodel);
                if (rCodeValidProcessor != null) {
                    rCodeValidProcessor.process(r_code, _rmodel);
                }
                if (rCodePriorityProcessor != null) {
                    rCodePriorityProcessor.process(r_code, _rmodel);
                }
                r_code.setChoose(true);
                return r_code;
            }
        });
        // Returns the item produced inside the transaction, or null.
        return pitem;
    }

    /**
     * 選択肢更新（リスト）<String>
     *
     */
    public <PItem extends JFCPresentationModelitemStorerefString, CacheItem extends JFCPresentationModelitemStorerefString, Model, RModel extends ContainerBase<RModel>> PItem[] combo_update_tran(String pItemClazzName, Class<PItem> pItemClazz, Class<Model> modelClazz, Class<RModel> rModelClazz, String entityServiceBeanName, String criteriaConverterBeanName, String code, String[] targetItem4refmodel, ModelValidator<RModel> modelValidator, RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor, RCodeValidProcessor<PItem, RModel> rCodeValidProcessor, RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor, Comparator<PItem> comparator, boolean isNotexistsCheck, final Class<CacheItem> cacheItemClazz, String cacheModelId, final ActionParameter p) {
        // The update path needs the cache manager twice: to read an existing list here and, after
        // a database read, to store a rebuilt one.
        final CacheManagerBase cman = getCacheManager(p);
        List<CacheItem> cachelist = null;
        if (cman != null) {
            cachelist = (List<CacheItem>)cman.getUpdateChoiceObj(cacheItemClazz.getName());
        }
        // A non-empty cached list is turned into items without opening a transaction; an empty or
        // absent list goes to the full database read.
        if (cachelist != null && cachelist.size() > 0) {
            //キャッシュリスト作成完了済み
            int size = cachelist.size();
            // LinkedHashMap keeps first-seen order and makes ids unique, so cached ids "A","B","A"
            // give two entries in the order A, B.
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
                // Marks the entry matching the current code as chosen; a null code selects
                // nothing.
                if (code != null && code.equals(r_code.getId())) {
                    r_code.setChoose(true);
                    isChoose = true;
                }
                // Error codes are applied per item before filtering, so the invalid flag read just
                // below reflects whatever setErrorcode set.
                setErrorcode(r_code, pItemClazz.getName(), p);
                // Only the first item with a given id is kept; later duplicates are dropped even
                // if one of them would be the chosen one.
                if (!hashMap.containsKey(r_code.getId())) {
                    // Invalid items are hidden unless they are the current selection, so a stored
                    // but now invalid value still shows for the record that holds it.
                    if (!r_code.getInvalid() || r_code.getChoose()) {
                        hashMap.put(r_code.getId(), r_code);
                    }
                }
            }
            // With isNotexistsCheck set and no cached item matching the code, the not-exists item
            // is added so the current value can still be shown.
            if (isNotexistsCheck) {
                if (!isChoose) {
                    //現在値が存在しない時
                    r_code = null;
                    try {
                        // Called on this directly, since the cache path is not inside an anonymous
                        // class; code may be null here, in which case the not-exists method
                        // receives null.
                        r_code = (PItem)MethodUtils.invokeMethod(this, getNotexistsMethodName(pItemClazzName), new Object[]{code, p}, new Class<?>[]{String.class, ActionParameter.class});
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
                    // A null from a failed or empty not-exists call is skipped, so the list simply
                    // lacks the current value.
                    if (r_code != null) {
                        setErrorcode(r_code, pItemClazz.getName(), p);
                        // put replaces any entry with the same id but keeps that entry's original
                        // position in the LinkedHashMap order.
                        hashMap.put(r_code.getId(), r_code);
                    }
                }
            }
            // Copies the values so that sorting does not disturb the map; without a comparator the
            // first-seen order is kept.
            LinkedList<PItem> list = new LinkedList<PItem>(hashMap.values());
            // Sorting happens after the not-exists item is added, so that item is ordered with the
            // rest rather than always appended.
            if (comparator != null) {
                Collections.sort(list, comparator);
            }
            // Array.newInstance creates an array of the concrete item class, so callers get a
            // typed PItem[] rather than Object[].
            return list.toArray(((PItem[])(Array.newInstance(pItemClazz, list.size()))));
        }
        // On a cache miss the whole choice list is read inside this transaction, and the result
        // also refills the cache.
        final TransactionTemplate transactionTemplate = p.appctx.getBean("RequiredReadonlyTransactionTemplate", TransactionTemplate.class);
        PItem[] pitems = transactionTemplate.execute(new TransactionCallback<PItem[]>() {
            @Override
            public PItem[] doInTransaction(TransactionStatus status) {
                // Service bean looked up by name inside the transaction; its id type is treated as
                // String for this overload.
                JFCEntityService<RModel, String> service = (JFCEntityService)p.appctx.getBean(entityServiceBeanName);
                DataBindingContext context = null;
                // Optional binding context, built the same way as in the show path, applied to the
                // full find.
                if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
                    context = new DataBindingContext();
                    context.setTargetItemSet(new HashSet<String>(Arrays.asList(targetItem4refmodel)));
                    context.setLazyFetch(true);
                }
                //全量取得します
                CriteriaConverter<?> criteriaConverter = null;
                // A named CriteriaConverter bean is used if one exists; when it is not defined, a
                // default converter for rModelClazz is built.
                try {
                    //バリアントCriteriaConverterから処理
                    criteriaConverter = (CriteriaConverter<?>)p.appctx.getBean(criteriaConverterBeanName);
                } catch (NoSuchBeanDefinitionException e) {
                    //デフォルトCriteriaConverterから処理
                    criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
                }
                // defaultCriteria supplies the query for the full list; no filter by code is
                // applied, so every row it selects becomes a choice candidate.
                DetachedCriteria criteria = criteriaConverter.defaultCriteria();
                // Passes the binding context only when targetItem4refmodel was non-empty.
                List<RModel> _rlist = (context != null) ? service.find(criteria, context) : service.find(criteria);
                // A null list from the service gives a null result and leaves the cache unchanged.
                if (_rlist == null) {
                    return null;
                }
                try {
                    int size = _rlist.size();
                    Map<String, PItem> hashMap = new LinkedHashMap<String, PItem>();
                    // The new cache list is filled alongside the items and stored only after the
                    // loop completes.
                    List<CacheItem> cachelist = new ArrayList<CacheItem>(size);
                    boolean isChoose = false;
                    PItem r_code = null;
                    for (RModel _rmodel : _rlist) {
                        // Rows rejected by the optional validator are excluded from both the
                        // returned items and the cache.
                        if (modelValidator != null && !modelValidator.isValid(_rmodel)) {
                            continue;
                        }
                        r_code = ClassUtils.newInstance(pItemClazz);
                        // Each accepted row is mapped by the processors before its fields are
                        // copied into a cache item.
                        rCodeIdContentProcessor.process(r_code, _rmodel);
                        if (rCodeValidProcessor != null) {
                            rCodeValidProcessor.process(r_code, _rmodel);
                        }
                        if (rCodePriorityProcessor != null) {
                            rCodePriorityProcessor.process(r_code, _rmodel);
                        }
                        // The cache item gets only id, noId, priority, content and label, so
                        // choose and error state are worked out again on each cached read.
                        CacheItem cache_code = ClassUtils.newInstance(cacheItemClazz);
                        cache_code.setId(r_code.getId());
                        cache_code.setNoId(r_code.getNoId());
                        cache_code.setPriority(r_code.getPriority());
                        cache_code.setContent(r_code.getContent());
                        cache_code.setLabel(r_code.getLabel());
                        // Cache entries are added before the duplicate check, so duplicate ids are
                        // all cached, and later cached reads de-duplicate them again.
                        cachelist.add(cache_code);
                        // Same selection rule as the cache path: equals on the String id, and a
                        // null code matches nothing.
                        if (code != null && code.equals(r_code.getId())) {
                            r_code.setChoose(true);
                            isChoose = true;
                        }
                        setErrorcode(r_code, pItemClazz.getName(), p);
                        // Unlike the cache path, this read drops only duplicate ids and does not
                        // hide invalid items.
                        if (!hashMap.containsKey(r_code.getId())) {
                            hashMap.put(r_code.getId(), r_code);
                        }
                    }
                    // The cache is stored even when empty; since the read path treats an empty
                    // list as a miss, such a list never prevents a later database read.
                    if (cman != null) {
                        // cacheModelId is handed to the cache manager together with the list; the
                        // stored list never contains the not-exists item added below.
                        cman.setUpdateChoiceObj(cacheItemClazz.getName(), cachelist, cacheModelId);
                    }
                    // Runs after caching, so the not-exists item belongs only to this call's
                    // result.
                    if (isNotexistsCheck) {
                        if (!isChoose) {
                            //現在値が存在しない時
                            r_code = null;
                            try {
                                // Names the outer helper because this code sits inside the
                                // anonymous TransactionCallback.
                                r_code = (PItem)MethodUtils.invokeMethod(PresentationPHelperPart4_s2p_combo_tran.this, getNotexistsMethodName(pItemClazzName), new Object[]{code, p}, new Class<?>[]{String.class, ActionParameter.class});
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
                                // Overwrites any same-id entry in place, as on the cache path.
                                hashMap.put(r_code.getId(), r_code);
                            }
                        }
                    }
                    // Same ordering rule as the cache path: insertion order unless a comparator is
                    // supplied.
                    LinkedList<PItem> list = new LinkedList<PItem>(hashMap.values());
                    if (comparator != null) {
                        Collections.sort(list, comparator);
                    }
                    // Returns a typed array of the items; an empty result is a zero-length array,
                    // not null.
                    return list.toArray(((PItem[])(Array.newInstance(pItemClazz, list.size()))));
                } catch (Exception e) {
                    // Any exception while building items, including from processors or
                    // setErrorcode, is logged and turned into a null result instead of propagating
                    // out of execute.
                    logger.warn("_list access failed, " + e.getMessage());
                    logger.debug("_list access failed.", e);
                    // If the failure happens after the cache was stored, that stored list remains.
                    return null;
                }
            }
        });
        // Null signals either a null service list or a failure during item building; an empty
        // array means the read ran but yielded no choices.
        return pitems;
    }

    /**
     * 選択肢更新（リスト）<Integer>
     *
     */
    public <PItem extends JFCPresentationModelitemStorerefInt, CacheItem extends JFCPresentationModelitemStorerefInt, Model, RModel extends ContainerBase<RModel>> PItem[] combo_update_tran(String pItemClazzName, Class<PItem> pItemClazz, Class<Model> modelClazz, Class<RModel> rModelClazz, String entityServiceBeanName, String criteriaConverterBeanName, Integer code, String[] targetItem4refmodel, ModelValidator<RModel> modelValidator, RCodeIdContentProcessor<PItem, RModel> rCodeIdContentProcessor, RCodeValidProcessor<PItem, RModel> rCodeValidProcessor, RCodePriorityProcessor<PItem, RModel> rCodePriorityProcessor, Comparator<PItem> comparator, boolean isNotexistsCheck, final Class<CacheItem> cacheItemClazz, String cacheModelId, final ActionParameter p) {
        // Integer variant of the choice list update; control flow and cache keying match the
        // String overload.
        final CacheManagerBase cman = getCacheManager(p);
        List<CacheItem> cachelist = null;
        if (cman != null) {
            cachelist = (List<CacheItem>)cman.getUpdateChoiceObj(cacheItemClazz.getName());
        }
        if (cachelist != null && cachelist.size() > 0) {
            //キャッシュリスト作成完了済み
            int size = cachelist.size();
            // Keys are Integer ids, so de-duplication uses Integer equality.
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
                // Numeric comparison through intValue marks the chosen cached entry.
                if (code != null && code.intValue() == r_code.getId()) {
                    r_code.setChoose(true);
                    isChoose = true;
                }
                setErrorcode(r_code, pItemClazz.getName(), p);
                if (!hashMap.containsKey(r_code.getId())) {
                    // As in the String overload, invalid cached items stay hidden unless they are
                    // the current selection.
                    if (!r_code.getInvalid() || r_code.getChoose()) {
                        hashMap.put(r_code.getId(), r_code);
                    }
                }
            }
            if (isNotexistsCheck) {
                if (!isChoose) {
                    //現在値が存在しない時
                    r_code = null;
                    try {
                        // Reflective not-exists lookup with (Integer, ActionParameter) parameter
                        // types, called on this helper.
                        r_code = (PItem)MethodUtils.invokeMethod(this, getNotexistsMethodName(pItemClazzName), new Object[]{code, p}, new Class<?>[]{Integer.class, ActionParameter.class});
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
            }
            LinkedList<PItem> list = new LinkedList<PItem>(hashMap.values());
            if (comparator != null) {
                Collections.sort(list, comparator);
            }
            return list.toArray(((PItem[])(Array.newInstance(pItemClazz, list.size()))));
        }
        // Cache miss or empty cache: full read inside the named transaction template.
        final TransactionTemplate transactionTemplate = p.appctx.getBean("RequiredReadonlyTransactionTemplate", TransactionTemplate.class);
        PItem[] pitems = transactionTemplate.execute(new TransactionCallback<PItem[]>() {
            @Override
            public PItem[] doInTransaction(TransactionStatus status) {
                JFCEntityService<RModel, Integer> service = (JFCEntityService)p.appctx.getBean(entityServiceBeanName);
                DataBindingContext context = null;
                if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
                    context = new DataBindingContext();
                    context.setTargetItemSet(new HashSet<String>(Arrays.asList(targetItem4refmodel)));
                    context.setLazyFetch(true);
                }
                //全量取得します
                CriteriaConverter<?> criteriaConverter = null;
                // Same converter selection: the named bean first, then a default CriteriaConverter
                // for rModelClazz.
                try {
                    //バリアントCriteriaConverterから処理
                    criteriaConverter = (CriteriaConverter<?>)p.appctx.getBean(criteriaConverterBeanName);
                } catch (NoSuchBeanDefinitionException e) {
                    //デフォルトCriteriaConverterから処理
                    criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
                }
                DetachedCriteria criteria = criteriaConverter.defaultCriteria();
                List<RModel> _rlist = (context != null) ? service.find(criteria, context) : service.find(criteria);
                if (_rlist == null) {
                    return null;
                }
                try {
                    int size = _rlist.size();
                    // Fresh map and cache list for this read; the outer cachelist variable is
                    // shadowed, not reused.
                    Map<Integer, PItem> hashMap = new LinkedHashMap<Integer, PItem>();
                    List<CacheItem> cachelist = new ArrayList<CacheItem>(size);
                    boolean isChoose = false;
                    PItem r_code = null;
                    for (RModel _rmodel : _rlist) {
                        if (modelValidator != null && !modelValidator.isValid(_rmodel)) {
                            continue;
                        }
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
                        // Selection compares the Integer code by value against each mapped id.
                        if (code != null && code.intValue() == r_code.getId()) {
                            r_code.setChoose(true);
                            isChoose = true;
                        }
                        setErrorcode(r_code, pItemClazz.getName(), p);
                        if (!hashMap.containsKey(r_code.getId())) {
                            hashMap.put(r_code.getId(), r_code);
                        }
                    }
                    // Stores the rebuilt list under the cache item class name, even when it is
                    // empty.
                    if (cman != null) {
                        cman.setUpdateChoiceObj(cacheItemClazz.getName(), cachelist, cacheModelId);
                    }
                    if (isNotexistsCheck) {
                        if (!isChoose) {
                            //現在値が存在しない時
                            r_code = null;
                            try {
                                // Outer helper reference needed inside the callback; the parameter
                                // types are Integer and ActionParameter.
                                r_code = (PItem)MethodUtils.invokeMethod(PresentationPHelperPart4_s2p_combo_tran.this, getNotexistsMethodName(pItemClazzName), new Object[]{code, p}, new Class<?>[]{Integer.class, ActionParameter.class});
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
                    }
                    LinkedList<PItem> list = new LinkedList<PItem>(hashMap.values());
                    if (comparator != null) {
                        Collections.sort(list, comparator);
                    }
                    // Returns a typed array sorted by the comparator when one is given.
                    return list.toArray(((PItem[])(Array.newInstance(pItemClazz, list.size()))));
                } catch (Exception e) {
                    // Build failures are logged and mapped to null, as in the String overload.
                    logger.warn("_list access failed," + e.getMessage());
                    logger.debug("_list access failed.", e);
                    return null;
                }
            }
        });
        // Null means the service list was null or item building failed; otherwise this is the
        // possibly empty choice array.
        return pitems;
    }

}

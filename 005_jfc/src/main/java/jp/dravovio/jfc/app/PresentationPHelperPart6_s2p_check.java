/*
 * Builds the arrays of checkbox choice items that a presentation helper shows for a multi-select
 * field, in show, update and all variants. Show and update each come in a String-id and an int-id
 * form. Show and update either rebuild items from the choice list the cache manager holds for
 * cacheItemClazz, or load every reference model through the named entity service and
 * CriteriaConverter beans. Loaded models are turned into PItemC items by the supplied processors,
 * and a copy of the unselected list is stored back into the cache. Chosen codes with no matching
 * item are resolved one by one through a reflectively called method named by
 * getNotexistsMethodName. Results are gathered in a LinkedHashMap, optionally sorted by the
 * comparator and returned as a typed array, or null when the service returns null or conversion
 * throws.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.model.ContainerBase;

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
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

/**
 * (p<->p)P-Sheet Part6<br>
 *
 * check___** 選択モデル(チェックボックス)の一覧を作成する共通処理のメソッド<br>
 */
public abstract class PresentationPHelperPart6_s2p_check
  <S,P> extends PresentationPHelperPart5_s2p_radio<S,P>
{
  /**
   * Used only in the catch blocks of the load paths, where a conversion failure is logged as a
   * warning before the method returns null.
   */
  private static final Logger logger =
    LogManager.getLogger(PresentationPHelperPart6_s2p_check.class);

  /**
   * Only the String check_show consults this, to decide whether its DataBindingContext turns on
   * lazy fetching. Spring's getUserClass yields the user class even when this helper is a
   * generated proxy subclass, and a leading "My" is stripped. For example
   * MyJfcstartworkstatePHelper becomes JfcstartworkstatePHelper, which with a Suspendparticipant
   * item class returns true.
   */
  private boolean lazyFetch(Class<?> presenItemClass) {
    // 特定のPHelperでSuspendparticipant系の選択モデルを扱う場合のみlazyFetchを行う
    String className = StringUtils.removeStart(org.springframework.util.ClassUtils.getUserClass(this).getSimpleName(), "My");
    // Only simple names are compared, so an item class of that name in any package matches.
    String presenItemClassName = presenItemClass.getSimpleName();
    // Both helper names accept the same two item class names; any other helper or item class
    // reaches the final false.
    if ("JfcstartworkstatePHelper".equals(className)) {
      if ("Suspendparticipant".equals(presenItemClassName) || "SuspendparticipantGroup".equals(presenItemClassName)) {
        return true;
      }
    }
    else if ("JfcsuspendworkstatePHelper".equals(className)) {
      if ("Suspendparticipant".equals(presenItemClassName) || "SuspendparticipantGroup".equals(presenItemClassName)) {
        return true;
      }
    }

    return false;
  }


  /**
   * Showパターンの check<br>
   *
   * 選択モデルのうち選択されているものを取得<br>
   *
   * Cache対応
   *
   * @param pItemClazzName      PItemCのクラス名
   * @param pItemClazz          PItemClass   選択モデルの型が入っている
   * @param modelClazz          ModelClass    マルチロールモデルの型
   * @param rModelClazz         RModelClass   リプロモデルの型
   * @param entityServiceBeanName 選択モデルとして列挙するものを保持しているServiceBean名
   * @param criteriaConverterBeanName CriteriaConverterのBean名(列挙するものを表すCriteriaを保持している)
   * @param codes ModelからcodesのフィールドをString[]型でとってきたもの
   * @param targetItem4refmodel 子要素をとってくるかどうか
   * @param rCodeIdContentProcessor リプロモデルからPItemCへidとcontentを設定するメソッド<br>
   * @param rCodeValidProcessor リプロモデルに対して、invalid判断を処理するメソッド
   * @param rCodePriorityProcessor リプロモデルに対して、priorityを設定するメソッド
   * @param comparator 選択モデルのソート比較
   * @param cacheItemClazz       CacheのPItemClass   選択モデルの型が入っている
   * @param cacheModelId         Cache用Key
   * @param p                    ActionParameter
   * @return 選択モデルのリストを返す
   */
  public <PItemC extends JFCPresentationModelitemStorerefString,
                   CacheItem extends JFCPresentationModelitemStorerefString,
                   Model,
                   RModel extends ContainerBase<RModel>>
          PItemC[] check_show
    (String pItemClazzName,
     Class<PItemC> pItemClazz,
     Class<Model> modelClazz,
     Class<RModel> rModelClazz,
     String entityServiceBeanName,
     String criteriaConverterBeanName,
     String[] codes,
     String[] targetItem4refmodel,
     RCodeIdContentProcessor<PItemC, RModel> rCodeIdContentProcessor,
     RCodeValidProcessor<PItemC, RModel> rCodeValidProcessor,
     RCodePriorityProcessor<PItemC, RModel> rCodePriorityProcessor,
     Comparator<PItemC> comparator,
     Class<CacheItem> cacheItemClazz,
     String cacheModelId,
     ActionParameter p)
    {
      // Show lists only chosen items, so with null codes there is nothing to list and null is
      // returned rather than an empty array.
      if (codes == null)
      {
        return null;
      }

      PItemC r_code=null;
      // The cache manager may be null; then the cache is neither read nor written and each call
      // loads from the service.
      CacheManagerBase cman=getCacheManager(p);
      List<CacheItem> cachelist=null;
      if (cman != null) {
        // The cached list is looked up by the cache item class name alone; cacheModelId is only
        // passed when the list is stored.
        cachelist= (List<CacheItem>)cman.
              getUpdateChoiceObj(cacheItemClazz.getName());
      }

      // An empty cached list counts as a miss, so the service is queried again and the cache
      // refilled.
      if (cachelist != null && cachelist.size()>0) {
        int size=cachelist.size();
        Map<String, PItemC> hashMap=new LinkedHashMap<String, PItemC>();
        for (int i=0; i<size; i++)
        {
          CacheItem cache_code=cachelist.get(i);
          // A fresh PItemC is built per cached entry so that setting choose never alters the
          // shared cached objects. Only id, noId, priority, content and label are copied; every
          // other field keeps the new instance's default.
          r_code = ClassUtils.newInstance(pItemClazz);
          r_code.setId(cache_code.getId());
          r_code.setNoId(cache_code.getNoId());
          r_code.setPriority(cache_code.getPriority());
          r_code.setContent(cache_code.getContent());
          r_code.setLabel(cache_code.getLabel());
          if (codes != null) {
            // Ids are compared with equals, so they must match a code exactly; a repeated code
            // just sets choose again.
            for (int j = 0; j < codes.length; j++) {
              if(r_code.getId().equals(codes[j])) {
                r_code.setChoose(true);
              }
            }
          }

          // choise_listを作成(hashMapにコードが無く、有効でchooseがtrueのものが対象)
          if(!hashMap.containsKey(r_code.getId()) && !r_code.getInvalid() &&
            r_code.getChoose()) {
            // The first item per id wins, so duplicate ids in the cache appear once, at the
            // position of their first entry.
            hashMap.put(r_code.getId(), r_code);
          }
        }
        // Each code that produced no item, for example one whose id is absent from the cached
        // list, is resolved through the method on this helper named by
        // getNotexistsMethodName(pItemClazzName), called with the code and the ActionParameter.
        if (codes != null) {
          for (int j = 0; j < codes.length; j++) {
            if(!hashMap.keySet().contains(codes[j])) {
              // Reset so that a failed reflective call leaves null and the code is skipped,
              // instead of re-adding the item from the previous round.
              r_code = null;
              try {
                // MethodUtils looks the method up by name with String and ActionParameter
                // parameter types; a lookup, access or invocation failure is printed and that code
                // is left out of the result.
                r_code = (PItemC)MethodUtils.invokeMethod(this,
                    getNotexistsMethodName(pItemClazzName),
                    new Object[]{codes[j], p},
                    new Class[]{String.class, ActionParameter.class});
              } catch (NoSuchMethodException e) {
                e.printStackTrace();
              } catch (IllegalAccessException e) {
                e.printStackTrace();
              } catch (InvocationTargetException e) {
                e.printStackTrace();
              }
              if (r_code != null) {
                // Stored under the returned item's id; when that id equals the code, a repeated
                // code finds it present and is not looked up twice.
                hashMap.put(r_code.getId(), r_code);
              }
            }
          }
        }
        // The map yields listed items in cache order first, then looked-up items in code order,
        // unless the comparator reorders them.
        List<PItemC> list=new ArrayList<PItemC>(hashMap.values());
        if (comparator != null){
          Collections.sort(list, comparator);
        }
        // Array.newInstance creates an array of the runtime pItemClazz, so the PItemC[] cast holds
        // for callers; an empty list gives a zero-length array.
        return list.toArray((PItemC[])Array.newInstance(pItemClazz,list.size()));
      }

      // Cache miss. The service is fetched by bean name outside the try block, so a missing bean
      // propagates Spring's exception to the caller.
      JFCEntityService<RModel, String> service=(JFCEntityService<RModel, String>)
        p.appctx.getBean(entityServiceBeanName);

      DataBindingContext context = null;
      // A context is built only when target item names are given; they become its target item set,
      // and lazy fetching is enabled only for pairs accepted by lazyFetch.
      if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
        context = new DataBindingContext();
        context.setTargetItemSet(
          new HashSet<String>(Arrays.asList(targetItem4refmodel)));

        // lazyFetch の設定
        if (lazyFetch(pItemClazz)) {
          context.setLazyFetch(true);
        }
      }

      // 全件取得
      CriteriaConverter<?> criteriaConverter;
      try {
        // When no bean has this name, a CriteriaConverter for rModelClazz is built directly and
        // its defaultCriteria used instead.
        criteriaConverter = (CriteriaConverter<?>) p.appctx.getBean(criteriaConverterBeanName);
      } catch (NoSuchBeanDefinitionException e) {
        criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
      }
      DetachedCriteria criteria = criteriaConverter.defaultCriteria();
      List<RModel> _rlist;
      // The context-taking find is used only when target items were given; otherwise the plain
      // find runs.
      if (context != null) {
        _rlist = service.find(criteria, context);
      } else {
        _rlist = service.find(criteria);
      }
      // A null result from the service ends the call with null and leaves the cache untouched.
      if (_rlist == null) {
        return null;
      }

      // From here any exception, such as from a processor or from instantiating pItemClazz, is
      // logged and null is returned; the cache is only written if the loop finished first.
      try {
        int size=_rlist.size();
        Map<String, PItemC> hashMap=new LinkedHashMap<String, PItemC>();
        // Collects one cache entry per loaded model, in service order, for storing after the loop.
        cachelist = new ArrayList<CacheItem>(size);
        HashSet<String> chooseset = new HashSet<String>();
        for (RModel _rmodel:_rlist)
        {
          // 変換して追加
          r_code=ClassUtils.newInstance(pItemClazz);
          // The id/content processor is required and runs first. The valid and priority processors
          // are optional and run after it, on the same item.
          rCodeIdContentProcessor.process(r_code, _rmodel);

          if(rCodeValidProcessor != null) {
            rCodeValidProcessor.process(r_code, _rmodel);
          }

          if (rCodePriorityProcessor != null) {
            rCodePriorityProcessor.process(r_code, _rmodel);
          }

          // Cache用List
          @SuppressWarnings("unchecked")
          CacheItem cache_code = ClassUtils.newInstance(cacheItemClazz);
          // The cache copy is taken before choose is set, so cached entries carry no selection and
          // can serve later calls with other codes.
          cache_code.setId(r_code.getId());
          cache_code.setNoId(r_code.getNoId());
          cache_code.setPriority(r_code.getPriority());
          cache_code.setContent(r_code.getContent());
          cache_code.setLabel(r_code.getLabel());
          cachelist.add(cache_code);

          // codesをもとにchoose設定
          if (codes != null) {
            // Stops at the first matching code for this item.
            for (int j = 0; j < codes.length; j++) {
              if(r_code.getId().equals(codes[j])) {
                r_code.setChoose(true);
                chooseset.add(codes[j]);
                break;
              }
            }
          }

          // choise_listを作成(hashMapにコードが無くchooseがtrueのものが対象)
          if(r_code.getChoose() && !hashMap.keySet().contains(r_code.getId())) {
            // Only chosen items are listed, keeping the first per id; no invalid check is made on
            // this path.
            hashMap.put(r_code.getId(), r_code);
          }
        }
        if (cman != null) {
          // Stores the full unselected list under the cache item class name with cacheModelId, so
          // the next call for this class takes the cached branch.
          cman.setUpdateChoiceObj(cacheItemClazz.getName(), cachelist, cacheModelId);
        }
        if (codes != null) {
          for (int j = 0; j < codes.length; j++) {
            // Only chosen items are ever put in the map, so a code counts as found exactly when
            // the map holds an item under it.
            r_code = hashMap.get(codes[j]);
            if(r_code == null || !r_code.getChoose()) {
              try {
                r_code = (PItemC)MethodUtils.invokeMethod(this,
                    getNotexistsMethodName(pItemClazzName),
                    new Object[]{codes[j], p},
                    new Class[]{String.class, ActionParameter.class});
              } catch (NoSuchMethodException e) {
                e.printStackTrace();
              } catch (IllegalAccessException e) {
                e.printStackTrace();
              } catch (InvocationTargetException e) {
                e.printStackTrace();
              }
              if (r_code != null) {
                // Stored under the requested code, so each code yields at most one entry.
                hashMap.put(codes[j], r_code);
              }
            }
          }
        }
        // For example codes {"B","X"} with A and B loaded: the map holds B, then the item the
        // not-exists method returned for X, giving two items before sorting.
        List<PItemC> list=new ArrayList<PItemC>(hashMap.values());
        if (comparator != null){
          Collections.sort(list, comparator);
        }
        return list.toArray((PItemC[])Array.newInstance(pItemClazz,list.size()));
      } catch (Exception e) {
        if (logger.isWarnEnabled()) {
          logger.warn("_list access failed.", e);
        }
      }

      // Reached only after an exception was logged.
      return null;
    }


  /**
   * Showパターンの check のオーバーロード<br>
   *
   * intのIDに対応したもの。<br>
   *
   * Cache対応
   *
   * @param pItemClazzName      PItemCのクラス名
   * @param pItemClazz          PItemClass   選択モデルの型が入っている
   * @param modelClazz          ModelClass    マルチロールモデルの型
   * @param rModelClazz         RModelClass   リプロモデルの型
   * @param entityServiceBeanName 選択モデルとして列挙するものを保持しているServiceBean名
   * @param criteriaConverterBeanName CriteriaConverterのBean名(列挙するものを表すCriteriaを保持している)
   * @param codes Modelからcodesのフィールドをint[]型でとってきたもの
   * @param targetItem4refmodel 子要素をとってくるかどうか
   * @param rCodeIdContentProcessor リプロモデルからPItemCへidとcontentを設定するメソッド<br>
   * @param rCodeValidProcessor リプロモデルに対して、invalid判断を処理するメソッド
   * @param rCodePriorityProcessor リプロモデルに対して、priorityを設定するメソッド
   * @param comparator 選択モデルのソート比較
   * @param cacheItemClazz       CacheのPItemClass   選択モデルの型が入っている
   * @param cacheModelId         Cache用Key
   * @param p                    ActionParameter
   * @return 選択モデルのリストを返す
   */
  public <PItemC extends JFCPresentationModelitemStorerefInt,
                   CacheItem extends JFCPresentationModelitemStorerefInt,
                   Model,
                   RModel extends ContainerBase<RModel>>
          PItemC[] check_show
    (String pItemClazzName,
     Class<PItemC> pItemClazz,
     Class<Model> modelClazz,
     Class<RModel> rModelClazz,
     String entityServiceBeanName,
     String criteriaConverterBeanName,
     int[] codes,
     String[] targetItem4refmodel,
     RCodeIdContentProcessor<PItemC, RModel> rCodeIdContentProcessor,
     RCodeValidProcessor<PItemC, RModel> rCodeValidProcessor,
     RCodePriorityProcessor<PItemC, RModel> rCodePriorityProcessor,
     Comparator<PItemC> comparator,
     Class<CacheItem> cacheItemClazz,
     String cacheModelId,
     ActionParameter p)
    {
      // Same null-codes rule as the String show variant: with nothing chosen there is nothing to
      // show.
      if (codes == null)
      {
        return null;
      }

      PItemC r_code=null;
      CacheManagerBase cman=getCacheManager(p);
      List<CacheItem> cachelist=null;
      if (cman != null) {
        cachelist= (List<CacheItem>)cman.
              getUpdateChoiceObj(cacheItemClazz.getName());
      }

      if (cachelist != null && cachelist.size()>0) {
        // Cacheからmap作成
        Map<Integer, PItemC> hashMap = new LinkedHashMap<Integer, PItemC>();

        int size=cachelist.size();
        for (int i=0; i<size; i++)
        {
          CacheItem cache_code=cachelist.get(i);
          r_code = ClassUtils.newInstance(pItemClazz);
          r_code.setId(cache_code.getId());
          r_code.setNoId(cache_code.getNoId());
          r_code.setPriority(cache_code.getPriority());
          r_code.setContent(cache_code.getContent());
          r_code.setLabel(cache_code.getLabel());
          if (codes != null) {
            for (int j = 0; j < codes.length; j++) {
              // Because codes[j] is an int, == compares numerically here, unboxing the id if it is
              // an Integer.
              if(r_code.getId() == (codes[j])) {
                r_code.setChoose(true);
              }
            }
          }

          // choise_listを作成(hashMapにコードが無く、有効でchooseがtrueのものが対象)
          if(!hashMap.containsKey(r_code.getId()) && !r_code.getInvalid() &&
            r_code.getChoose()) {
            hashMap.put(r_code.getId(), r_code);
          }
        }

        if (codes != null) {
          for (int j = 0; j < codes.length; j++) {
            // contains boxes the int code to Integer, matching the boxed map keys.
            if(!hashMap.keySet().contains(codes[j])) {
              r_code = null;
              try {
                r_code = (PItemC)MethodUtils.invokeMethod(this,
                    getNotexistsMethodName(pItemClazzName),
                    new Object[]{new Integer(codes[j]), p},
                    new Class[]{Integer.class, ActionParameter.class});
              } catch (NoSuchMethodException e) {
                e.printStackTrace();
              } catch (IllegalAccessException e) {
                e.printStackTrace();
              } catch (InvocationTargetException e) {
                e.printStackTrace();
              }
              if (r_code != null) {
                hashMap.put(r_code.getId(), r_code);
              }
            }
          }
        }
        // For example codes {3,7} with cached ids 1 and 3, both valid: item 3 is kept, then the
        // looked-up item for 7 is appended.
        List<PItemC> list=new ArrayList<PItemC>(hashMap.values());
        if (comparator != null){
          Collections.sort(list, comparator);
        }
        return list.toArray((PItemC[])Array.newInstance(pItemClazz,list.size()));
      }

      // The service's primary key type is Integer on this path.
      JFCEntityService<RModel, Integer> service=(JFCEntityService<RModel, Integer>)
        p.appctx.getBean(entityServiceBeanName);

      DataBindingContext context = null;
      // lazyFetch is not consulted here; only the target item set goes into the context.
      if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
        context = new DataBindingContext();
        context.setTargetItemSet(
          new HashSet<String>(Arrays.asList(targetItem4refmodel)));
      }

      // 全件取得
      CriteriaConverter<?> criteriaConverter;
      try {
        criteriaConverter = (CriteriaConverter<?>) p.appctx.getBean(criteriaConverterBeanName);
      } catch (NoSuchBeanDefinitionException e) {
        criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
      }
      DetachedCriteria criteria = criteriaConverter.defaultCriteria();
      List<RModel> _rlist;
      if (context != null) {
        _rlist = service.find(criteria, context);
      } else {
        _rlist = service.find(criteria);
      }
      if (_rlist == null) {
        return null;
      }

      // Any exception from here is logged and null returned, as in the String variant.
      try {
        int size=_rlist.size();
        Map<Integer, PItemC> hashMap=new LinkedHashMap<Integer, PItemC>();
        cachelist = new ArrayList<CacheItem>(size);
        HashSet<Integer> chooseset = new HashSet<Integer>();
        for (RModel _rmodel:_rlist)
        {
          // 変換して追加
          r_code=ClassUtils.newInstance(pItemClazz);
          rCodeIdContentProcessor.process(r_code, _rmodel);

          if(rCodeValidProcessor != null) {
            rCodeValidProcessor.process(r_code, _rmodel);
          }

          if (rCodePriorityProcessor != null) {
            rCodePriorityProcessor.process(r_code, _rmodel);
          }

          // Cache用List
          @SuppressWarnings("unchecked")
          CacheItem cache_code = ClassUtils.newInstance(cacheItemClazz);
          // Copied before choose is set, so cached entries hold no selection.
          cache_code.setId(r_code.getId());
          cache_code.setNoId(r_code.getNoId());
          cache_code.setPriority(r_code.getPriority());
          cache_code.setContent(r_code.getContent());
          cache_code.setLabel(r_code.getLabel());
          cachelist.add(cache_code);

          // codesをもとにchoose設定
          if (codes != null) {
            for (int j = 0; j < codes.length; j++) {
              // Numeric comparison of the item id with each int code, stopping at the first match.
              if(r_code.getId() == (codes[j])) {
                r_code.setChoose(true);
                chooseset.add(codes[j]);
                break;
              }
            }
          }

          // choise_listを作成(hashMapにコードが無くchooseがtrueのものが対象)
          if(r_code.getChoose() && !hashMap.keySet().contains(r_code.getId())) {
            // Chosen items only, first per id; validity is not checked on this path.
            hashMap.put(r_code.getId(), r_code);
          }
        }
        if (cman != null) {
          // Stored after the loop, so a failure during conversion leaves the cache unwritten.
          cman.setUpdateChoiceObj(cacheItemClazz.getName(), cachelist, cacheModelId);
        }
        if (codes != null) {
          for (int j = 0; j < codes.length; j++) {
            // get boxes the code; a miss means no loaded item matched it.
            r_code = hashMap.get(codes[j]);
            if(r_code == null || !r_code.getChoose()) {
              try {
                r_code = (PItemC)MethodUtils.invokeMethod(this,
                    getNotexistsMethodName(pItemClazzName),
                    new Object[]{new Integer(codes[j]), p},
                    new Class[]{Integer.class, ActionParameter.class});
              } catch (NoSuchMethodException e) {
                e.printStackTrace();
              } catch (IllegalAccessException e) {
                e.printStackTrace();
              } catch (InvocationTargetException e) {
                e.printStackTrace();
              }
              if (r_code != null) {
                // Stored under the requested code, which the boxing makes an Integer key.
                hashMap.put(codes[j], r_code);
              }
            }
          }
        }
        // For example codes {3,7} with ids 1 and 3 loaded gives item 3, then the item the
        // not-exists method returned for 7.
        List<PItemC> list=new ArrayList<PItemC>(hashMap.values());
        if (comparator != null){
          Collections.sort(list, comparator);
        }
        return list.toArray((PItemC[])Array.newInstance(pItemClazz,list.size()));
      } catch (Exception e) {
        if (logger.isWarnEnabled()) {
          logger.warn("_list access failed.", e);
        }
      }

      // Reached only after an exception was logged.
      return null;
    }


  /**
   * Updateパターンの check<br>
   *
   * 選択モデルを全取得し、選択されているものにchooseを設定<br>
   *
   * Cache対応
   *
   * @param pItemClazzName      PItemCのクラス名
   * @param pItemClazz          PItemClass   選択モデルの型が入っている
   * @param modelClazz          ModelClass    マルチロールモデルの型
   * @param rModelClazz         RModelClass   リプロモデルの型
   * @param entityServiceBeanName 選択モデルとして列挙するものを保持しているServiceBean名
   * @param criteriaConverterBeanName CriteriaConverterのBean名(列挙するものを表すCriteriaを保持している)
   * @param codes ModelからcodesのフィールドをString[]型でとってきたもの
   * @param targetItem4refmodel 子要素をとってくるかどうか
   * @param rCodeIdContentProcessor リプロモデルからPItemCへidとcontentを設定するメソッド<br>
   * @param rCodeValidProcessor リプロモデルに対して、invalid判断を処理するメソッド
   * @param rCodePriorityProcessor リプロモデルに対して、priorityを設定するメソッド
   * @param comparator 選択モデルのソート比較
   * @param cacheItemClazz       CacheのPItemClass   選択モデルの型が入っている
   * @param cacheModelId         Cache用Key
   * @param p                    ActionParameter
   * @return 選択モデルのリストを返す
   */
  public <PItemC extends JFCPresentationModelitemStorerefString,
                   CacheItem extends JFCPresentationModelitemStorerefString,
                   Model,
                   RModel extends ContainerBase<RModel>>
          PItemC[] check_update
    (String pItemClazzName,
     Class<PItemC> pItemClazz,
     Class<Model> modelClazz,
     Class<RModel> rModelClazz,
     String entityServiceBeanName,
     String criteriaConverterBeanName,
     String[] codes,
     String[] targetItem4refmodel,
     RCodeIdContentProcessor<PItemC, RModel> rCodeIdContentProcessor,
     RCodeValidProcessor<PItemC, RModel> rCodeValidProcessor,
     RCodePriorityProcessor<PItemC, RModel> rCodePriorityProcessor,
     Comparator<PItemC> comparator,
     Class<CacheItem> cacheItemClazz,
     String cacheModelId,
     ActionParameter p)
    {
      // Update lists every selectable item, not only chosen ones, and has no null-codes guard.
      // Null codes leave every item unchosen and skip the not-exists lookup.
      CacheManagerBase cman=getCacheManager(p);
      List<CacheItem> cachelist=null;
      if (cman != null) {
        cachelist= (List<CacheItem>)cman.
              getUpdateChoiceObj(cacheItemClazz.getName());
      }

      if (cachelist != null && cachelist.size()>0) {
        int size=cachelist.size();
        Map<String, PItemC> hashMap=new LinkedHashMap<String, PItemC>();
        // chooseset records which codes matched a listed entry; it, not the map, decides which
        // codes still need the not-exists lookup.
        HashSet<String> chooseset = new HashSet<String>();
        PItemC r_code=null;

        for (int i=0; i<size; i++)
        {
          CacheItem cache_code=cachelist.get(i);
          r_code = ClassUtils.newInstance(pItemClazz);
          r_code.setId(cache_code.getId());
          r_code.setNoId(cache_code.getNoId());
          r_code.setPriority(cache_code.getPriority());
          r_code.setContent(cache_code.getContent());
          r_code.setLabel(cache_code.getLabel());

          // codesをもとにchoose設定
          if (codes != null) {
            // There is no break, so several equal codes each mark the item; the set keeps one
            // copy.
            for (int j = 0; j < codes.length; j++) {
              if(r_code.getId().equals(codes[j])) {
                r_code.setChoose(true);
                chooseset.add(codes[j]);
              }
            }
          }

          // Called after choose is set and before the filter below, so any change it makes is in
          // place when invalid and choose are read.
          setErrorcode(r_code, pItemClazz.getName(), p);

          // choise_listを作成(hashMapにコードが無く、有効またはchooseがtrueのものが対象)
          if(!hashMap.containsKey(r_code.getId()) && (!r_code.getInvalid() ||
            r_code.getChoose())) {
            // Valid items are always kept, but an invalid one only when chosen. For example with
            // valid A and B and invalid C cached, codes {"B"} give A and B; C appears only if "C"
            // is among the codes.
            hashMap.put(r_code.getId(), r_code);
          }
        }

        if (codes != null) {
          // 一覧に存在しないコードを追加
          boolean _isContainsValue = false;
          // A code needs the lookup only when no cached entry matched it.
          for (int j = 0; j < codes.length; j++) {
            _isContainsValue = chooseset.contains(codes[j]);

            if(!_isContainsValue) {
              r_code = null;
              try {
                // Same reflective lookup as in show, with String and ActionParameter parameter
                // types; failures are printed and the code is skipped.
                r_code = (PItemC)MethodUtils.invokeMethod(this,
                    getNotexistsMethodName(pItemClazzName),
                    new Object[]{codes[j], p},
                    new Class[]{String.class, ActionParameter.class});
              } catch (NoSuchMethodException e) {
                e.printStackTrace();
              } catch (IllegalAccessException e) {
                e.printStackTrace();
              } catch (InvocationTargetException e) {
                e.printStackTrace();
              }
              if (r_code != null) {
                // Looked-up items get the same setErrorcode call as listed ones before being
                // added.
                setErrorcode(r_code, pItemClazz.getName(), p);
                hashMap.put(r_code.getId(), r_code);
              }
            }
            _isContainsValue = false;
          }
        }
        List<PItemC> list=new ArrayList<PItemC>(hashMap.values());
        if (comparator != null){
          Collections.sort(list, comparator);
        }
        // For example codes {"B","X"} with valid A and B and invalid C cached gives A, B (chosen),
        // then the looked-up item for X, before any sorting.
        return list.toArray((PItemC[])Array.newInstance(pItemClazz,list.size()));
      }

      // Cache miss: the service bean is fetched outside the try block, so a missing bean
      // propagates to the caller.
      JFCEntityService<RModel, String> service=(JFCEntityService<RModel, String>)
        p.appctx.getBean(entityServiceBeanName);

      // lazyFetch is not consulted here; only the target item set is applied.
      DataBindingContext context = null;
      if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
        context = new DataBindingContext();
        context.setTargetItemSet(
          new HashSet<String>(Arrays.asList(targetItem4refmodel)));
      }

      // 全件取得
      CriteriaConverter<?> criteriaConverter;
      try {
        // Falls back to a CriteriaConverter built for rModelClazz when no bean has this name.
        criteriaConverter = (CriteriaConverter<?>) p.appctx.getBean(criteriaConverterBeanName);
      } catch (NoSuchBeanDefinitionException e) {
        criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
      }
      DetachedCriteria criteria = criteriaConverter.defaultCriteria();
      List<RModel> _rlist;
      if (context != null) {
        _rlist = service.find(criteria, context);
      } else {
        _rlist = service.find(criteria);
      }
      // A null list returns null without writing the cache.
      if (_rlist == null) {
        return null;
      }

      // Any exception from here is logged and null returned.
      try {
        int size=_rlist.size();
        Map<String, PItemC> hashMap=new LinkedHashMap<String, PItemC>();
        cachelist = new ArrayList<CacheItem>(size);
        HashSet<String> chooseset = new HashSet<String>();
        PItemC r_code=null;

        for (RModel _rmodel:_rlist)
        {
          // 変換して追加
          r_code=ClassUtils.newInstance(pItemClazz);
          // Required processor first, then the optional valid and priority processors on the same
          // item.
          rCodeIdContentProcessor.process(r_code, _rmodel);

          if(rCodeValidProcessor != null) {
            rCodeValidProcessor.process(r_code, _rmodel);
          }

          if (rCodePriorityProcessor != null) {
            rCodePriorityProcessor.process(r_code, _rmodel);
          }

          // Cache用List
          @SuppressWarnings("unchecked")
          CacheItem cache_code = ClassUtils.newInstance(cacheItemClazz);
          cache_code.setId(r_code.getId());
          cache_code.setNoId(r_code.getNoId());
          cache_code.setPriority(r_code.getPriority());
          cache_code.setContent(r_code.getContent());
          cache_code.setLabel(r_code.getLabel());
          // Added before choose and setErrorcode touch the item, so cached entries carry no
          // selection.
          cachelist.add(cache_code);

          // codesをもとにchoose設定
          if (codes != null) {
            for (int j = 0; j < codes.length; j++) {
              if(r_code.getId().equals(codes[j])) {
                r_code.setChoose(true);
                chooseset.add(codes[j]);
                // One match is enough to choose the item and record the code.
                break;
              }
            }
          }

          // Same order as the cached branch: after choose, before the item is listed.
          setErrorcode(r_code, pItemClazz.getName(), p);

          // choise_listを作成(hashMapにコードが無いものが対象)
          if(!hashMap.containsKey(r_code.getId())) {
            hashMap.put(r_code.getId(), r_code);
          }
        }
        if (cman != null) {
          // Stored after the loop, so a failure during conversion leaves the cache unwritten.
          cman.setUpdateChoiceObj(cacheItemClazz.getName(), cachelist, cacheModelId);
        }
        if (codes != null) {
          // 一覧に存在しないコードを追加
          boolean _isContainsValue = false;
          for (int j = 0; j < codes.length; j++) {
            // Codes that matched no loaded item are resolved through the not-exists method, as in
            // the cached branch.
            _isContainsValue = chooseset.contains(codes[j]);

            if(!_isContainsValue) {
              r_code = null;
              try {
                r_code = (PItemC)MethodUtils.invokeMethod(this,
                    getNotexistsMethodName(pItemClazzName),
                    new Object[]{codes[j], p},
                    new Class[]{String.class, ActionParameter.class});
              } catch (NoSuchMethodException e) {
                e.printStackTrace();
              } catch (IllegalAccessException e) {
                e.printStackTrace();
              } catch (InvocationTargetException e) {
                e.printStackTrace();
              }
              if (r_code != null) {
                setErrorcode(r_code, pItemClazz.getName(), p);
                // Stored under the returned item's id; an item with an id already in the map
                // replaces that entry in place.
                hashMap.put(r_code.getId(), r_code);
              }
            }
            _isContainsValue = false;
          }
        }
        // For example codes {"B","X"} with A, B and an invalid C loaded gives A, B (chosen), C,
        // then X's looked-up item.
        List<PItemC> list=new ArrayList<PItemC>(hashMap.values());
        if (comparator != null){
          Collections.sort(list, comparator);
        }
        return list.toArray((PItemC[])Array.newInstance(pItemClazz,list.size()));
      } catch (Exception e) {
        if (logger.isWarnEnabled()) {
          logger.warn("_list access failed.", e);
        }
      }

      // Reached only after an exception was logged.
      return null;
    }


  /**
   * Updateパターンの check のオーバーロード<br>
   *
   * intのIDに対応したもの。<br>
   *
   * Cache対応
   *
   * @param pItemClazzName      PItemCのクラス名
   * @param pItemClazz          PItemClass   選択モデルの型が入っている
   * @param modelClazz          ModelClass    マルチロールモデルの型
   * @param rModelClazz         RModelClass   リプロモデルの型
   * @param entityServiceBeanName 選択モデルとして列挙するものを保持しているServiceBean名
   * @param criteriaConverterBeanName CriteriaConverterのBean名(列挙するものを表すCriteriaを保持している)
   * @param codes Modelからcodesのフィールドをint[]型でとってきたもの
   * @param targetItem4refmodel 子要素をとってくるかどうか
   * @param rCodeIdContentProcessor リプロモデルからPItemCへidとcontentを設定するメソッド<br>
   * @param rCodeValidProcessor リプロモデルに対して、invalid判断を処理するメソッド
   * @param rCodePriorityProcessor リプロモデルに対して、priorityを設定するメソッド
   * @param comparator 選択モデルのソート比較
   * @param cacheItemClazz       CacheのPItemClass   選択モデルの型が入っている
   * @param cacheModelId         Cache用Key
   * @param p                    ActionParameter
   * @return 選択モデルのリストを返す
   */
  public <PItemC extends JFCPresentationModelitemStorerefInt,
                   CacheItem extends JFCPresentationModelitemStorerefInt,
                   Model,
                   RModel extends ContainerBase<RModel>>
          PItemC[] check_update
    (String pItemClazzName,
     Class<PItemC> pItemClazz,
     Class<Model> modelClazz,
     Class<RModel> rModelClazz,
     String entityServiceBeanName,
     String criteriaConverterBeanName,
     int[] codes,
     String[] targetItem4refmodel,
     RCodeIdContentProcessor<PItemC, RModel> rCodeIdContentProcessor,
     RCodeValidProcessor<PItemC, RModel> rCodeValidProcessor,
     RCodePriorityProcessor<PItemC, RModel> rCodePriorityProcessor,
     Comparator<PItemC> comparator,
     Class<CacheItem> cacheItemClazz,
     String cacheModelId,
     ActionParameter p)
    {
      // Same flow as the String update variant, with int codes and Integer keys; null codes again
      // list every item unchosen.
      CacheManagerBase cman=getCacheManager(p);
      List<CacheItem> cachelist=null;
      if (cman != null) {
        cachelist= (List<CacheItem>)cman.
              getUpdateChoiceObj(cacheItemClazz.getName());
      }

      if (cachelist != null && cachelist.size()>0) {
        int size=cachelist.size();
        Map<Integer, PItemC> hashMap=new LinkedHashMap<Integer, PItemC>();
        HashSet<Integer> chooseset = new HashSet<Integer>();
        PItemC r_code=null;

        for (int i=0; i<size; i++)
        {
          CacheItem cache_code=cachelist.get(i);
          r_code = ClassUtils.newInstance(pItemClazz);
          r_code.setId(cache_code.getId());
          r_code.setNoId(cache_code.getNoId());
          r_code.setPriority(cache_code.getPriority());
          r_code.setContent(cache_code.getContent());
          r_code.setLabel(cache_code.getLabel());

          // codesをもとにchoose設定
          if (codes != null) {
            for (int j = 0; j < codes.length; j++) {
              // Numeric comparison without break; the Integer set keeps repeated codes once.
              if(r_code.getId() == (codes[j])) {
                r_code.setChoose(true);
                chooseset.add(codes[j]);
              }
            }
          }

          // Applied after choose is set and before the valid-or-chosen filter.
          setErrorcode(r_code, pItemClazz.getName(), p);

          // choise_listを作成(hashMapにコードが無く、有効またはchooseがtrueのものが対象)
          if(!hashMap.containsKey(r_code.getId()) && (!r_code.getInvalid() ||
            r_code.getChoose())) {
            // Keeps valid items and chosen invalid ones, first per id.
            hashMap.put(r_code.getId(), r_code);
          }
        }

        if (codes != null) {
          // 一覧に存在しないコードを追加
          boolean _isContainsValue = false;
          for (int j = 0; j < codes.length; j++) {
            // contains boxes the int code to match the Integer entries.
            _isContainsValue = chooseset.contains(codes[j]);

            if(!_isContainsValue) {
              r_code = null;
              try {
                r_code = (PItemC)MethodUtils.invokeMethod(this,
                    getNotexistsMethodName(pItemClazzName),
                    new Object[]{new Integer(codes[j]), p},
                    new Class[]{Integer.class, ActionParameter.class});
              } catch (NoSuchMethodException e) {
                e.printStackTrace();
              } catch (IllegalAccessException e) {
                e.printStackTrace();
              } catch (InvocationTargetException e) {
                e.printStackTrace();
              }
              if (r_code != null) {
                setErrorcode(r_code, pItemClazz.getName(), p);
                hashMap.put(r_code.getId(), r_code);
              }
            }
            _isContainsValue = false;
          }
        }
        List<PItemC> list=new ArrayList<PItemC>(hashMap.values());
        if (comparator != null){
          Collections.sort(list, comparator);
        }
        // For example codes {3,7} with valid ids 1 and 3 cached gives 1, 3 (chosen), then the
        // looked-up item for 7.
        return list.toArray((PItemC[])Array.newInstance(pItemClazz,list.size()));
      }

      // Integer-keyed service, fetched outside the try block.
      JFCEntityService<RModel, Integer> service=(JFCEntityService<RModel, Integer>)
        p.appctx.getBean(entityServiceBeanName);

      DataBindingContext context = null;
      // No lazyFetch check on this path.
      if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
        context = new DataBindingContext();
        context.setTargetItemSet(
          new HashSet<String>(Arrays.asList(targetItem4refmodel)));
      }

      // 全件取得
      CriteriaConverter<?> criteriaConverter;
      try {
        criteriaConverter = (CriteriaConverter<?>) p.appctx.getBean(criteriaConverterBeanName);
      } catch (NoSuchBeanDefinitionException e) {
        criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
      }
      DetachedCriteria criteria = criteriaConverter.defaultCriteria();
      List<RModel> _rlist;
      if (context != null) {
        _rlist = service.find(criteria, context);
      } else {
        _rlist = service.find(criteria);
      }
      if (_rlist == null) {
        return null;
      }

      try {
        int size=_rlist.size();
        Map<Integer, PItemC> hashMap=new LinkedHashMap<Integer, PItemC>();
        cachelist = new ArrayList<CacheItem>(size);
        HashSet<Integer> chooseset = new HashSet<Integer>();
        PItemC r_code=null;

        for (RModel _rmodel:_rlist)
        {
          // 変換して追加
          r_code=ClassUtils.newInstance(pItemClazz);
          // Required processor first, then the optional ones.
          rCodeIdContentProcessor.process(r_code, _rmodel);

          if(rCodeValidProcessor != null) {
            rCodeValidProcessor.process(r_code, _rmodel);
          }

          if (rCodePriorityProcessor != null) {
            rCodePriorityProcessor.process(r_code, _rmodel);
          }

          // Cache用List
          @SuppressWarnings("unchecked")
          CacheItem cache_code = ClassUtils.newInstance(cacheItemClazz);
          cache_code.setId(r_code.getId());
          cache_code.setNoId(r_code.getNoId());
          cache_code.setPriority(r_code.getPriority());
          cache_code.setContent(r_code.getContent());
          cache_code.setLabel(r_code.getLabel());
          // Copied before choose is set, so the cache stays selection-free.
          cachelist.add(cache_code);

          // codesをもとにchoose設定
          if (codes != null) {
            for (int j = 0; j < codes.length; j++) {
              // Stops at the first numeric match.
              if(r_code.getId() == (codes[j])) {
                r_code.setChoose(true);
                chooseset.add(codes[j]);
                break;
              }
            }
          }

          setErrorcode(r_code, pItemClazz.getName(), p);

          // choise_listを作成(hashMapにコードが無いものが対象)
          if(!hashMap.containsKey(r_code.getId())) {
            // Every loaded item is listed, first per id, with no validity filter.
            hashMap.put(r_code.getId(), r_code);
          }
        }
        if (cman != null) {
          // Reached only if the whole loop succeeded.
          cman.setUpdateChoiceObj(cacheItemClazz.getName(), cachelist, cacheModelId);
        }
        if (codes != null) {
          // 一覧に存在しないコードを追加
          boolean _isContainsValue = false;
          for (int j = 0; j < codes.length; j++) {
            _isContainsValue = chooseset.contains(codes[j]);

            if(!_isContainsValue) {
              r_code = null;
              try {
                r_code = (PItemC)MethodUtils.invokeMethod(this,
                    getNotexistsMethodName(pItemClazzName),
                    new Object[]{new Integer(codes[j]), p},
                    new Class[]{Integer.class, ActionParameter.class});
              } catch (NoSuchMethodException e) {
                e.printStackTrace();
              } catch (IllegalAccessException e) {
                e.printStackTrace();
              } catch (InvocationTargetException e) {
                e.printStackTrace();
              }
              if (r_code != null) {
                setErrorcode(r_code, pItemClazz.getName(), p);
                // Keyed by the returned item's id after setErrorcode.
                hashMap.put(r_code.getId(), r_code);
              }
            }
            _isContainsValue = false;
          }
        }
        // For example codes {3,7} with ids 1 and 3 loaded gives 1, 3 (chosen), then the looked-up
        // item for 7.
        List<PItemC> list=new ArrayList<PItemC>(hashMap.values());
        if (comparator != null){
          Collections.sort(list, comparator);
        }
        return list.toArray((PItemC[])Array.newInstance(pItemClazz,list.size()));
      } catch (Exception e) {
        if (logger.isWarnEnabled()) {
          logger.warn("_list access failed.", e);
        }
      }

      // Reached only after an exception was logged.
      return null;
    }


  /**
   * Allパターンの check<br>
   *
   *
   * @return 選択モデルのリストを返す
   */
  public <PItemC extends JFCPresentationModelitemStorerefBase,
                   RModel extends ContainerBase<RModel>,
                   PK extends Serializable>
          PItemC[] check_all
    (Class<PItemC> pItemClazz,
     Class<RModel> rModelClazz,
     Class<PK> pKeyTypeClazz,
     String entityServiceBeanName,
     String criteriaConverterBeanName,
     String[] targetItem4refmodel,
     RCodeIdContentProcessor<PItemC, RModel> rCodeIdContentProcessor,
     RCodeValidProcessor<PItemC, RModel> rCodeValidProcessor,
     RCodePriorityProcessor<PItemC, RModel> rCodePriorityProcessor,
     HashMapProcessor<PItemC> hashMapProcessor,
     Comparator<PItemC> comparator,
     ActionParameter p)
    {
      // check_all has no cache, no codes and no choose handling: every loaded model is converted
      // and handed to hashMapProcessor.
      JFCEntityService<RModel, PK> service=(JFCEntityService<RModel, PK>)
        p.appctx.getBean(entityServiceBeanName);

      DataBindingContext context = null;
      // Target item names go into the context as elsewhere; lazyFetch is not consulted.
      if (ArrayUtils.isNotEmpty(targetItem4refmodel)) {
        context = new DataBindingContext();
        context.setTargetItemSet(
          new HashSet<String>(Arrays.asList(targetItem4refmodel)));
      }

      CriteriaConverter<?> criteriaConverter;
      try {
        // Falls back to a CriteriaConverter built for rModelClazz when no bean has this name.
        criteriaConverter = (CriteriaConverter<?>) p.appctx.getBean(criteriaConverterBeanName);
      } catch (NoSuchBeanDefinitionException e) {
        criteriaConverter = new CriteriaConverter<RModel>(rModelClazz);
      }
      DetachedCriteria criteria = criteriaConverter.defaultCriteria();
      List<RModel> _rlist;
      if (context != null) {
        _rlist = service.find(criteria, context);
      } else {
        _rlist = service.find(criteria);
      }
      // A null list from the service returns null.
      if (_rlist == null) {
        return null;
      }

      try {
        // Keys are Object, so the key type is whatever hashMapProcessor chooses to use.
        Map<Object, PItemC> hashMap=new LinkedHashMap<Object, PItemC>();
        for (RModel _rmodel:_rlist){
          PItemC r_code=ClassUtils.newInstance(pItemClazz);
          rCodeIdContentProcessor.process(r_code, _rmodel);
          if(rCodeValidProcessor != null) {
            rCodeValidProcessor.process(r_code, _rmodel);
          }
          if (rCodePriorityProcessor != null) {
            rCodePriorityProcessor.process(r_code, _rmodel);
          }
          // This loop never writes to the map itself; the processor alone decides what is added,
          // skipped or replaced.
          hashMapProcessor.process(r_code, hashMap);
        }
        // Values keep the map's insertion order until the optional sort.
        List<PItemC> list=new ArrayList<PItemC>(hashMap.values());
        if (comparator != null){
          Collections.sort(list, comparator);
        }
        return list.toArray((PItemC[])Array.newInstance(pItemClazz,list.size()));
      } catch (Exception e) {
        if (logger.isWarnEnabled()) {
          // Uses a different message from the other methods, naming the model list.
          logger.warn("_rmodel_list access failed.", e);
        }
      }
      // Reached only after an exception was logged.
      return null;
    }

}

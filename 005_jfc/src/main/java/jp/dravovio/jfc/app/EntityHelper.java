/*
 * Base class for per-model helpers that carry an entity through its screen and storage life cycle.
 * It provides hooks that run before showing, calculating, inserting, updating and deleting; most
 * are empty here for subclasses to override. Several of them hand the entity to a script through
 * callScript, which stores the entity in the request and turns a non-blank script status into a
 * BusinessLogicException. A second group edits container arrays (repeating child items) through
 * reflection, using accessor names built by SourceGeneratorUtil and keeping each element's cid
 * number in step with its position. copy, copyField, merge and initializeByCondition move values
 * between objects field by field, and the wf_ methods ask a workflow state service, found by class
 * name, who must act next.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.model.ContainerBase;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.FilenameList;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.ScriptCodeRunner;
import jp.dravovio.jfc.core.exception.BusinessLogicException;
import jp.dravovio.jfc.core.group.ElementUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.meta.PropertyMetaBase;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.model.URelaxer;
import jp.dravovio.jfc.textsearch.IndexerException;
import jp.dravovio.util.ClassUtils;
import jp.dravovio.util.SourceGeneratorUtil;
import jp.dravovio.util.StringUtil;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.collections.comparators.NullComparator;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * E is the entity model type and PK its primary key type; subclasses supply key handling, the
 * before-insert and before-update steps, cache clearing after each write, and initialization.
 */
public abstract class EntityHelper<E extends ContainerBase<E>, PK extends Serializable> {

  private static final Logger logger = Logger.getLogger(EntityHelper.class.getName());

  /**
   * Resets the entity through clear0 unless there is no entity, no request, or the command is
   * AsIs, in which case the entity is left as it is.
   */
  public void clear(E entity, ActionParameter p) {
    if (entity == null || p.request == null) {
      return;
    }

    if ((p != null) && (p.cmd == CommandType.AsIs)) {
      return;
    }

    clear0(entity, p);
  }

  /**
   * Hook that does the actual clearing; does nothing here.
   */
  public void clear0(E entity, ActionParameter p) {
    ;
  }

  public void beforeShow(E entity, ActionParameter p) {
    beforeShow(entity, p, null, false, false);
  }

  public void beforeShow(E entity, ActionParameter p, Set<String> targetItemSet) {
    beforeShow(entity, p, targetItemSet, false, false);
  }

  /**
   * Runs the preprocess function of the screen's script, then _beforeShow, then the script's
   * process function (callScript's default), so script code sees the entity both before and after
   * the subclass work. With screen type "show" the script is beforeShow; any other value uses
   * "beforeShowIn" followed by StringUtil.capFirst of the type. With a null entity only
   * _beforeShow runs.
   */
  public void beforeShow(E entity, ActionParameter p, Set<String> targetItemSet, boolean ignoreIfSaveDBFlag, boolean setValue4Show) {
    // Without a request there is no screen type and no place to pass the entity to scripts, so
    // nothing runs.
    if (p.request == null) {
      return;
    }

    String _SCREENTYPE = (String) p.request.getAttribute("__jfc_screen_type");

    String entityname = null;
    if (entity != null) {
      entityname = getEntityName(entity);
      if ("show".equals(_SCREENTYPE)) {
        callScript(entity, entityname, getClass().getName(), "beforeShow", "preprocess", p);
      } else {
        String scriptFileName = "beforeShowIn" + StringUtil.capFirst(_SCREENTYPE);
        callScript(entity, entityname, getClass().getName(), scriptFileName, "preprocess", p);
      }
    }

    _beforeShow(entity, p, targetItemSet, ignoreIfSaveDBFlag, setValue4Show);

    // The after-script needs an entity; callScript would only log an error for a null one.
    if (entity == null) {
      return;
    }

    if ("show".equals(_SCREENTYPE)) {
      callScript(entity, entityname, getClass().getName(), "beforeShow", p);
    } else {
      String scriptFileName = "beforeShowIn" + StringUtil.capFirst(_SCREENTYPE);
      callScript(entity, entityname, getClass().getName(), scriptFileName, p);
    }
  }

  /**
   * Takes the package of the entity's class and returns what follows its last ".model." segment.
   * For example, a.b.model.customer.Customer gives tmp a.b.model.customer, and skipping the 7
   * characters of ".model." yields "customer".
   */
  public String getEntityName(E entity) {
    String efullclass = entity.getClass().getName();
    String tmp = efullclass.substring(0, efullclass.lastIndexOf("."));
    return tmp.substring(tmp.lastIndexOf(".model.") + ".model.".length());
  }

  /**
   * Hook run between the two script calls of beforeShow; does nothing here.
   */
  public void _beforeShow(E entity, ActionParameter p, Set<String> targetItemSet, boolean ignoreIfSaveDBFlag, boolean setValue4Show) {
    ;
  }

  /**
   * Hook for default values before the entity is shown; empty here.
   */
  public void beforeShow_setDefaultValue(E entity, ActionParameter p) {
    ;
  }

  /**
   * Hook for default values before an update; empty here.
   */
  public void beforeUpdate_setDefaultValue(E entity, ActionParameter p) {
    ;
  }

  /**
   * Hook for default values before an insert; empty here.
   */
  public void beforeInsert_setDefaultValue(E entity, ActionParameter p) {
    ;
  }

  /**
   * Hands the entity to the application's file store (bean DownloadFileObjectFactory) before it is
   * updated, so that the files of its file items are kept there.
   */
  public void beforeUpdate_filestatus(E entity, ActionParameter p) {
    ((DownloadFileObjectFactory) p.appctx.getBean("DownloadFileObjectFactory")).beforeUpdate(entity, p);
  }

  /** The same before the entity is inserted. */
  public void beforeInsert_filestatus(E entity, ActionParameter p) {
    ((DownloadFileObjectFactory) p.appctx.getBean("DownloadFileObjectFactory")).beforeInsert(entity, p);
  }

  /**
   * Hook run before an entity is imported; empty here.
   */
  public void beforeImport(E entity, ActionParameter p) {
    ;
  }

  /**
   * Public calculation entry with ignoreIfSaveDBFlag false; the three-argument form is an empty
   * hook here.
   */
  public void calc(E entity, ActionParameter p) {
    calc(entity, p, false);
  }

  public void calc(E entity, ActionParameter p, boolean ignoreIfSaveDBFlag) {
    ;
  }

  /**
   * Hook for calculations of child items; empty here.
   */
  public void calcChild(E entity, ActionParameter p) {
    ;
  }

  /**
   * Hook for calculations of ancestor items; empty here.
   */
  public void calcAncestor(E entity, ActionParameter p) {
    ;
  }

  /**
   * Shorter _calc overloads fill in false for ignoreIfSaveDBFlag and null for the item set.
   */
  protected void _calc(E entity, ActionParameter p) {
    _calc(entity, p, false);
  }

  protected void _calc(E entity, ActionParameter p, boolean ignoreIfSaveDBFlag) {
    _calc(entity, p, ignoreIfSaveDBFlag, null);
  }

  /** The calculations of the items itemSet names (all where it is null). */
  protected void _calc(E entity, ActionParameter p, boolean ignoreIfSaveDBFlag, Set<String> itemSet) {
    // Returns at once without an entity or a request, since the in-progress mark below lives in
    // the request.
    if (entity == null || p.request == null) {
      return;
    }

    // __jfc_control.calc_process marks that a calculation is already under way in this request.
    // Only the outermost _calc sets it, records that in ___setCalcProcessFlag, and removes it in
    // the finally block. Nested calculations therefore see the mark, and it does not outlive the
    // outermost call even when __calc or the script throws.
    boolean ___setCalcProcessFlag = false;
    if (p.request.getAttribute("__jfc_control.calc_process") == null) {
      p.request.setAttribute("__jfc_control.calc_process", Boolean.valueOf(true));
      ___setCalcProcessFlag = true;
    }

    try {
      __calc(entity, p, ignoreIfSaveDBFlag, ___setCalcProcessFlag, itemSet);

      // The calc script runs after __calc, so it sees the computed values; a non-blank script
      // status leaves here as a BusinessLogicException after the mark is cleared.
      callScript(entity, getEntityName(entity), getClass().getName(), "calc", p);
    } finally {
      if (___setCalcProcessFlag) {
        p.request.removeAttribute("__jfc_control.calc_process");
      }
    }
  }

  /**
   * Hook for the calculations themselves; it receives whether this call set the in-progress mark.
   * Empty here.
   */
  protected void __calc(E entity, ActionParameter p, boolean ignoreIfSaveDBFlag, boolean ___setCalcProcessFlag, Set<String> itemSet) {
    ;
  }

  /**
   * Grows or shrinks the array item itemname to the size returned by this helper's method named
   * newsizeMethod, called by reflection with (entity, p, true). New elements come from this
   * helper's createContainerObject_<itemname> with their 1-based position and are passed to the
   * item's adder. Surplus elements are removed from the end by index. E.g. size 2 to 4 creates
   * elements 3 and 4; size 2 to 1 removes index 1. cid is not used here.
   */
  public void adjustContainer(E entity, String itemname, String cid, String newsizeMethod, ActionParameter p) {
    Integer newsize = null;
    try {
      newsize = (Integer) MethodUtils.invokeMethod(this, newsizeMethod, new Object[] { entity, p, true });
      // A negative size is treated as zero, which removes every element.
      if (newsize.intValue() < 0) newsize = 0;
    } catch (NoSuchMethodException e) {
      // Without such a size method the container is left as it is.
      return;
    } catch (Exception e) {
      e.printStackTrace();
    }

    String getter = SourceGeneratorUtil.getterMethod(itemname);
    Object[] array = null;
    try {
      array = (Object[]) MethodUtils.invokeMethod(entity, getter, null);

      int currentsize = Array.getLength(array);
      if (array == null) return;
      if (newsize.intValue() == currentsize) return;
      if (newsize.intValue() > currentsize) {
        String createCont = "createContainerObject_" + itemname;
        String addCont = SourceGeneratorUtil.adderMethod(itemname);
        for (int i = currentsize; i < newsize.intValue(); i++) {
          Object ncont = MethodUtils.invokeMethod(this, createCont, new Object[] { entity, p, Integer.valueOf(i + 1) });
          MethodUtils.invokeMethod(entity, addCont, new Object[] { ncont });
        }
      } else {
        String removeCont = SourceGeneratorUtil.removeMethod(itemname);
        // Removing from the highest index downward keeps the lower indexes valid while elements
        // are taken out.
        for (int i = currentsize - 1; i >= newsize.intValue(); i--) {
          MethodUtils.invokeMethod(entity, removeCont, new Object[] { Integer.valueOf(i) });
        }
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
   * Moves the element at index one place up: it swaps its cid value with that of the element
   * before it, sorts the array by cid, and stores the array back with the setter. E.g. cids 1,2,3
   * and index 2: the last element gets 2 and the middle one 3, and the sort puts the moved element
   * at index 1. Index 0, or an array with fewer than two elements, is left alone.
   */
  public void moveUpContainer(E entity, int index, String itemname, String cid) {
    String getter = SourceGeneratorUtil.getterMethod(itemname);
    String setter = SourceGeneratorUtil.setterMethod(itemname);

    Object[] array = null;
    try {
      array = (Object[]) MethodUtils.invokeMethod(entity, getter, null);
      int length = Array.getLength(array);

      if (array == null || length <= 1 || index == 0) return;

      Object v_array_on_index = Array.get(array, index);
      Object v_array_on_index_minus1 = Array.get(array, index - 1);

      String getter4Cid = SourceGeneratorUtil.getterMethod(cid);
      String setter4Cid = SourceGeneratorUtil.setterMethod(cid);
      Integer _tmp = (Integer) MethodUtils.invokeMethod(v_array_on_index, getter4Cid, null);
      Integer _next_id = (Integer) MethodUtils.invokeMethod(v_array_on_index_minus1, getter4Cid, null);

      MethodUtils.invokeMethod(v_array_on_index, setter4Cid, _next_id);
      MethodUtils.invokeMethod(v_array_on_index_minus1, setter4Cid, _tmp);

      // BeanComparator reads the cid property (its name passed through
      // StringUtil.convertELProperty) from each element; NullComparator(false) sorts elements
      // whose cid is null before the others.
      Comparator comp = new BeanComparator(StringUtil.convertELProperty(cid), new NullComparator(false));
      Arrays.sort(array, comp);

      MethodUtils.invokeMethod(entity, setter, new Object[] { array });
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
   * Mirror of moveUpContainer: swaps cid values with the next element and re-sorts, so the element
   * moves one place down. The last index, or an array with fewer than two elements, is left alone.
   */
  public void moveDownContainer(E entity, int index, String itemname, String cid) {
    String getter = SourceGeneratorUtil.getterMethod(itemname);
    String setter = SourceGeneratorUtil.setterMethod(itemname);

    Object[] array = null;
    try {
      array = (Object[]) MethodUtils.invokeMethod(entity, getter, null);
      int length = Array.getLength(array);

      if (array == null || length <= 1 || index == (length - 1)) return;

      Object v_array_on_index = Array.get(array, index);
      Object v_array_on_index_plus1 = Array.get(array, index + 1);

      String getter4Cid = SourceGeneratorUtil.getterMethod(cid);
      String setter4Cid = SourceGeneratorUtil.setterMethod(cid);
      Integer _tmp = (Integer) MethodUtils.invokeMethod(v_array_on_index, getter4Cid, null);
      Integer _next_id = (Integer) MethodUtils.invokeMethod(v_array_on_index_plus1, getter4Cid, null);

      MethodUtils.invokeMethod(v_array_on_index, setter4Cid, _next_id);
      MethodUtils.invokeMethod(v_array_on_index_plus1, setter4Cid, _tmp);

      // Same ordering rule as in moveUpContainer: by cid, with null cids first.
      Comparator comp = new BeanComparator(StringUtil.convertELProperty(cid), new NullComparator(false));
      Arrays.sort(array, comp);

      MethodUtils.invokeMethod(entity, setter, new Object[] { array });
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
   * Computes where to insert into a list of size elements. In append mode a negative index means
   * the end and any other index is kept. Otherwise a negative index means the start and any other
   * index means the slot after it. The result is capped at size. E.g. insert mode, index 2, size 3
   * gives 3; index 5, size 3 gives 3; append mode, index -1, size 3 gives 3.
   */
  public int getAddPosition(boolean appendMode, int index, int size) {
    if (appendMode) {
      if (index < 0) {
        index = size;
      }
    } else {
      if (index < 0) {
        index = 0;
      } else {
        index++;
      }
    }

    if (index > size) {
      index = size;
    }

    return index;
  }

  /**
   * Removes the element at index when it lies in 0..size-1, with size taken from the item's size
   * method. It then renumbers every remaining element's cid to its 1-based position, so cids run
   * 1..n without gaps. E.g. cids 1,2,3 with index 0 leave two elements numbered 1 and 2. A
   * negative or too large index skips the removal but still renumbers.
   */
  public void removeContainer(E entity, int index, String itemname, String cid) {
    try {
      if (index >= 0) {
        String sizer = SourceGeneratorUtil.sizeMethod(itemname);
        Object o = MethodUtils.invokeMethod(entity, sizer, null);
        if (o != null && o instanceof Integer) {
          int size = ((Integer) o).intValue();
          if (index <= (size - 1)) {
            String remover = SourceGeneratorUtil.removeMethod(itemname);
            MethodUtils.invokeMethod(entity, remover, Integer.valueOf(index));
          }
        }
      }
      String getter = SourceGeneratorUtil.getterMethod(itemname);
      Object[] array = (Object[]) MethodUtils.invokeMethod(entity, getter, null);
      int length = Array.getLength(array);

      if (array != null && length > 0) {
        String setter4Cid = SourceGeneratorUtil.setterMethod(cid);
        for (int i = 0; i < length; i++) {
          Object v_array_on_index = Array.get(array, i);
          MethodUtils.invokeMethod(v_array_on_index, setter4Cid, Integer.valueOf(i + 1));
        }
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

  @SuppressWarnings("unchecked")
  public <C> C createContainerObject(Class<C> clazz, ActionParameter p, int cnt, String cid) {
    C cont = ClassUtils.newInstance(clazz);
    if (cid != null) {
      String setter4Cid = SourceGeneratorUtil.setterMethod(cid);
      try {
        MethodUtils.invokeMethod(cont, setter4Cid, Integer.valueOf(cnt));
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
    return cont;
  }

  /**
   * Calls the item's remove method with a value of the field's type. For a type
   * SourceGeneratorUtil counts as an SQL date or time, that value is built through its long
   * constructor from 0 milliseconds; for any other type it is null. The field must be declared on
   * the entity's own class, or NoSuchFieldException is printed and nothing is removed.
   */
  public void removeMultiple(E entity, String itemname) {
    String remover = SourceGeneratorUtil.removeMethod(itemname);
    try {
      Class<?> clazz = entity.getClass();
      Field field = clazz.getDeclaredField(itemname);
      Class<?> tclazz = field.getType();
      if (SourceGeneratorUtil.isSQLDateOrTimeClass(tclazz)) {
        Class<?>[] types = { long.class };
        Constructor<?> constructor = tclazz.getConstructor(types);
        Object[] args = { Long.valueOf(0) };
        Object value = constructor.newInstance(args);
        MethodUtils.invokeMethod(entity, remover, value);
      } else {
        MethodUtils.invokeMethod(entity, remover, null);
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
   * Files belonging to the entity; none here. afterCommittedDeletion passes this list to
   * FilenameList for deletion.
   */
  public List getFileList(E entity, ActionParameter p) {
    return new ArrayList();
  }

  @SuppressWarnings("unchecked")
  public <T> T copy(T src, T copied, Set<String> targetSet, ActionParameter p) {
    if (src == null || copied == null) return null;

    Class<?> clazz = src.getClass();
    // Only fields declared on src's own class are considered, not inherited ones.
    Field[] fields = clazz.getDeclaredFields();
    Map<String, Field> fieldMap = new HashMap<String, Field>();
    for (Field field : fields)
      fieldMap.put(field.getName(), field);

    boolean debug = false;
    for (String mitemName : targetSet) {
      if (StringUtils.contains(mitemName, '/')) continue;
      String convertedFieldName = StringUtil.convertInstanceNameInRelaxerObject(mitemName);

      if (fieldMap.containsKey(convertedFieldName)) {
        copyField(src, copied, targetSet, mitemName, fieldMap.get(convertedFieldName), p);
        // Copied fields leave the map, so a field matched by more than one name is copied only
        // once.
        fieldMap.remove(convertedFieldName);
      } else {
        Set<String> processedFields = new HashSet<String>();
        for (Map.Entry<String, Field> entry : fieldMap.entrySet()) {
          if (entry.getKey().toUpperCase().startsWith(StringUtil.convClassname4Relax(mitemName).toUpperCase())) {
            copyField(src, copied, targetSet, mitemName, entry.getValue(), p);
            processedFields.add(entry.getKey());
          }
        }
        for (String processedField : processedFields) {
          fieldMap.remove(processedField);
        }

        if (processedFields.size() == 0) {
          logger.log(LogCodeManager.getPriority(LogCode.JFC00248), LogCodeManager.getMessage(LogCode.JFC00248, mitemName));
        }
      }
    }
    return copied;
  }

  @SuppressWarnings("unchecked")
  public <T> T copyField(T src, T copied, Set<String> targetSet, String mitemName, Field field, ActionParameter p) {
    String name = field.getName();
    Class<?> tclazz = field.getType();

    try {
      if (tclazz.isPrimitive()) {
        String getterName = SourceGeneratorUtil.getterMethod(name);
        String setterName = SourceGeneratorUtil.setterMethod(name);
        Object value = MethodUtils.invokeMethod(src, getterName, null);
        MethodUtils.invokeMethod(copied, setterName, value);
      } else if (SourceGeneratorUtil.isWrapperClass(tclazz)) {
        String getterName = SourceGeneratorUtil.getterMethodAsObject(name, tclazz);
        String setterName = SourceGeneratorUtil.setterMethod(name);
        Object value = MethodUtils.invokeMethod(src, getterName, null);
        MethodUtils.invokeMethod(copied, setterName, new Object[] { value }, new Class<?>[] { tclazz });
      } else if (SourceGeneratorUtil.isStringClass(tclazz) || SourceGeneratorUtil.isSQLDateOrTimeClass(tclazz)) {
        String getterName = SourceGeneratorUtil.getterMethod(name);
        String setterName = SourceGeneratorUtil.setterMethod(name);
        Object value = MethodUtils.invokeMethod(src, getterName, null);
        MethodUtils.invokeMethod(copied, setterName, new Object[] { value }, new Class<?>[] { tclazz });
      } else if (SourceGeneratorUtil.isListClass(tclazz)) {
        String getterName = SourceGeneratorUtil.getterMethod(name);
        String clearName = SourceGeneratorUtil.clearMethod(name);
        String adderName = SourceGeneratorUtil.adderMethod(name);
        // The clear method runs before the source is read, so with a null or empty source copied's
        // list stays as clear leaves it, and source elements are added after it.
        MethodUtils.invokeMethod(copied, clearName, null);
        Object srcArray = MethodUtils.invokeMethod(src, getterName, null);
        if (srcArray != null && srcArray.getClass().isArray()) {
          int srcLength = Array.getLength(srcArray);
          if (srcLength == 0) return copied;
          Object vobject = Array.get(srcArray, 0);
          String voclazzname = vobject.getClass().getName();
          // Elements whose class lies in a java. package are plain values and are added as they
          // are; any other element is a container copied below.
          if (voclazzname.startsWith("java.")) {
            for (int i = 0; i < srcLength; i++) {
              Object srcArrayElement = Array.get(srcArray, i);
              MethodUtils.invokeMethod(copied, adderName, srcArrayElement);
            }
          } else {
            // Keeps the target names under this container with the "mitemName/" prefix removed;
            // e.g. {lines, lines/qty} gives {qty}, so only qty of each element of lines is copied.
            Set<String> n_targetSet = new HashSet<String>();
            for (String s : targetSet) {
              if (!s.startsWith(mitemName + "/")) continue;
              n_targetSet.add(StringUtils.removeStart(s, mitemName + "/"));
            }
            // With no nested names for this container, nothing is copied into it.
            if (n_targetSet.size() == 0) return copied;

            for (int i = 0; i < srcLength; i++) {
              // Each new element comes from this helper's createContainerObject_<mitemName>, given
              // copied and the element's 1-based position, and is filled by a recursive copy.
              Object cont = MethodUtils.invokeMethod(this, "createContainerObject_" + mitemName, new Object[] { copied, p, i + 1 });
              copy(Array.get(srcArray, i), cont, n_targetSet, p);
              MethodUtils.invokeMethod(copied, adderName, cont);
            }
          }
        }
      }
    } catch (NoSuchMethodException e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00247), LogCodeManager.getMessage(LogCode.JFC00247, mitemName), e);
    } catch (IllegalAccessException e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00247), LogCodeManager.getMessage(LogCode.JFC00247, mitemName), e);
    } catch (InvocationTargetException e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00247), LogCodeManager.getMessage(LogCode.JFC00247, mitemName), e);
    }
    return copied;
  }

  @SuppressWarnings("unchecked")
  public <T> void merge(T orig, T updatedObj) throws IllegalMergeObjectException {
    if (orig == null || updatedObj == null) return;

    Class<?> clazz = orig.getClass();
    Field[] fields = clazz.getDeclaredFields();

    for (Field field : fields) {
      String name = field.getName();

      Class<?> tclazz = field.getType();
      String tclazzname = tclazz.getName();

      if (tclazz.isPrimitive()) {
        String getterName = SourceGeneratorUtil.getterMethod(name);
        String setterName = SourceGeneratorUtil.setterMethod(name);
        Object value = null;
        try {
          value = MethodUtils.invokeMethod(updatedObj, getterName, null);
          MethodUtils.invokeMethod(orig, setterName, value);
        } catch (NoSuchMethodException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (InvocationTargetException e) {
          e.printStackTrace();
        }
      } else if (SourceGeneratorUtil.isWrapperClass(tclazz)) {
        try {
          String getterName = SourceGeneratorUtil.getterMethodAsObject(name, tclazz);
          String setterName = SourceGeneratorUtil.setterMethod(name);
          Object value = MethodUtils.invokeMethod(updatedObj, getterName, null);
          if (value != null) MethodUtils.invokeMethod(orig, setterName, value);
        } catch (NoSuchMethodException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (InvocationTargetException e) {
          e.printStackTrace();
        }
      } else if (SourceGeneratorUtil.isStringClass(tclazz) || SourceGeneratorUtil.isSQLDateOrTimeClass(tclazz)) {
        String getterName = SourceGeneratorUtil.getterMethod(name);
        String setterName = SourceGeneratorUtil.setterMethod(name);
        Object value = null;
        try {
          value = MethodUtils.invokeMethod(updatedObj, getterName, null);
          if (value != null) MethodUtils.invokeMethod(orig, setterName, value);
        } catch (NoSuchMethodException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (InvocationTargetException e) {
          e.printStackTrace();
        }
      } else if (SourceGeneratorUtil.isListClass(tclazz)) {
        String getterName = SourceGeneratorUtil.getterMethod(name);
        String setterName = SourceGeneratorUtil.setterMethod(name);
        try {
          Object updatedArray = MethodUtils.invokeMethod(updatedObj, getterName, null);

          if (updatedArray != null && updatedArray.getClass().isArray()) {
            int updatedLength = Array.getLength(updatedArray);

            // An empty update array, or one holding a single default value (null or a primitive
            // zero), skips the setter and leaves orig's list untouched.
            if (updatedLength == 0 || (updatedLength > 0 && hasOnlyOneDefaultValue(updatedArray))) {
              continue;
            }

            Object vobject = Array.get(updatedArray, 0);
            String voclazzname = vobject.getClass().getName();
            // Arrays of java. types are also left untouched; only container arrays are merged by
            // jshid.
            if (voclazzname.startsWith("java.")) continue;

            Map<Integer, Object> origContMap = new TreeMap<Integer, Object>();
            Map<Integer, Object> updatedContMap = new TreeMap<Integer, Object>();

            // max_jshid starts at -1 and rises to the highest jshid found in orig; it decides
            // which new jshid the update may bring next.
            int max_jshid = -1;
            String jshidName = null;
            Object origArray = MethodUtils.invokeMethod(orig, getterName, null);
            if (origArray != null && origArray.getClass().isArray()) {
              int origLength = Array.getLength(origArray);
              for (int i = 0; i < origLength; i++) {
                Object origArrayElement = Array.get(origArray, i);
                if (jshidName == null) jshidName = getJshIdName(origArrayElement);
                if (jshidName == null) break;

                int jshid = getJshId(origArrayElement, jshidName);
                if (jshid >= 0) {
                  origContMap.put(jshid, origArrayElement);
                  max_jshid = Math.max(max_jshid, jshid);
                }
              }

              // When orig holds no elements, or its elements have no jshid field, the list is not
              // merged and orig keeps its own.
              if (jshidName == null) {
                continue;
              }

              for (int i = 0; i < updatedLength; i++) {
                Object updatedArrayElement = Array.get(updatedArray, i);
                String u_jshidName = getJshIdName(updatedArrayElement);
                // Every update element needs a jshid field with a non-negative value, each used
                // once; otherwise the merge stops with IllegalMergeObjectException.
                if (u_jshidName == null) {
                  throw new IllegalMergeObjectException("The container '" + name + "' jshid " + u_jshidName + " does not found.");
                }

                int jshid = getJshId(updatedArrayElement, u_jshidName);
                if (jshid < 0) {
                  throw new IllegalMergeObjectException("The container '" + name + "' jshid " + jshid + " has illegal value.");
                }

                if (updatedContMap.containsKey(jshid)) {
                  throw new IllegalMergeObjectException("The container '" + name + "' jshid " + jshid + " has duplicate value.");
                }

                Object origArrayElement = origContMap.get(jshid);
                if (origArrayElement == null) {
                  // An element new to orig must take the next number. With orig jshids 0,1,2, an
                  // update element 3 is accepted and raises the maximum to 3 so that 4 may follow,
                  // while 5 throws.
                  if (jshid != (max_jshid + 1)) {
                    throw new IllegalMergeObjectException("The container '" + name + "' id " + jshid + " exists only updated object.");
                  }

                  updatedContMap.put(jshid, updatedArrayElement);
                  max_jshid = jshid;
                } else {
                  updatedContMap.put(jshid, updatedArrayElement);
                }
              }
            }

            // TreeMap keys keep elements in jshid order. Updated elements with a matching orig
            // element are merged into it recursively, and new ones are added. Orig elements absent
            // from the update stay.
            for (Map.Entry<Integer, Object> e : updatedContMap.entrySet()) {
              Object updatedElement = e.getValue();
              Object origElement = origContMap.get(e.getKey());

              if (origElement != null) {
                merge(origElement, updatedElement);
              } else {
                origContMap.put(e.getKey(), updatedElement);
              }
            }

            // Rebuilds the array so that slot i holds the element stored under jshid i, with the
            // class of the update's first element as the component type; e.g. jshids 0,1,2 give a
            // three-element array in that order.
            int origLength = origContMap.size();
            updatedArray = Array.newInstance(vobject.getClass(), origLength);
            for (int i = 0; i < origLength; i++) {
              Array.set(updatedArray, i, origContMap.get(i));
            }
          }

          // Also reached when the update's value is null or not an array, in which case that value
          // is set on orig as is.
          MethodUtils.invokeMethod(orig, setterName, updatedArray);
        } catch (NoSuchMethodException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (InvocationTargetException e) {
          e.printStackTrace();
        }
      } else {
        // A field of any other kind stops the merge; fields before it in declaration order are
        // already merged.
        throw new IllegalMergeObjectException("No field " + name + " is found. class=" + tclazzname + ".");
      }
    }


  }

  @SuppressWarnings("unchecked")
  public <T> T initializeByCondition(T src, String cond_id, ActionParameter p) {
    if (src == null) return null;
    Object cond = p.request.getAttribute(cond_id);
    if (cond == null) return src;

    Class<?> clazz = src.getClass();
    Class<?> cond_clazz = cond.getClass();
    Field[] cond_fields = cond_clazz.getDeclaredFields();

    boolean debug = false;

    for (Field field : cond_fields) {
      String name = field.getName();
      // noselectionJshparam_ and fields ending in 2jshparam_ are skipped. A field ending in
      // 1jshparam_ is matched by its base name plus "_" (see below), e.g. price1jshparam_ to
      // price_.
      if (name.equals("noselectionJshparam_")) continue;
      if (name.endsWith("2jshparam_")) continue;

      String getterName = SourceGeneratorUtil.getterMethod(name);
      Object value = null;
      try {
        value = MethodUtils.invokeMethod(cond, getterName, null);
        if (debug)
          System.out.println(name + "::" + getterName + "=" + value);
        if (value == null) {
          if (debug)
            System.out.println("[Ignore]");
          continue;
        }

        // Numbers whose text is "0" or "-1" are taken as no condition and skipped, so a condition
        // does not set a field to either value.
        if (value != null && value instanceof Number) {
          Number num = (Number) value;
          if (num.toString().equals("0") || num.toString().equals("-1")) {
            if (debug)
              System.out.println("[Ignore]");
            continue;
          }
        }

        if (name.endsWith("1jshparam_")) {
          name = name.substring(0, name.length() - "1jshparam_".length()) + "_";
        }

        ObjectFieldPair n_src = searchField(name, src, clazz);
        if (n_src != null) {
          String setterName = SourceGeneratorUtil.setterMethod(n_src.field.getName());
          MethodUtils.invokeMethod(n_src.object, setterName, value);
          if (debug)
            System.out.println("call " + setterName);
        } else {
          if (debug)
            System.out.println("No field " + name + " in src object.");
        }
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }

    return src;
  }

  /**
   * A field together with the object that holds it, which is either src or one of its container
   * elements.
   */
  private static class ObjectFieldPair {
    Object object;
    Field field;

    public ObjectFieldPair(Object object, Field field) {
      this.object = object;
      this.field = field;
    }
  }

  /**
   * Looks for a field named name first among clazz's declared fields. It then looks among the
   * fields of the first element of each non-empty list field of src, in field order. Returns the
   * first hit or null. Only a container's first element is searched, and a list whose getter fails
   * is skipped.
   */
  private static ObjectFieldPair searchField(String name, Object src, Class<?> clazz) {
    Field[] fields = clazz.getDeclaredFields();
    for (Field field : fields) {
      if (field.getName().equals(name)) return new ObjectFieldPair(src, field);
    }

    for (Field field : fields) {
      Class<?> tclazz = field.getType();
      if (SourceGeneratorUtil.isListClass(tclazz)) {
        String getterName = SourceGeneratorUtil.getterMethod(field.getName());
        try {
          Object contlist = MethodUtils.invokeMethod(src, getterName, null);
          if (contlist != null && ArrayUtils.getLength(contlist) > 0) {
            Object o_cont = Array.get(contlist, 0);
            if (o_cont != null) {
              Class<?> contclazz = o_cont.getClass();
              Field[] contfields = contclazz.getDeclaredFields();
              for (Field contfield : contfields) {
                if (contfield.getName().equals(name)) return new ObjectFieldPair(o_cont, contfield);
              }
            }
          }
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
      }
    }

    return null;
  }

  /**
   * Reads the id through its getter and returns it when it is an Integer. A null field name, a
   * null or non-Integer value, or a failing getter all give -1, which merge treats as an illegal
   * id.
   */
  protected static int getJshId(Object elem, String fieldName) {
    if (fieldName == null) return -1;

    String getterName = SourceGeneratorUtil.getterMethod(fieldName);
    Object value = null;
    try {
      value = MethodUtils.invokeMethod(elem, getterName, null);
      if (value == null) return -1;
      if (!(value instanceof Integer)) return -1;
      Integer ret = (Integer) value;
      return ret.intValue();
    } catch (NoSuchMethodException e) {
    } catch (IllegalAccessException e) {
    } catch (InvocationTargetException e) {
    }
    return -1;
  }

  /**
   * Returns the first declared field of primitive type whose name ends in jshid_ and starts,
   * ignoring case, with the element class's simple name (e.g. linejshid_ in class Line), or null
   * when there is none.
   */
  protected static String getJshIdName(Object updatedArrayElement) {
    Class<?> clazz = updatedArrayElement.getClass();
    String clazzName = clazz.getSimpleName();
    Field[] fields = clazz.getDeclaredFields();
    for (Field field : fields) {
      String name = field.getName();
      Class<?> tclazz = field.getType();
      if (name.endsWith("jshid_") && name.toLowerCase().startsWith(clazzName.toLowerCase()) && tclazz.isPrimitive()) {
        return name;
      }
    }
    return null;
  }

  /**
   * True only for an array of length one whose single element is null, or zero for the primitive
   * types byte, short, int, long, float and double; boolean and char arrays give false.
   */
  protected static boolean hasOnlyOneDefaultValue(Object array) {
    Class<?> type = array.getClass().getComponentType();
    int length = Array.getLength(array);

    if (length != 1) return false;

    if (type.isPrimitive()) {
      if (type.getName().equals("byte")) {
        byte value = Array.getByte(array, 0);
        if (value == 0) return true;
      } else if (type.getName().equals("short")) {
        short value = Array.getShort(array, 0);
        if (value == 0) return true;
      } else if (type.getName().equals("int")) {
        int value = Array.getInt(array, 0);
        if (value == 0) return true;
      } else if (type.getName().equals("long")) {
        long value = Array.getLong(array, 0);
        if (value == 0) return true;
      } else if (type.getName().equals("float")) {
        float value = Array.getFloat(array, 0);
        if (value == 0) return true;
      } else if (type.getName().equals("double")) {
        double value = Array.getDouble(array, 0);
        if (value == 0) return true;
      }
    } else {
      Object value = Array.get(array, 0);
      if (value == null) return true;
    }
    return false;
  }

  /**
   * Runs the script's process function.
   */
  public void callScript(E entity, String modelId, String clazzName, String type, ActionParameter p) {
    callScript(entity, modelId, clazzName, type, "process", p);
  }

  /**
   * Runs function functionName of the script of kind type for modelId and class clazzName. It does
   * nothing when an argument is null and logs and skips for a null entity. It skips initialize
   * when the request already holds an attribute named modelId, and skips beforeShow during the
   * wizard change, next and prev commands.
   */
  public void callScript(E entity, String modelId, String clazzName, String type, String functionName, ActionParameter p) {
    if (modelId == null || clazzName == null || type == null) return;

    if (entity == null) {
      logger.error("Skip calling script because No entity is found, modelId" + "=" + modelId + "," + "clazzName" + "=" + clazzName + "," + "type" + "=" + type);
      return;
    }
    if ("initialize".equals(type)) {
      if (p.request.getAttribute(modelId) != null) {
        return;
      }
    }
    if ("beforeShow".equals(type)) {
      if (p.cmd == CommandType.Wizard_Change || p.cmd == CommandType.Wizard_Next || p.cmd == CommandType.Wizard_Prev) {
        return;
      }
    }

    // The entity is stored in the request under __jsobj_<modelId>, where the script can reach it.
    p.request.setAttribute("__jsobj_" + modelId, entity);

    ScriptCodeRunner runner = new ScriptCodeRunner(modelId);
    String status = runner.process(clazzName, type, functionName, scriptParams(entity, p), p);
    // A non-blank status returned by the script aborts the caller with a BusinessLogicException
    // carrying that status.
    if (StringUtils.isNotBlank(status)) {
      throw new BusinessLogicException(status);
    }
  }

  /**
   * Script parameters: $rootGroup and $allUsers, plus $owner only when dataOwner gives a non-blank
   * user name.
   */
  public Map<String, ?> scriptParams(E entity, ActionParameter p) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("$rootGroup", ElementUtils.rootGroup(p.appctx));
    params.put("$allUsers", ElementUtils.allUsers(p.appctx));
    String owner = dataOwner(entity);
    if (StringUtils.isNotBlank(owner)) {
      params.put("$owner", ElementUtils.getUserElement(p.appctx, owner));
    }

    return params;
  }

  /**
   * No owner by default, so scripts get no $owner.
   */
  public String dataOwner(E entity) {
    return null;
  }

  /**
   * Builds the key from the entity, or parses it from the string form that getPrimarykey(target,
   * propertyMetas) joins.
   */
  public abstract PK getPrimarykey(E entity);

  public abstract PK getPrimarykey(String pkey);

  public abstract void beforeInsert(E entity, ActionParameter p);

  /**
   * Clears caches after the insert; search indexing is done separately in afterCommittedInsertion.
   */
  public void afterInsert(E entity, ActionParameter p) {
    clearCacheAfterInsert(entity, p);
  }


  /**
   * Adds the entity to the text index; an IndexerException is rethrown wrapped in a
   * RuntimeException.
   */
  public void afterCommittedInsertion(E entity, ActionParameter p) {

    try {
      addIndex(entity, p);
    } catch (IndexerException e) {
      throw new RuntimeException(e);
    }

  }

  public abstract void clearCacheAfterInsert(E entity, ActionParameter p);

  public abstract void beforeUpdate(E entity, ActionParameter p);

  /**
   * Clears caches after the update; reindexing is in afterCommittedUpdation.
   */
  public void afterUpdate(E entity, ActionParameter p) {
    clearCacheAfterUpdate(entity, p);
  }

  /**
   * Runs the beforeDelete script, with the model id from StoreModelUtils rather than
   * getEntityName; a non-blank status aborts the delete with BusinessLogicException.
   */
  public void beforeDelete(E entity, ActionParameter p) {
    String modelId = StoreModelUtils.getModelId(entity.getClass());
    callScript(entity, modelId, getClass().getName(), "beforeDelete", p);
  }


  /**
   * Updates the entity's text index entry; an IndexerException is rethrown wrapped in a
   * RuntimeException.
   */
  public void afterCommittedUpdation(E entity, ActionParameter p) {

    try {
      updateIndex(entity, p);
    } catch (IndexerException e) {
      throw new RuntimeException(e);
    }

  }

  public abstract void clearCacheAfterUpdate(E entity, ActionParameter p);

  /**
   * Clears caches after the delete; file and index cleanup are in afterCommittedDeletion.
   */
  public void afterDelete(E entity, ActionParameter p) {
    clearCacheAfterDelete(entity, p);
  }


  /**
   * Deletes the files that getFileList reports, under the entity's name, then removes the entity
   * from the index; with a null entity only deleteIndex runs.
   */
  public void afterCommittedDeletion(E entity, ActionParameter p) {
    if (entity != null) {
      FilenameList.create(getEntityName(entity)).deleteFilenameList(getFileList(entity, p));
    }

    try {
      deleteIndex(entity, p);
    } catch (IndexerException e) {
      throw new RuntimeException(e);
    }

  }

  public abstract void clearCacheAfterDelete(E entity, ActionParameter p);

  /**
   * Keeps a copy of the entity in the generation (history) model of its model; type tells the
   * operation: 1 insert, 3 update, 4 delete, 5 logical delete. A model without a generation model
   * keeps nothing; the helper that the generator writes for a model with one overrides this.
   */
  public void saveAsGeneration(E entity, int type, ActionParameter p) {
  }

  /**
   * Text index hooks for add, update and delete; all three are empty here.
   */
  public void addIndex(E entity, ActionParameter p) throws IndexerException {
    ;
  }

  public void updateIndex(E entity, ActionParameter p) throws IndexerException {
    ;
  }

  public void deleteIndex(E entity, ActionParameter p) throws IndexerException {
    ;
  }

  public abstract String getPrimarykeyAsString(E entity, ActionParameter p);

  /**
   * Returns a new initialized container; the overload below initializes a given entity.
   */
  public abstract ContainerBase<E> initialize(ActionParameter p);

  public abstract void initialize(E entity, ActionParameter p);

  /**
   * Returns the user who must act next on the entity. This is the entity's getJfcWorkflowAdmitUser
   * value when it is a string. When that value is null and the entity has a current workflow node,
   * it is the WFNEXTUSERID result of the workflow state service. That service is given the key
   * string from the static getPrimaryKeyAsString of this class. Reflection failures are printed
   * and give null.
   */
  public String wf_nextuserid(ActionParameter p, String modelId, E entity) {
    if (modelId == null || entity == null) return null;

    String getterName = "getJfcWorkflowAdmitUser";
    String _id = null;

    try {
      Object o = MethodUtils.invokeMethod(entity, "getJfcWorkflowAdmitUser", null);
      if (o != null && o instanceof String) {
        _id = (String) o;
      } else if (o == null) {
        String currentNodeGetterName = "getJfcWorkflowCurrentNode";
        Object o2 = MethodUtils.invokeMethod(entity, "getJfcWorkflowCurrentNode", null);
        if (o2 == null) {
          return null;
        }

        Object[] args = new Object[] { entity, p };
        Object o3 = MethodUtils.invokeStaticMethod(getClass(), "getPrimaryKeyAsString", args);
        if (o3 != null && o3 instanceof String) {
          String pkey = (String) o3;
          String packagename = getClass().getPackage().getName();
          // E.g. package x.app.order gives x.app.jfcworkstate.JfcworkstateServiceImpl; a package
          // with no ".app." after its first character skips the lookup.
          int ptr = packagename.indexOf(".app.");
          if (ptr > 0) {
            String nclassname = packagename.substring(0, ptr) + ".app.jfcworkstate.JfcworkstateServiceImpl";
            Class clazz = Thread.currentThread().getContextClassLoader().loadClass(nclassname);
            if (clazz != null) {
              Object[] args2 = new Object[] { p, modelId, pkey };
              Object o4 = MethodUtils.invokeStaticMethod(clazz, "WFNEXTUSERID", args2);
              if (o4 != null && o4 instanceof String) {
                _id = (String) o4;
              }
            }
          }
        }
      }
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }

    // A value starting with "groupid:" names groups rather than a user, so no user is returned.
    if (StringUtils.isNotBlank(_id) && _id.startsWith("groupid:")) return null;

    return _id;
  }

  /**
   * Same lookup as wf_nextuserid, but it asks WFNEXTGROUPID, whose Integer[] result is returned
   * directly. Otherwise the admit-user string is split on commas, and each part of the form
   * groupid:<n> gives group n. E.g. "groupid:3,u1,groupid:7" gives 3 and 7, without duplicates and
   * in no fixed order. No group gives an empty array, and a non-numeric id after "groupid:" throws
   * NumberFormatException.
   */
  public Integer[] wf_nextgroupid(ActionParameter p, String modelId, E entity) {
    if (modelId == null || entity == null) return null;

    String getterName = "getJfcWorkflowAdmitUser";
    String _id = null;

    try {
      Object o = MethodUtils.invokeMethod(entity, "getJfcWorkflowAdmitUser", null);
      if (o != null && o instanceof String) {
        _id = (String) o;
      } else if (o == null) {
        String currentNodeGetterName = "getJfcWorkflowCurrentNode";
        Object o2 = MethodUtils.invokeMethod(entity, "getJfcWorkflowCurrentNode", null);
        if (o2 == null) {
          return new Integer[] {};
        }

        Object[] args = new Object[] { entity, p };
        Object o3 = MethodUtils.invokeStaticMethod(getClass(), "getPrimaryKeyAsString", args);
        if (o3 != null && o3 instanceof String) {
          String pkey = (String) o3;
          String packagename = getClass().getPackage().getName();
          int ptr = packagename.indexOf(".app.");
          if (ptr > 0) {
            String nclassname = packagename.substring(0, ptr) + ".app.jfcworkstate.JfcworkstateServiceImpl";
            Class clazz = Thread.currentThread().getContextClassLoader().loadClass(nclassname);
            if (clazz != null) {
              Object[] args2 = new Object[] { p, modelId, pkey };
              Object o4 = MethodUtils.invokeStaticMethod(clazz, "WFNEXTGROUPID", args2);
              if (o4 != null && o4 instanceof Integer[]) {
                return (Integer[]) o4;
              }
            }
          }
        }
      }
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }

    if (StringUtils.isBlank(_id)) {
      return new Integer[] {};
    }
    Set<Integer> _ids = new HashSet<Integer>();

    String[] groupids = _id.split(",");
    for (String groupid : groupids) {
      if (groupid.startsWith("groupid:")) {
        _ids.add(Integer.valueOf(StringUtils.substringAfter(groupid, "groupid:")));
      }
    }
    if (_ids.isEmpty()) return new Integer[] {};

    return _ids.toArray(new Integer[_ids.size()]);
  }

  /**
   * True when the current user's name equals the next user id, or one of the user's group ids is
   * among the next group ids; the two lookups run separately, so the workflow service may be asked
   * twice.
   */
  public boolean wf_isadmituser(ActionParameter p, String modelId, E entity) {
    if (p.user.getUsername().equals(wf_nextuserid(p, modelId, entity))) {
      return true;
    }

    Integer[] groupids = wf_nextgroupid(p, modelId, entity);
    if (groupids == null || groupids.length == 0) {
      return false;
    }
    for (Integer groupid : groupids) {
      if (ArrayUtils.contains(p.user.getGroupId(), groupid)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Asks the workflow service's WFLASTPROCESSDATE for the entity's key string; gives null when the
   * class or method is missing or the result is not a Timestamp.
   */
  public Timestamp wf_lastprocessdate(ActionParameter p, String modelId, E entity) {
    if (modelId == null || entity == null) return null;

    Timestamp _date = null;

    try {
      Object[] args = new Object[] { entity, p };
      Object o = MethodUtils.invokeStaticMethod(getClass(), "getPrimaryKeyAsString", args);
      if (o != null && o instanceof String) {
        String pkey = (String) o;
        String packagename = getClass().getPackage().getName();
        int ptr = packagename.indexOf(".app.");
        if (ptr > 0) {
          String nclassname = packagename.substring(0, ptr) + ".app.jfcworkstate.JfcworkstateServiceImpl";
          Class clazz = Thread.currentThread().getContextClassLoader().loadClass(nclassname);
          if (clazz != null) {
            Object[] args2 = new Object[] { p, modelId, pkey };
            Object o2 = MethodUtils.invokeStaticMethod(clazz, "WFLASTPROCESSDATE", args2);
            if (o2 != null && o2 instanceof Timestamp) {
              _date = (Timestamp) o2;
            }
          }
        }
      }
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }

    return _date;
  }

  @SuppressWarnings("unchecked")
  public <T extends ContainerBase<T>> PK getPrimarykey(T target, PropertyMetaBase<?>... propertyMetas) {

    if (target == null) return null;

    StringBuilder sb = new StringBuilder();
    for (PropertyMetaBase<?> propertyMeta : propertyMetas) {

      if (StoreModelUtils.getValue(target, propertyMeta) == null) return null;

      sb.append(URelaxer.getString((Object) StoreModelUtils.getValue(target, propertyMeta)));
      sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
    }

    String pkey = StringUtils.removeEnd(sb.toString(), PrimaryKeyUtils.PKEY_SEPARATOR());

    return getPrimarykey(pkey);
  }

  /**
   * Runs the logicalDelete script with the entity stored as __jsobj_<model>, throws
   * BusinessLogicException on a non-blank status and returns the same entity; none of callScript's
   * skip rules apply here.
   */
  public E logicalDelete(E entity, ActionParameter p) {
    String modelId = getEntityName(entity);
    String clazzName = getClass().getName();

    if (entity != null) {
      p.request.setAttribute("__jsobj_" + modelId, entity);
    }
    ScriptCodeRunner runner = new ScriptCodeRunner(modelId);

    String status = runner.process(clazzName, "logicalDelete", p);
    if (StringUtils.isNotBlank(status)) {
      throw new BusinessLogicException(status);
    }
    return entity;
  }

}

/*
 * Abstract base for presentation helpers that move data between an entity of type S and a
 * presentation model of type P. It turns request text into SQL dates, times and timestamps, with
 * an optional Japanese-era conversion before the format-based parse. It reads and writes bean
 * properties by item name through reflection, and copies error or warning codes from the request's
 * errors onto a code object. It also finds a cache manager once, in a static field shared by every
 * subclass, and runs model scripts whose non-blank status ends the request with a
 * BusinessLogicException.
 */
package jp.dravovio.jfc.app;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.ScriptCodeRunner;
import jp.dravovio.jfc.core.exception.BusinessLogicException;
import jp.dravovio.jfc.core.group.ElementUtils;
import jp.dravovio.jfc.core.util.ModelUtils;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.error.Jfcwarn;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefBase;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.SourceGeneratorUtil;
import jp.dravovio.util.TranslateJpEra;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.collections.comparators.NullComparator;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * S is the entity type that the script methods key by its model id; P is the presentation model
 * handed to scripts beside it and may be null.
 */
public abstract class PresentationPHelperBase<S, P> extends PresentationHelper
{
  private static final Logger logger = Logger.getLogger(PresentationPHelperBase.class);

  /**
   * The formats a date or time text of the request is read with: the item's own formats, or, for
   * an item without formats, the runtime's (those DateTimeUtil.getDate tries, dates before times).
   */
  protected String[] useRuntimeDateFormat(String[] formats, ActionParameter p)
  {
    if (formats != null && formats.length > 0)
      return formats;
    return Stream.concat(Stream.of(DateTimeUtil.DEFAULT_FORMAT_PATTERNS), Stream.of(DateTimeUtil.DEFAULT_TIMEFORMAT_PATTERNS))
        .toArray(String[]::new);
  }

  /**
   * Returns null for blank text or text no path can read; otherwise the parsed instant is kept as
   * a java.sql.Date.
   */
  protected Date getSQLDate(String s, String[] formats, Locale locale, boolean isWarekiFlag)
  {
    if (StringUtils.isNotBlank(s))
    {
      java.util.Date d = null;
      // The era conversion is tried only when the flag is set; if it yields null, the format parse
      // below still runs.
      if (isWarekiFlag)
      {
        d = TranslateJpEra.getInstance().j2g(s);
      }
      if (d != null)
        return new Date(d.getTime());
      // Reached when the era path is off or failed; the formats are tried with the given locale.
      d = DateTimeUtil.getDateWithFormat(s, formats, locale);
      if (d != null)
        return new Date(d.getTime());
      else
        return null;
    }
    else
    {
      return null;
    }
  }

  /**
   * Same steps as getSQLDate, but the instant is kept as a java.sql.Time.
   */
  protected Time getSQLTime(String s, String[] formats, Locale locale, boolean isWarekiFlag)
  {
    if (StringUtils.isNotBlank(s))
    {
      java.util.Date d = null;
      if (isWarekiFlag)
      {
        d = TranslateJpEra.getInstance().j2g(s);
      }
      if (d != null)
        return new Time(d.getTime());
      d = DateTimeUtil.getDateWithFormat(s, formats, locale);
      if (d != null)
        return new Time(d.getTime());
      else
        return null;
    }
    else
    {
      return null;
    }
  }

  /**
   * Same steps as getSQLDate, but the instant is kept as a java.sql.Timestamp.
   */
  protected Timestamp getSQLTimestamp(String s, String[] formats, Locale locale, boolean isWarekiFlag)
  {
    if (StringUtils.isNotBlank(s))
    {
      java.util.Date d = null;
      if (isWarekiFlag)
      {
        d = TranslateJpEra.getInstance().j2g(s);
      }
      if (d != null)
        return new Timestamp(d.getTime());
      d = DateTimeUtil.getDateWithFormat(s, formats, locale);
      if (d != null)
        return new Timestamp(d.getTime());
      else
        return null;
    }
    else
    {
      return null;
    }
  }

  /**
   * Adds at most one entry for non-blank text and nothing for blank text; isKeep decides whether
   * unreadable text adds an entry.
   */
  protected void addSQLDate(String s, List<Date> list, String[] formats, Locale locale, boolean isWarekiFlag, boolean isKeep)
  {
    if (StringUtils.isNotBlank(s))
    {
      java.util.Date d = null;
      if (isWarekiFlag)
      {
        d = TranslateJpEra.getInstance().j2g(s);
        if (d != null)
          list.add(new Date(d.getTime()));
      }
      // A successful era conversion leaves d non-null, so the format parse is skipped and no
      // second entry is added.
      if (d == null)
      {
        d = DateTimeUtil.getDateWithFormat(s, formats, locale);
        if (d != null)
          list.add(new Date(d.getTime()));
        else {
          // With isKeep false, unreadable text still adds an epoch-zero date, so every non-blank
          // input adds exactly one entry; with isKeep true it adds nothing.
          if (!isKeep)
            list.add(new Date(0));
        }
      }
    }
  }

  /**
   * Same rules as addSQLDate, with java.sql.Time entries and a Time(0) entry for unreadable text.
   */
  protected void addSQLTime(String s, List<Time> list, String[] formats, Locale locale, boolean isWarekiFlag, boolean isKeep)
  {
    if (StringUtils.isNotBlank(s))
    {
      java.util.Date d = null;
      if (isWarekiFlag)
      {
        d = TranslateJpEra.getInstance().j2g(s);
        if (d != null)
          list.add(new Time(d.getTime()));
      }
      if (d == null)
      {
        d = DateTimeUtil.getDateWithFormat(s, formats, locale);
        if (d != null)
          list.add(new Time(d.getTime()));
        else {
          if (!isKeep)
            list.add(new Time(0));
        }
      }
    }
  }

  /**
   * Same rules as addSQLDate, with Timestamp entries and a Timestamp(0) entry for unreadable text.
   */
  protected void addSQLTimestamp(String s, List<Timestamp> list, String[] formats, Locale locale, boolean isWarekiFlag, boolean isKeep)
  {
    if (StringUtils.isNotBlank(s))
    {
      java.util.Date d = null;
      if (isWarekiFlag)
      {
        d = TranslateJpEra.getInstance().j2g(s);
        if (d != null)
          list.add(new Timestamp(d.getTime()));
      }
      if (d == null)
      {
        d = DateTimeUtil.getDateWithFormat(s, formats, locale);
        if (d != null)
          list.add(new Timestamp(d.getTime()));
        else {
          if (!isKeep)
            list.add(new Timestamp(0));
        }
      }
    }
  }

  /**
   * varnameに一致するエラー（無ければ警告）のコードをr_codeにセットする
   **/
  protected void setErrorcode(Object r_code, String varname, ActionParameter p)
  {
    // Warnings are read only when no error matched, so a matching error always takes precedence
    // over a matching warning.
    boolean isFoundErrorCode = false;
    if (p.errors.sizeJfcerror() > 0)
    {
      String _varname = varname;
      for (Jfcerror _jfcerror: p.errors.getJfcerror())
      {
        String _target = _jfcerror.getName();
        if (StringUtils.isBlank(_target))
        { 
          continue;
        }
        // A name with a prefix before its first slash is compared without that prefix; when the
        // request has "__index", the varname gets that index, e.g. name "f/items[2]" with __index
        // 2 and varname "items" matches "items[2]".
        int _ptr = _target.indexOf("/");
        if (_ptr > 0)
        {
          _target = _target.substring(_ptr + 1);
          Integer __index = (Integer)p.request.getAttribute("__index");
          if (__index != null)
          {
            _varname = varname + "[" + __index + "]";
          }
        }
        // Every matching error calls setErrorcode in list order, not just the first.
        if (_varname.equals(_target))
        {
          /* varnameがjfcerror　nameと一致する場合 */
          try 
          {
            // Reflection failures are swallowed, so a code object without a matching setErrorcode
            // stays unchanged.
            MethodUtils.invokeMethod(r_code, "setErrorcode", _jfcerror.getContent());
          }
          catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e)
          { 
            // 例外は無視する
          }
          isFoundErrorCode = true;
        }
      }
    }
    // The same prefix and index matching as for errors, applied to warnings.
    if (p.errors.sizeJfcwarn() > 0 && !isFoundErrorCode)
    {
      String _varname = varname;
      for (Jfcwarn _jfcwarn: p.errors.getJfcwarn())
      {
        String _target = _jfcwarn.getName();
        if (StringUtils.isBlank(_target))
        {
          continue;
        }
        int _ptr = _target.indexOf("/");
        if (_ptr > 0)
        {
          _target = _target.substring(_ptr + 1);
          Integer __index = (Integer)p.request.getAttribute("__index");
          if (__index != null)
          {
            _varname = varname + "[" + __index + "]";
          }
        }
        if (_varname.equals(_target))
        {
          /* varnameがjfcwarn　nameと一致する場合 */
          try 
          {
            MethodUtils.invokeMethod(r_code, "setErrorcode", _jfcwarn.getContent());
          }
          catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e)
          { 
            // 例外は無視する
          }
        }
      }
    }
  }

  /**
   * Builds the content from the shared "no data" message, e.g. message M, code A01 and mark * give
   * "M A01*". Without a mark it gives "M A01", and with neither a mark nor a message it gives an
   * empty string.
   */
  protected <T extends JFCPresentationModelitemStorerefBase > T setRcode_Notexists(T r_code, String code, String invalidMark, ActionParameter p)
  {
    StringBuilder sb = new StringBuilder();
    String msg = JFCUtils.getRValue("__jfc_common.data.noexist", p.locale);
    if (StringUtils.isNotBlank(invalidMark))
    {
      sb.append(msg).append(" ").append(code).append(invalidMark);
    }
    else if (StringUtils.isNotBlank(msg))
    {
      sb.append(msg).append(" ").append(code);
    }
    // Whatever text was built, the code is marked chosen and invalid.
    r_code.setContent(sb.toString());
    r_code.setChoose(true);
    r_code.setInvalid(true);
    return r_code;
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  protected Comparator<?> getSelfComparator()
  {
    // Orders beans by their "content" property; the NullComparator wrapper lets null elements be
    // compared without calling the bean comparator on them.
    Comparator<?> comparator = new BeanComparator("content");
    return (Comparator<?>)(new NullComparator((Comparator)comparator));
  }

  @SuppressWarnings("unchecked")
  protected <Entity, T> T getMethod(Entity entity, String itemname)
  {
    // The getter name is derived from the item name by SourceGeneratorUtil.
    String getterm = SourceGeneratorUtil.getterMethod(itemname);
    try
    {
      // Passing null arguments invokes the getter with no arguments.
      Object o = MethodUtils.invokeMethod(entity, getterm, null);
      // The cast is unchecked, so a wrong T only fails where the caller assigns the result.
      if (o == null)
        return null;
      else
        return (T) o;
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Reached after any exception, so null means either a null property or a failed call.
    return null;
  }

  protected <Entity> Boolean checkMethod(Entity entity, String itemname)
  {
    // Returns the value of the derived check method, or null when it returns null, a non-Boolean
    // or fails.
    String checkerm = SourceGeneratorUtil.checkMethod(itemname);
    try
    {
      Object c = MethodUtils.invokeMethod(entity, checkerm, null);
      if (c == null || !(c instanceof Boolean))
        return null;
      else
      {
        Boolean b = (Boolean)c;
        return b.booleanValue();
      }
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Writes value through the derived setter and prints any failure instead of throwing it.
   */
  protected <Presentation> void setMethodAsString(Presentation pr, String itemname, Object value)
  {
    String setterm = SourceGeneratorUtil.setterMethod(itemname);
    try
    {
      // A non-null value lets MethodUtils pick a setter by the value's runtime type.
      if (value != null)
        MethodUtils.invokeMethod(pr, setterm, new Object[] { value });
      else
      {
        // A null carries no type to match, so the setter is looked up explicitly as taking a
        // String.
        Method method = pr.getClass().getMethod(setterm, new Class<?>[] { String.class });
        method.invoke(pr, new Object[] { null });
      }
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Like setMethodAsString, but a null value is written through a setter taking the wrapper type
   * of tclazz.
   */
  protected <Presentation> void setMethod(Presentation pr, String itemname, Class<?> tclazz, Object value)
  {
    String setterm = SourceGeneratorUtil.setterMethod(itemname);
    try
    {
      if (value != null)
        MethodUtils.invokeMethod(pr, setterm, new Object[] { value });
      else
      {
        // For example, int.class gives Integer.class, so a null can be passed; any other class is
        // looked up as given.
        Class<?> wtclazz = getWrapperClass(tclazz);
        Method method = pr.getClass().getMethod(setterm, new Class<?>[] { wtclazz });
        method.invoke(pr, new Object[] { null });
      }
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Maps the six numeric primitives to their wrappers; any other class, including boolean and
   * char, is returned unchanged.
   */
  protected Class<?> getWrapperClass(Class<?> tclazz)
  {
    Class<?> wtclazz = null;
    if (tclazz.equals(int.class))
    {
      wtclazz = Integer.class;
    }
    else if (tclazz.equals(long.class))
    {
      wtclazz = Long.class;
    }
    else if (tclazz.equals(double.class))
    {
      wtclazz = Double.class;
    }
    else if (tclazz.equals(float.class))
    {
      wtclazz = Float.class;
    }
    else if (tclazz.equals(short.class))
    {
      wtclazz = Short.class;
    }
    else if (tclazz.equals(byte.class))
    {
      wtclazz = Byte.class;
    }
    if (wtclazz != null)
      return wtclazz;
    else
      return tclazz;
  }

  /**
   * True only when tclazz is one of the six numeric primitives and value is zero; for any other
   * class the result is false.
   */
  protected boolean isInitialValue(Class<?> tclazz, Object value)
  {
    boolean ret = false;
    if (tclazz.equals(int.class))
    {
      // Value must be the matching wrapper; a null or a different type here throws
      // NullPointerException or ClassCastException.
      Integer vnum = (Integer)value;
      if (vnum.intValue() == 0)
      {
        ret = true;
      }
    }
    else if (tclazz.equals(long.class))
    {
      Long vnum = (Long)value;
      if (vnum.longValue() == 0)
      {
        ret = true;
      }
    }
    else if (tclazz.equals(double.class))
    {
      Double vnum = (Double)value;
      if (vnum.doubleValue() == 0)
      {
        ret = true;
      }
    }
    else if (tclazz.equals(float.class))
    {
      Float vnum = (Float)value;
      if (vnum.floatValue() == 0)
      {
        ret = true;
      }
    }
    else if (tclazz.equals(short.class))
    {
      Short vnum = (Short)value;
      if (vnum.shortValue() == 0)
      {
        ret = true;
      }
    }
    else if (tclazz.equals(byte.class))
    {
      Byte vnum = (Byte)value;
      if (vnum.byteValue() == 0)
      {
        ret = true;
      }
    }
    return ret;
  }

  /**
   * 取得済みのCacheManager
   */
  private static CacheManagerBase _cacheManager = null;

  /**
   * Looks up the cache manager once and reuses it for all later calls; a failed lookup leaves the
   * field null, so the next call tries again.
   */
  protected CacheManagerBase getCacheManager(ActionParameter p)
  {
    if (_cacheManager == null)
    {
      try
      {
        String clazzName = this.getClass().getName();
        // For a helper named a.b.app.x.FooHelper, the package part is "a.b.app." and the class
        // looked up is a.b.app.CacheManager.
        String packageName = clazzName.substring(0, clazzName.indexOf(".app.") + 5); // 5は文字列.app.の長さ
        String cacheManagerClassName = packageName + "CacheManager";
        Class<?> cacheManagerClazz = Class.forName(cacheManagerClassName);
        // The class must have a static getInstance(ActionParameter); the first caller's
        // ActionParameter is the one passed.
        _cacheManager = (CacheManagerBase)MethodUtils.invokeStaticMethod(cacheManagerClazz, "getInstance", new Object[] { p },
          new Class[] { ActionParameter.class });
      }
      catch (NoSuchMethodException e)
      {
        e.printStackTrace();
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
      }
      catch (InvocationTargetException e)
      {
        e.printStackTrace();
      }
      catch (ClassNotFoundException e)
      {
        e.printStackTrace();
      }
    }
    return _cacheManager;
  }

  protected void script(S entity, P dto, ActionParameter p, String methodName)
  {
    // Uses "process" as the function name and no extra parameters.
    script(entity, dto, p, methodName, "process");
  }

  protected void script(S entity, P dto, ActionParameter p, String methodName, String functionName)
  {
    script(entity, dto, p, methodName, functionName, null);
  }

  protected void script(S entity, P dto, ActionParameter p, String methodName, Map<String, Object> params)
  {
    script(entity, dto, p, methodName, "process", params);
  }

  /**
   * Runs the script function of the method with the entity and the presentation model, and the
   * given parameters (e.g. the s2p mode) beside them.
   */
  protected void script(S entity, P dto, ActionParameter p, String methodName, String functionName,
    Map<String, Object> params)
  {
    // A blank method or function name, or a null entity, skips the script without error.
    if (StringUtils.isBlank(methodName) || StringUtils.isBlank(functionName) || entity == null)
    {
      return;
    }
    String modelId = ModelUtils.getModelId(entity.getClass());
    // Copying into a new map lets the caller's parameters be added without changing what
    // scriptParams returned.
    Map<String, Object> allParams = new HashMap<>(scriptParams(entity, dto, p));
    if (params != null)
    {
      // Added last, so a caller's entry replaces a default entry under the same key.
      allParams.putAll(params);
    }
    String status = new ScriptCodeRunner(modelId).process(getClass().getName(), methodName, functionName,
      allParams, p);
    // Any non-blank status from the script aborts the caller with a BusinessLogicException
    // carrying that status.
    if (StringUtils.isNotBlank(status))
    {
      throw new BusinessLogicException(status);
    }
  }

  /**
   * The entity must be non-null, since its class gives the key it is stored under.
   */
  protected Map<String, ?> scriptParams(S entity, P dto, ActionParameter p)
  {
    Map<String, Object> params = new HashMap<>();
    String modelId = ModelUtils.getModelId(entity.getClass());
    // The entity and the presentation model are stored under their own model ids; if both ids were
    // equal, the model would replace the entity.
    params.put(modelId, entity);
    params.put("$rootGroup", ElementUtils.rootGroup(p.appctx));
    params.put("$allUsers", ElementUtils.allUsers(p.appctx));
    if (dto != null)
    {
    String dtoModelId = ModelUtils.getModelId(dto.getClass());
    params.put(dtoModelId, dto);
    }
    // "$owner" is added only for a non-blank owner, which by default never happens because
    // dataOwner returns null.
    String owner = dataOwner(entity);
    if (StringUtils.isNotBlank(owner))
    {
      params.put("$owner", ElementUtils.getUserElement(p.appctx, owner));
      return params;
    }
    return params;
  }

  /**
   * データの所有者を返す（既定ではnull）
   */
  protected String dataOwner(S entity)
  {
    return null;
  }

  /**
   * The chart is shown only on insert, update or copy screens; a missing screen type counts as
   * unsupported.
   */
  protected boolean isGroupChartVisible(S entity, ActionParameter p)
  {
    String screenType = (String)p.request.getAttribute("__jfc_screen_type");
    final String[] supports = new String[] { "insert", "update", "copy" };
    if (Stream.of(supports).noneMatch(type -> type.equals(screenType)))
    {
      return false;
    }
    // Runs the "groupSelection" script without a presentation model; a non-blank script status
    // throws here.
    script(entity, null, p, "groupSelection");
    // Visible when the "__jfc_groupChart" request attribute is non-null once the script has run.
    return (p.request.getAttribute("__jfc_groupChart") != null);
  }
}

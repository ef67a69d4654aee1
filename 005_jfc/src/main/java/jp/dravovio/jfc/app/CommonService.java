package jp.dravovio.jfc.app;

import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.DbProcessBean;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;

import org.apache.log4j.Logger;

/**
 * 共通サービスクラス。
 * 
 */
public class CommonService
{
  /** ロガー */
  private static final Logger logger = Logger.getLogger(CommonService.class);

  /**
   * シーケンス取得。
   * 
   * <pre>
   * セキュリティ違反等が発生した場合は0を返します。
   * 他のエラーが発生した場合は0を返します。
   * </pre>
   * 
   * @param seq_name 取得モデル名
   * @return int
   */
  public static int getSequence(ActionParameter p, String seq_name)
  {
    // A failure yields 0. Values above Integer.MAX_VALUE become Integer.MIN_VALUE, so 2147483648
    // returns -2147483648.
    return VALUE(getSequence0(p, seq_name), int.class).intValue();
  }

  /**
   * シーケンス取得。
   * 
   * @param seq_name 取得モデル名
   * @return int
   */
  public static int getSequenceAsInteger(ActionParameter p, String seq_name)
  {
    return getSequence(p, seq_name);
  }

  /**
   * シーケンス取得。
   * 
   * @param seq_name 取得モデル名
   * @return byte
   */
  public static byte getSequenceAsByte(ActionParameter p, String seq_name)
  {
    return VALUE(getSequence0(p, seq_name), byte.class).byteValue();
  }

  /**
   * シーケンス取得。
   * 
   * @param seq_name 取得モデル名
   * @return short
   */
  public static short getSequenceAsShort(ActionParameter p, String seq_name)
  {
    return VALUE(getSequence0(p, seq_name), short.class).shortValue();
  }

  /**
   * シーケンス取得。
   * 
   * @param seq_name 取得モデル名
   * @return long
   */
  public static long getSequenceAsLong(ActionParameter p, String seq_name)
  {
    return VALUE(getSequence0(p, seq_name), long.class).longValue();
  }

  /**
   * シーケンス取得本体。
   * 
   * @param seq_name 取得モデル名
   * @return long
   */
  private static long getSequence0(ActionParameter p, String seq_name)
  {
    DbProcessBean pbean = new GetSequenceProcessBean(p);

    pbean.setParameter("seq_name", seq_name);
    long seq = 0;

    try {
      Object obj = pbean.process();

      // A String result is an error message: it is logged and seq stays 0. Any result that is
      // neither String nor Long also leaves 0.
      if(obj instanceof String) {
        logger.log(LogCodeManager.getPriority(LogCode.JFC00225),
          LogCodeManager.getMessage(LogCode.JFC00225, p.user, (String)obj));
      } else if(obj instanceof Long) {
        seq = ((Long)obj).longValue();
      }
    } catch(SecurityException e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00226), 
        LogCodeManager.getMessage(LogCode.JFC00226, p.user, e.getMessage()));
      logger.debug(e);

      if(logger.isDebugEnabled())
        e.printStackTrace();
    } catch(Exception e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00227), 
        LogCodeManager.getMessage(LogCode.JFC00227, p.user, e.getMessage()));
      logger.debug(e);

      if(logger.isDebugEnabled())
        e.printStackTrace();
    } finally {
      // The bean is released on every path, including after an exception.
      pbean.release();
    }

    // 0 is returned both for errors and for a real value of 0, so callers cannot tell them apart.
    return seq;
  }

  /**
   * シーケンステーブルから番号取得。
   * 
   * <pre>
   * 取得できなかった場合は0を返します。
   * </pre>
   * 
   * @param seq_name 取得名
   * @return int
   */
  public static int getSeq(ActionParameter p, String seq_name)
  {
    // The requested width is passed to the bean as seq_type, and VALUE then narrows the long
    // result.
    return VALUE(getSeq0(p, seq_name, null, int.class), int.class).intValue();
  }

  /**
   * シーケンステーブルから番号取得。
   * 
   * @param seq_name 取得名
   * @return int
   */
  public static int getSeqAsInteger(ActionParameter p, String seq_name)
  {
    return getSeq(p, seq_name);
  }

  /**
   * シーケンステーブルから番号取得。
   * 
   * @param seq_name 取得名
   * @return byte
   */
  public static byte getSeqAsByte(ActionParameter p, String seq_name)
  {
    return VALUE(getSeq0(p, seq_name, null, byte.class), byte.class).byteValue();
  }

  /**
   * シーケンステーブルから番号取得。
   * 
   * @param seq_name 取得名
   * @return short
   */
  public static short getSeqAsShort(ActionParameter p, String seq_name)
  {
    return VALUE(getSeq0(p, seq_name, null, short.class), short.class).shortValue();
  }

  /**
   * シーケンステーブルから番号取得。
   * 
   * @param seq_name 取得名
   * @return long
   */
  public static long getSeqAsLong(ActionParameter p, String seq_name)
  {
    // The long variant returns the raw result without going through VALUE.
    return getSeq0(p, seq_name, null, long.class);
  }

  // 指定型の最大値を超える値はその型の最小値に置き換える
  private static Number VALUE(long v, Class<?> type)
  {
    // Only the upper bound is checked. A value below the type's minimum is narrowed by the cast
    // and keeps only its low bits. For byte, 128 and 300 both become -128, while -129 becomes 127.
    if(type.equals(int.class)) {
      if(v > Integer.MAX_VALUE)
        v = Integer.MIN_VALUE;

      return new Integer((int)v);
    } else if(type.equals(short.class)) {
      if(v > Short.MAX_VALUE)
        v = Short.MIN_VALUE;

      return new Short((short)v);
    } else if(type.equals(byte.class)) {
      if(v > Byte.MAX_VALUE)
        v = Byte.MIN_VALUE;

      return new Byte((byte)v);
    }

    // Any type other than int, short or byte returns the value unchanged as a Long.
    return new Long(v);
  }

  /**
   * シーケンステーブルからの番号取得本体。
   * 
   * @param seq_name 取得モデル名
   * @param param 拡張パラメータ、無視可
   * @param type 取得戻り値タイプ
   * @return 番号。エラーの可能性もあり0を返す事がある。
   */
  private static long getSeq0(ActionParameter p, String seq_name, Map<String,Object> param, Class<?> type)
  {
    DbProcessBean pbean = new GetSeqProcessBean(p);

    pbean.setParameter("seq_name", seq_name);
    pbean.setParameter("seq_type", type);

    // Every caller shown passes null. Entries named seq_name or seq_type would overwrite the
    // values set above.
    if(param != null) {
      for(Map.Entry<String,Object> entry : param.entrySet()) {
        String n = entry.getKey();
        Object v = entry.getValue();

        pbean.setParameter(n, v);
      }
    }

    long seq = 0;

    try {
      Object obj = pbean.process();

      // The String and Long checks are independent, so a String result only logs and leaves seq at
      // 0.
      if(obj instanceof String) {
        logger.log(LogCodeManager.getPriority(LogCode.JFC00228),
          LogCodeManager.getMessage(LogCode.JFC00228, p.user, (String)obj));
      }

      if(obj instanceof Long) {
        seq = ((Long)obj).longValue();
      }
    } catch(SecurityException e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00229), 
        LogCodeManager.getMessage(LogCode.JFC00229, p.user, e.getMessage()));
    } catch(Exception e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00230), 
        LogCodeManager.getMessage(LogCode.JFC00230, p.user, e.getMessage()));
    } finally {
      pbean.release();
    }

    return seq;
  }

  /**
   * シーケンステーブルの番号更新。
   * 
   * @param seq_name 取得名
   * @param num 番号
   * @return 番号。エラーの可能性もあり0を返す事がある。
   */
  public static int updateSeq(ActionParameter p, String seq_name, int num)
  {
    // The overloads without a flag pass ismaxnow as true.
    return updateSeq(p, seq_name, num, true);
  }

  /**
   * シーケンステーブルの番号更新。
   * 
   * @param seq_name 取得名
   * @param num 番号
   * @param ismaxnow ismaxnowフラグ
   * @return 番号。エラーの可能性もあり0を返す事がある。
   */
  public static int updateSeq(ActionParameter p, String seq_name, int num, boolean ismaxnow)
  {
    long obj = updateSeq0(p, seq_name, num, ismaxnow);

    // The result is narrowed the same way as in getSequence, so values above int range come back
    // as Integer.MIN_VALUE.
    return VALUE(obj, int.class).intValue();
  }

  /**
   * シーケンステーブルの番号更新。
   * 
   * @param seq_name 取得名
   * @param num 番号
   * @return 番号。エラーの可能性もあり0を返す事がある。
   */
  public static long updateSeq(ActionParameter p, String seq_name, long num)
  {
    return updateSeq(p, seq_name, num, true);
  }

  /**
   * シーケンステーブルの番号更新。
   * 
   * @param seq_name 取得名
   * @param num 番号
   * @param ismaxnow ismaxnowフラグ
   * @return 番号。エラーの可能性もあり0を返す事がある。
   */
  public static long updateSeq(ActionParameter p, String seq_name, long num, boolean ismaxnow)
  {
    return updateSeq0(p, seq_name, num, ismaxnow);
  }

  /**
   * シーケンステーブルの番号更新。
   * 
   * @param seq_name 取得名
   * @param num 番号
   * @return 番号。エラーの可能性もあり0を返す事がある。
   */
  public static byte updateSeq(ActionParameter p, String seq_name, byte num)
  {
    return updateSeq(p, seq_name, num, true);
  }

  /**
   * シーケンステーブルの番号更新。
   * 
   * @param seq_name 取得名
   * @param num 番号
   * @param ismaxnow ismaxnowフラグ
   * @return 番号。エラーの可能性もあり0を返す事がある。
   */
  public static byte updateSeq(ActionParameter p, String seq_name, byte num, boolean ismaxnow)
  {
    long obj = updateSeq0(p, seq_name, num, ismaxnow);

    return VALUE(obj, byte.class).byteValue();
  }

  /**
   * シーケンステーブルの番号更新。
   * 
   * @param seq_name 取得名
   * @param num 番号
   * @return 番号。エラーの可能性もあり0を返す事がある。
   */
  public static short updateSeq(ActionParameter p, String seq_name, short num)
  {
    return updateSeq(p, seq_name, num, true);
  }

  /**
   * シーケンステーブルの番号更新。
   * 
   * @param seq_name 取得名
   * @param num 番号
   * @param ismaxnow ismaxnowフラグ
   * @return 番号。エラーの可能性もあり0を返す事がある。
   */
  public static short updateSeq(ActionParameter p, String seq_name, short num, boolean ismaxnow)
  {
    long obj = updateSeq0(p, seq_name, num, ismaxnow);

    return VALUE(obj, short.class).shortValue();
  }

  /**
   * シーケンステーブルの番号更新本体。
   * 
   * @param seq_name 取得モデル名
   * @param num 番号
   * @param ismaxnow ismaxnowフラグ
   * @return 番号。エラーの可能性もあり0を返す事がある。
   */
  private static long updateSeq0(ActionParameter p, String seq_name, Number num, boolean ismaxnow)
  {
    DbProcessBean pbean = new UpdateSeqProcessBean(p);

    pbean.setParameter("seq_name", seq_name);
    // num reaches the bean boxed in its declared width: Integer, Long, Byte or Short.
    pbean.setParameter("num", num);
    pbean.setParameter("ismaxnow", ismaxnow);

    long seq = 0;

    try {
      Object obj = pbean.process();

      if(obj instanceof String) {
        logger.log(LogCodeManager.getPriority(LogCode.JFC00231),
          LogCodeManager.getMessage(LogCode.JFC00231, p.user, (String)obj));
      }

      if(obj instanceof Long) {
        seq = ((Long)obj).longValue();
      }
    } catch(SecurityException e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00232), 
        LogCodeManager.getMessage(LogCode.JFC00232, p.user, e.getMessage()));
    } catch(Exception e) {
      logger.log(LogCodeManager.getPriority(LogCode.JFC00233), 
        LogCodeManager.getMessage(LogCode.JFC00233, p.user, e.getMessage()));
    } finally {
      pbean.release();
    }

    return seq;
  }
}

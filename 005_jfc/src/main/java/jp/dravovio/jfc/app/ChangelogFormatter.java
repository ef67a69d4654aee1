/*
 * Builds one change-log text line from a per-type format string, filling in the model id, the
 * item, a localized item label and the old and new values. Format strings are cached in a shared
 * synchronized map keyed by resource key and locale, so each pair is looked up only once.
 */
package jp.dravovio.jfc.app;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 変更履歴ログ出力フォーマッター。
 * 
 */
public class ChangelogFormatter
{
  /** インスタンス。 */
  private static ChangelogFormatter _instance;
  /** フォーマット管理Map。 */
  private static Map<String,String> fmap;

  /**
   * 隠蔽コンストラクタ。
   */
  private ChangelogFormatter()
  {
    fmap = Collections.synchronizedMap(new HashMap<String,String>());
  }

  /**
   * インスタンス取得。
   * 
   * @return Changelogフォーマッタ
   */
  public static synchronized ChangelogFormatter getInstance()
  {
    if(_instance == null) 
      _instance = new ChangelogFormatter();

    return _instance;
  }

  /**
   * フォーマット。
   * 
   * @param changelog 変更履歴
   * @return 文字列。
   */
  public String format(Changelog changelog)
  {
    String locale_str_ = changelog.getLocaleStr();
    ChangelogType type = changelog.getType();
    String id = changelog.getId();
    String item = changelog.getItem();

    String key = "__jfc_common.changelog.format." + type.toString().toLowerCase();
    String item18n = null;

    // The locale is part of the cache key, so one type caches a separate format string per locale.
    String cacheKey = key + "|" + locale_str_;
    String format_ = fmap.get(cacheKey);

    if(format_ == null) {
      format_ = JFCUtils.getRValue(key, locale_str_);
      fmap.put(cacheKey, format_);
    }

    if(format_.indexOf("%item18n") >= 0) {
      // fld[idx]の様なフィールドを[]に分離
      int ptr = item.indexOf("[");

      // An indexed item such as "lines[2].qty" becomes "lines.qty" for the label lookup, and "[2]"
      // is re-appended afterwards; a bracket at position 0 is not split.
      if(ptr > 0) {
        String p1 = item.substring(0, ptr);
        int ptr2 = item.indexOf("].");
        String p2 = item.substring(ptr2 + 2);
        String tp =  p1 + "." + p2;
  
        item18n = JFCUtils.getRValue(id + "." + tp, locale_str_);
        
        // With no label found, the raw key plus the index is used, e.g. "Order.lines.qty[2]".
        if(StringUtils.isBlank(item18n))
          item18n = id + "." + tp + "[" + item.substring(ptr + 1, ptr2) + "]";            
        else
          item18n += "[" + item.substring(ptr + 1, ptr2) + "]";
      } else {
        item18n = JFCUtils.getRValue(id + "." + item, locale_str_);
        
        if(StringUtils.isBlank(item18n))
          item18n = id + "." + item;
      }
    }

    String s = format_;

    s = StringUtil.replaceAll(s, "%model", id);
    // %item18n is replaced before %item because %item is its prefix and would otherwise consume
    // it.
    if(item18n != null)
      s = StringUtil.replaceAll(s, "%item18n", item18n);
    s = StringUtil.replaceAll(s, "%item", item);
    // Null values become empty strings and line breaks are stripped, so each record stays on one
    // log line.
    s = StringUtil.replaceAll(s, "%ovalue", StringUtil.removeCRLF(StringUtils.defaultString(changelog.getOriginalValue())));
    s = StringUtil.replaceAll(s, "%uvalue", StringUtil.removeCRLF(StringUtils.defaultString(changelog.getUpdatedValue())));

    return s;
  }

  public static void main(String[] args)
  {
  }
}

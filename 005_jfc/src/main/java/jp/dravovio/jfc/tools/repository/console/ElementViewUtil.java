/*
 * Contract for printing a repository value map filtered by classification, with raw keys shown
 * optionally.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.Map;
import java.util.Set;

/**
 * 要素リストの表示用ユーティリティ。
 *
 */
public interface ElementViewUtil {

	void showDetail(Map<String, String> rmap, Set<String> classifySet, boolean isShowRepositoryKey);
}

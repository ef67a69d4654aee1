/*
 * Two static maps shared by every user of the class. ConcurrentHashMap rejects null keys and
 * values, so each entry needs a real file name and message.
 */
package jp.dravovio.jfc.tools.repository.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * カスタマイズしたソースのコンパイル結果 [key=ファイル名, val=メッセージ]。
 * リポジトリを復元したときは、以前の結果を消します。
 */
public class CompileService {

	public static final Map<String, String> errors = new ConcurrentHashMap<String, String>();

	public static final Map<String, String> successes = new ConcurrentHashMap<String, String>();
}

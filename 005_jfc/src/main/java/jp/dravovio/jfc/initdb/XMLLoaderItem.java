/*
 * Read-only description of one model entry in an initialization file: its table name, its group
 * names, and the commands and storage types under which it is used or refused.
 */
package jp.dravovio.jfc.initdb;

import java.util.Set;

/**
 * 初期化ファイルに記述されたモデルの情報を取得します。
 */
public interface XMLLoaderItem {

	/**
	 * テーブル名(モデルID)を取得します。
	 */
	public String getTablename();

	/**
	 * なんらかの名前をつけて、グルーピングすることができます。
	 */
	public String[] getGroup();

	/**
	 * このテーブルのエントリが利用可能となるコマンド情報が設定されています。
	 */
	public String[] getAcceptcommand();

	/**
	 * このテーブルのエントリが利用不可能となるコマンド情報が設定されています。
	 */
	public String[] getDenycommand();

	/**
	 * このテーブルのエントリが利用可能となる外部記憶領域の種類の情報が設定されています。
	 */
	public String[] getAcceptenvtype();
	
	public Set<String> getAcceptenvtypeAsSet();
}

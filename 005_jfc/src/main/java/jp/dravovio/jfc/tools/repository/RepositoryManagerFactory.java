/*
 * Shares one RepositoryManager, created when this class initialises, so the repository is loaded
 * once for all callers.
 */
package jp.dravovio.jfc.tools.repository;

public class RepositoryManagerFactory {

	/** リポジトリ管理インスタンス */
	private static RepositoryManager _repman = new RepositoryManager();

	/**
	 * リポジトリ管理インスタンスを取得します。
	 * 
	 * @return リポジトリ管理インスタンス
	 */
	public static RepositoryManager getInstance() {
		return _repman;
	}
}

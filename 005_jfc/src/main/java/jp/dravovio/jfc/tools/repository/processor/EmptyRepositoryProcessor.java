package jp.dravovio.jfc.tools.repository.processor;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryProcessor;

/**
 * リポジトリの情報処理の空クラスです。
 * <p>
 */
public class EmptyRepositoryProcessor implements RepositoryProcessor {
	/** コンストラクタです。 */
	public EmptyRepositoryProcessor() {}




	/**
	 * RepositoryManagerをセットします。
	 * @param repman RepositoryManager
	 * @see RepositoryManager
	 */
	@Override
	public void setRepositoryManager(RepositoryManager repman) {}




	/**
	 * リソースを解放します。
	 */
	public void release() {}
}

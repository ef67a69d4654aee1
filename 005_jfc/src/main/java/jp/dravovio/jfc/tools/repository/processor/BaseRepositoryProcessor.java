package jp.dravovio.jfc.tools.repository.processor;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryProcessor;
import jp.dravovio.util.ResourceManager;

/**
 * リポジトリの情報処理の基本クラスです。
 * <p>
 */
public class BaseRepositoryProcessor implements RepositoryProcessor {
	/** ResourceManager */
	protected final ResourceManager rman = ResourceManager.getInstance("x2aj");
	/** RepositoryManager */
	protected RepositoryManager repman;
	/** コンストラクタです。 */
	public BaseRepositoryProcessor() {}

	/**
	 * RepositoryManagerをセットします。
	 * @param repman RepositoryManager
	 */
	@Override
	public void setRepositoryManager(RepositoryManager repman) {
		this.repman = repman;
	}

	/**
	 * 処理を行います。
	 * @return  処理結果
	 * @exception IllegalProcessException 処理例外
	 */
	public Result process() throws IllegalProcessException {
		// Delegates with a null parameter, so an override of the one-argument form receives null
		// when called this way.
		return process(null);
	}

	/**
	 * 処理を行います。
	 * @param parameter パラメータ
	 * @return  処理結果
	 * @exception IllegalProcessException 処理例外
	 */
	public Result process(Parameter parameter) throws IllegalProcessException {
		// The default ignores the parameter and returns an EmptyResult; subclasses override this
		// to build their own Result.
		return new EmptyResult();
	}
}

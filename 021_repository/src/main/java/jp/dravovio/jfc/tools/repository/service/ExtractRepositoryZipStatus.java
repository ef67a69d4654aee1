package jp.dravovio.jfc.tools.repository.service;

/**
 * リポジトリバックアップの ZIP ファイルを展開した結果。isFailed が true なら errmsg にその理由があります。
 */
public class ExtractRepositoryZipStatus {

	public final boolean isFailed;
	public final String errmsg;

	public ExtractRepositoryZipStatus(boolean isFailed, String errmsg) {
		this.isFailed = isFailed;
		this.errmsg = errmsg;
	}
}

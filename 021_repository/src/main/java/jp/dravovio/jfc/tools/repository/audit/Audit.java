/*
 * Takes the model lock through the shared LockManager and then logs who locked what. The item,
 * layout and print layout arguments only add detail to the log line.
 */
package jp.dravovio.jfc.tools.repository.audit;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.tools.repository.LockFailedException;
import jp.dravovio.jfc.tools.repository.LockManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * デザイナでの変更の前に、対象をこのリクエストの利用者のためにロックし、その記録を残します。
 */
public class Audit {

	private static final Logger logger = LogManager.getLogger(Audit.class);

	/**
	 * モデル (モデル項目名、レイアウト、帳票を指定すれば、その変更のため) をロックします。
	 *
	 * @throws LockFailedException ほかの利用者がそのモデルを編集中の場合
	 */
	public LockManager.LockResults checkAndAddModelLock(String modelId, String modelitemName, String layout,
			String printlayout, HttpServletRequest request) throws LockFailedException {
		// If the lock fails, the exception propagates before anything is logged.
		LockManager.LockResults results = LockManager.getInstance().addLock(modelId, request);
		// Example line: lock order::amount layout L1 by alice, with each optional part left out
		// when its argument is null.
		logger.info("lock " + modelId + (modelitemName != null ? "::" + modelitemName : "")
				+ (layout != null ? " layout " + layout : "") + (printlayout != null ? " printlayout " + printlayout : "")
				+ " by " + request.getRemoteUser());
		return results;
	}
}

/*
 * Lock manager for a clustered setup that extends the database-backed one and tags locks with this
 * node's machine name from the ClusterManager. The constructor logs coded messages when clustering
 * is off or the name is empty but carries on, then clears this machine's locks and registers a
 * listener that clears the locks of any machine removed from the cluster.
 */
package jp.dravovio.jfc;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * クラスタリング環境のロックマネージャ実装クラス
 */
public class LockManagerClusterImpl extends LockManagerDbImpl {

	private static final long serialVersionUID = 1L;

	/** ロガー **/
	private static final Logger logger = LogManager.getLogger(LockManagerClusterImpl.class.getName());

	public LockManagerClusterImpl() {
		
		ClusterManager clusterman = ClusterManagerFactory.getClusterManager();
		
		if(!clusterman.getUseCluster()){
			logger.log(LogCodeManager.getLevel(LogCode.JFC00804),
					LogCodeManager.getMessage(LogCode.JFC00804));
		}
		
		setMachinename(clusterman.getThisMachinename());
		
		if(getMachinename() == null || "".equals(getMachinename())){
			logger.log(LogCodeManager.getLevel(LogCode.JFC00805),
					LogCodeManager.getMessage(LogCode.JFC00805));
		}
		
		logger.debug("running cluster, lock manager machine "+getMachinename());
		
		// Runs only after setMachinename, so the clear uses this node's name.
		clearThismachine();
		
		clusterman.addClusterListener(new ClusterListener() {
			@Override
			public void addResponseMachine(ClusterEvent evt) {
				// なにもしない
			}
			@Override
			public void removeResponseMachine(ClusterEvent evt) {
				// Locks held by a departed machine are released so other nodes can acquire them.
				String machinename = evt.getMachinename();

				// 不要なロックをクリアする
				LockManagerClusterImpl.this.clear(machinename);
			}
		});
	}
	
	/* (非 Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public synchronized String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[LockManagerClusterImpl lockCount:");
		sb.append(lockCount);
		sb.append("]");
		
		return sb.toString();
	}
}

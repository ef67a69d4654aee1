/*
 * Declares the callback that receives the ActionParameter and a map from list keys to the user
 * lists to be stored in request scope.
 */
package jp.dravovio.jfc.app;

import java.util.Map;

import jp.dravovio.jfc.ActionParameter;

public interface SetJuserToRequestProcessor {
	/**
	 * リクエストスコープ（ActionParameter.request）に格納するJUserのLIST_KEY（名前）とリストのペア達と、ActionParameterを渡す。
	 * <br/>
	 * @param listkeyAndUserMap リクエストスコープに格納するJUserのLIST_KEY（名前）とリストのペア達
	 * @param actionparameter ActionParameter
	 */
	public void process(Map<String,String> listkeyAndUserMap, ActionParameter actionparameter);

}

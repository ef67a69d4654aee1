/*
 * For each currently logged-on user, computes the whole minutes since their last access, grouped
 * by user name into ascending lists.
 */
package jp.dravovio.jfc.app;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.LogonStatus;
import jp.dravovio.jfc.LogonStatusManager;

public class LogonStatusService {
	
	/**
	 * ログオンユーザーに対して、アクセス間隔リストのMap を取得する。
	 */
	public Map<String,List<Integer>> getUserAndAccessTimeMap(){
		// Because this is a TreeMap, the user names come out in sorted order.
		Map<String,List<Integer>> map = new TreeMap<String,List<Integer>>(); //アクセス間隔リスト
		Date now = new Date();
		
		/* ログオンユーザ分、回す */
		LogonStatusManager lsman = LogonStatusManager.getInstance();
		LogonStatus[] users = lsman.getCurrentLogonUsers(); //ログオンしているユーザ一覧
		for(int i=0;i<users.length;i++) {
			String name = users[i].getJusername(); //名前・最終アクセス時刻を取得
			long t = users[i].getLastAccessedTime();
			long et = now.getTime() - t;
			// Integer division truncates, so 179 seconds becomes 2 minutes.
			int etm = (int)(et / 1000l / 60l); //分に変換
			List<Integer> set = map.get(name);
			if(set == null) {
				set = new ArrayList<Integer>();
				map.put(name,set);
			}
			set.add(etm);
		}
		for(List<Integer> list:map.values()) {
			// Sorting ascending puts each user's most recent access first.
			Collections.sort(list);
		}
		return map;
	}
}

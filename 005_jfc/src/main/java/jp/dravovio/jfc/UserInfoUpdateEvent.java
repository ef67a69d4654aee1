/*
 * Carries a user id, a last-access time and an IJuser object together; its constructor is
 * package-private, so only classes in this package create it.
 */
package jp.dravovio.jfc;

import jp.dravovio.jfc.model.juser.IJuser;

public class UserInfoUpdateEvent {

	private String userid;
	private long lastaccesstime;
	private IJuser juser;

	UserInfoUpdateEvent(String userid, long lastaccesstime, IJuser juser) {
		this.userid = userid;
		this.lastaccesstime = lastaccesstime;
		this.juser = juser;
	}

	public String getUserid() {
		return userid;
	}

	public long getLastAccessTime() {
		return lastaccesstime;
	}

	public IJuser getJuser() {
		return juser;
	}

}

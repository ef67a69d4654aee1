/*
 * Callback interface with two methods, each taking a UserInfoUpdateEvent.
 */
package jp.dravovio.jfc;

public interface UserInfoUpdateListener {

	void updateJuser(UserInfoUpdateEvent event);

	void updateLastAccessTime(UserInfoUpdateEvent event);

}

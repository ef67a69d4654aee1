/*
 * Declares the repository entries for project user settings: five RepositoryItem objects, each
 * with one RepositoryKey under project/environment/user and classification key
 * r.classify.project.user. The password digest algorithm entry offers six looked-up labels. The
 * other four take a resource default value and setNumberType. As in the other repository tables,
 * the array is built once when the class initializes.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Static-only holder; its entries are reached through Repository_Project_User.ritems.
 */
public class Repository_Project_User {
	/**
	 * Must precede ritems, whose initializer calls getValue on it; static fields initialize in
	 * textual order, so moving it below would make an illegal forward reference.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	/**
	 * The numeric entries are userinfo_failedpassword_count, userinfo_passwd_expire_period,
	 * userinfo_passwd_change_warn_period and userinfo_oldpasswd_save_size. Their defaults come
	 * from the matching defaultValue resource keys, so the starting numbers live in the resources,
	 * not in this code. The digest algorithm labels run from select.0 to select.5, and that entry
	 * has no default.
	 */
	public static RepositoryItem[] ritems = {

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.user")	// 分類
		.setTitleResourceKey("r.project.user.userinfo_passwd_digest_algorithm")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/user/@userinfo_passwd_digest_algorithm")
			.setDescriptionResourceKey("r.project.user.userinfo_passwd_digest_algorithm.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.project.user.userinfo_passwd_digest_algorithm.select.0"),
						rman.getValue("r.project.user.userinfo_passwd_digest_algorithm.select.1"),
						rman.getValue("r.project.user.userinfo_passwd_digest_algorithm.select.2"),
						rman.getValue("r.project.user.userinfo_passwd_digest_algorithm.select.3"),
						rman.getValue("r.project.user.userinfo_passwd_digest_algorithm.select.4"),
						rman.getValue("r.project.user.userinfo_passwd_digest_algorithm.select.5")
				}, 0)
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.user")	// 分類
		.setTitleResourceKey("r.project.user.userinfo_failedpassword_count")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/user/@userinfo_failedpassword_count")
			.setDescriptionResourceKey("r.project.user.userinfo_failedpassword_count.desc.input")	// 画面表示説明
			.setDefaultValue(rman.getValue("r.project.user.userinfo_failedpassword_count.defaultValue"))
			.setNumberType()
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.user")	// 分類
		.setTitleResourceKey("r.project.user.userinfo_passwd_expire_period")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/user/@userinfo_passwd_expire_period")
			.setDescriptionResourceKey("r.project.user.userinfo_passwd_expire_period.desc.input")	// 画面表示説明
			.setDefaultValue(rman.getValue("r.project.user.userinfo_passwd_expire_period.defaultValue"))
			.setNumberType()
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.user")	// 分類
		.setTitleResourceKey("r.project.user.userinfo_passwd_change_warn_period")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/user/@userinfo_passwd_change_warn_period")
			.setDescriptionResourceKey("r.project.user.userinfo_passwd_change_warn_period.desc.input")	// 画面表示説明
			.setDefaultValue(rman.getValue("r.project.user.userinfo_passwd_change_warn_period.defaultValue"))
			.setNumberType()
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.user")	// 分類
		.setTitleResourceKey("r.project.user.userinfo_oldpasswd_save_size")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/environment/user/@userinfo_oldpasswd_save_size")
			.setDescriptionResourceKey("r.project.user.userinfo_oldpasswd_save_size.desc.input")	// 画面表示説明
			.setDefaultValue(rman.getValue("r.project.user.userinfo_oldpasswd_save_size.defaultValue"))
			.setNumberType()
		),

	};
}

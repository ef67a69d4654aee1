/*
 * Declares the repository entries for Tomcat settings as a static array of nine RepositoryItem
 * objects under classification key r.classify.project.tomcat. Unlike the database, preference and
 * user tables, the key paths sit directly under project/tomcat with no environment segment. Eight
 * entries pair a default value looked up from resources with setNumberType. The last,
 * checkClientSessionId, offers a two-label selection instead. Everything is built once during
 * class initialization.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Holds only static fields; callers read Repository_Project_Tomcat.ritems.
 */
public class Repository_Project_Tomcat {
	/**
	 * Declared before ritems because the array initializer calls it and static fields initialize
	 * in textual order.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	public static RepositoryItem[] ritems = {

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.tomcat")	// 分類
		.setTitleResourceKey("r.project.tomcat.mxmem")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/tomcat/@mxmem")
			.setDescriptionResourceKey("r.project.tomcat.mxmem.desc.input")	// 画面表示説明
			.setDefaultValue(rman.getValue("r.project.tomcat.mxmem.defaultValue"))
			.setNumberType()
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.tomcat")	// 分類
		.setTitleResourceKey("r.project.tomcat.msmem")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/tomcat/@msmem")
			.setDescriptionResourceKey("r.project.tomcat.msmem.desc.input")	// 画面表示説明
			.setDefaultValue(rman.getValue("r.project.tomcat.msmem.defaultValue"))
			.setNumberType()
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.tomcat")	// 分類
		.setTitleResourceKey("r.project.tomcat.MaxPermSize")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/tomcat/@MaxPermSize")
			.setDescriptionResourceKey("r.project.tomcat.MaxPermSize.desc.input")	// 画面表示説明
			.setDefaultValue(rman.getValue("r.project.tomcat.MaxPermSize.defaultValue"))
			.setNumberType()
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.tomcat")	// 分類
		.setTitleResourceKey("r.project.tomcat.PermSize")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/tomcat/@PermSize")
			.setDescriptionResourceKey("r.project.tomcat.PermSize.desc.input")	// 画面表示説明
			.setDefaultValue(rman.getValue("r.project.tomcat.PermSize.defaultValue"))
			.setNumberType()
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.tomcat")	// 分類
		.setTitleResourceKey("r.project.tomcat.tomcathttpport")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/tomcat/@tomcathttpport")
			.setDescriptionResourceKey("r.project.tomcat.tomcathttpport.desc.input")	// 画面表示説明
			.setDefaultValue(rman.getValue("r.project.tomcat.tomcathttpport.defaultValue"))
			.setNumberType()
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.tomcat")	// 分類
		.setTitleResourceKey("r.project.tomcat.tomcatajp13port")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/tomcat/@tomcatajp13port")
			.setDescriptionResourceKey("r.project.tomcat.tomcatajp13port.desc.input")	// 画面表示説明
			.setDefaultValue(rman.getValue("r.project.tomcat.tomcatajp13port.defaultValue"))
			.setNumberType()
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.tomcat")	// 分類
		.setTitleResourceKey("r.project.tomcat.tomcatserverport")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/tomcat/@tomcatserverport")
			.setDescriptionResourceKey("r.project.tomcat.tomcatserverport.desc.input")	// 画面表示説明
			.setDefaultValue(rman.getValue("r.project.tomcat.tomcatserverport.defaultValue"))
			.setNumberType()
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.tomcat")	// 分類
		.setTitleResourceKey("r.project.tomcat.tomcatredirectport")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/tomcat/@tomcatredirectport")
			.setDescriptionResourceKey("r.project.tomcat.tomcatredirectport.desc.input")	// 画面表示説明
			.setDefaultValue(rman.getValue("r.project.tomcat.tomcatredirectport.defaultValue"))
			.setNumberType()
		),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.project.tomcat")	// 分類
		.setTitleResourceKey("r.project.tomcat.checkClientSessionId")	// タイトル
		.addRepositoryKey(	// キー
			new RepositoryKey("project/tomcat/@checkClientSessionId")
			.setDescriptionResourceKey("r.project.tomcat.checkClientSessionId.desc.input")	// 画面表示説明
			.setSelections(	// セレクタータグ
				new String[] {
						rman.getValue("r.selector.true"),
						rman.getValue("r.selector.false")
				}, 0)
		),
	};
}

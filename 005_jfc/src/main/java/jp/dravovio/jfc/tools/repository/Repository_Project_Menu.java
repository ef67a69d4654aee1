/*
 * Declares, as one static table, the menu settings held in a repository under the path prefix
 * "project/environment/menu/", each paired with a default value read from a resource bundle. Every
 * entry is a RepositoryItem built by chained setters: a shared classify key, a subtitle key naming
 * its group, a title key naming the setting, and one RepositoryKey with its path and default.
 * Seven function groups carry five settings each (function name, menu name, order, color, label
 * color), and four menu groups (@admin, @mastermenu, @appmenu, @common) carry a menu name and an
 * order. All defaults are resolved once, when the class is initialized.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * メニュー設定情報
 */
public class Repository_Project_Menu {

	/**
	 * Java runs static initializers in textual order, so this field has to stay above ritems: each
	 * RepositoryKey default below calls rman.getValue while the array is built, and moving this
	 * line after the array would leave rman null at that point and fail class initialization with
	 * a NullPointerException. The bundle name passed to getInstance is used as it stands.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	/**
	 * Holds 43 items: 7 function groups of 5, then 4 menu groups of 2, with each group's entries
	 * kept together under one subtitle key. Within a function group, the paths follow the title
	 * order: the bare name for the function name, then _2 menu name, _3 order, _4 color and _5
	 * label color. For example, showListLog's order setting is
	 * "project/environment/menu/showListLog_3", with its default taken from
	 * "r.project.menu.showListLog.order.defaultValue" and marked by setNumberType. The menu-name
	 * default is "r.project.menu.menuname.admin" for the first four groups and
	 * "r.project.menu.menuname.common" for the last three. A menu group uses its bare "@" path for
	 * the name and "_2" for the numeric order.
	 */
	public static RepositoryItem ritems[] = new RepositoryItem[] {

		// 初期ローダ
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.initLoader")
			.setTitleResourceKey("r.project.menu.function.name")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/initLoader").setDefaultValue(rman.getValue("r.project.menu.initLoader.name.defaultValue"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.initLoader")
			.setTitleResourceKey("r.project.menu.menuname")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/initLoader_2").setDefaultValue(rman.getValue("r.project.menu.menuname.admin"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.initLoader")
			.setTitleResourceKey("r.project.menu.order")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/initLoader_3").setDefaultValue(rman.getValue("r.project.menu.initLoader.order.defaultValue")).setNumberType()),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.initLoader")
			.setTitleResourceKey("r.project.menu.color")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/initLoader_4").setDefaultValue(rman.getValue("r.project.menu.initLoader.color.defaultValue"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.initLoader")
			.setTitleResourceKey("r.project.menu.labelcolor")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/initLoader_5").setDefaultValue(rman.getValue("r.project.menu.initLoader.labelcolor.defaultValue"))),

		// ログオンユーザ一覧
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.showListLogonUsers")
			.setTitleResourceKey("r.project.menu.function.name")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/showListLogonUsers").setDefaultValue(rman.getValue("r.project.menu.showListLogonUsers.name.defaultValue"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.showListLogonUsers")
			.setTitleResourceKey("r.project.menu.menuname")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/showListLogonUsers_2").setDefaultValue(rman.getValue("r.project.menu.menuname.admin"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.showListLogonUsers")
			.setTitleResourceKey("r.project.menu.order")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/showListLogonUsers_3").setDefaultValue(rman.getValue("r.project.menu.showListLogonUsers.order.defaultValue")).setNumberType()),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.showListLogonUsers")
			.setTitleResourceKey("r.project.menu.color")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/showListLogonUsers_4").setDefaultValue(rman.getValue("r.project.menu.showListLogonUsers.color.defaultValue"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.showListLogonUsers")
			.setTitleResourceKey("r.project.menu.labelcolor")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/showListLogonUsers_5").setDefaultValue(rman.getValue("r.project.menu.showListLogonUsers.labelcolor.defaultValue"))),

		// ログ一覧
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.showListLog")
			.setTitleResourceKey("r.project.menu.function.name")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/showListLog").setDefaultValue(rman.getValue("r.project.menu.showListLog.name.defaultValue"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.showListLog")
			.setTitleResourceKey("r.project.menu.menuname")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/showListLog_2").setDefaultValue(rman.getValue("r.project.menu.menuname.admin"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.showListLog")
			.setTitleResourceKey("r.project.menu.order")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/showListLog_3").setDefaultValue(rman.getValue("r.project.menu.showListLog.order.defaultValue")).setNumberType()),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.showListLog")
			.setTitleResourceKey("r.project.menu.color")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/showListLog_4").setDefaultValue(rman.getValue("r.project.menu.showListLog.color.defaultValue"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.showListLog")
			.setTitleResourceKey("r.project.menu.labelcolor")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/showListLog_5").setDefaultValue(rman.getValue("r.project.menu.showListLog.labelcolor.defaultValue"))),

		// 保守メニュー
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.maintenanceApp")
			.setTitleResourceKey("r.project.menu.function.name")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/maintenanceApp").setDefaultValue(rman.getValue("r.project.menu.maintenanceApp.name.defaultValue"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.maintenanceApp")
			.setTitleResourceKey("r.project.menu.menuname")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/maintenanceApp_2").setDefaultValue(rman.getValue("r.project.menu.menuname.admin"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.maintenanceApp")
			.setTitleResourceKey("r.project.menu.order")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/maintenanceApp_3").setDefaultValue(rman.getValue("r.project.menu.maintenanceApp.order.defaultValue")).setNumberType()),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.maintenanceApp")
			.setTitleResourceKey("r.project.menu.color")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/maintenanceApp_4").setDefaultValue(rman.getValue("r.project.menu.maintenanceApp.color.defaultValue"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.maintenanceApp")
			.setTitleResourceKey("r.project.menu.labelcolor")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/maintenanceApp_5").setDefaultValue(rman.getValue("r.project.menu.maintenanceApp.labelcolor.defaultValue"))),

		// 利用者設定
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.userPreference")
			.setTitleResourceKey("r.project.menu.function.name")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/userPreference").setDefaultValue(rman.getValue("r.project.menu.userPreference.name.defaultValue"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.userPreference")
			.setTitleResourceKey("r.project.menu.menuname")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/userPreference_2").setDefaultValue(rman.getValue("r.project.menu.menuname.common"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.userPreference")
			.setTitleResourceKey("r.project.menu.order")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/userPreference_3").setDefaultValue(rman.getValue("r.project.menu.userPreference.order.defaultValue")).setNumberType()),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.userPreference")
			.setTitleResourceKey("r.project.menu.color")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/userPreference_4").setDefaultValue(rman.getValue("r.project.menu.userPreference.color.defaultValue"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.userPreference")
			.setTitleResourceKey("r.project.menu.labelcolor")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/userPreference_5").setDefaultValue(rman.getValue("r.project.menu.userPreference.labelcolor.defaultValue"))),

		// ライセンス情報
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.LicenseUpdatorConfig")
			.setTitleResourceKey("r.project.menu.function.name")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/LicenseUpdatorConfig").setDefaultValue(rman.getValue("r.project.menu.LicenseUpdatorConfig.name.defaultValue"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.LicenseUpdatorConfig")
			.setTitleResourceKey("r.project.menu.menuname")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/LicenseUpdatorConfig_2").setDefaultValue(rman.getValue("r.project.menu.menuname.common"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.LicenseUpdatorConfig")
			.setTitleResourceKey("r.project.menu.order")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/LicenseUpdatorConfig_3").setDefaultValue(rman.getValue("r.project.menu.LicenseUpdatorConfig.order.defaultValue")).setNumberType()),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.LicenseUpdatorConfig")
			.setTitleResourceKey("r.project.menu.color")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/LicenseUpdatorConfig_4").setDefaultValue(rman.getValue("r.project.menu.LicenseUpdatorConfig.color.defaultValue"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.LicenseUpdatorConfig")
			.setTitleResourceKey("r.project.menu.labelcolor")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/LicenseUpdatorConfig_5").setDefaultValue(rman.getValue("r.project.menu.LicenseUpdatorConfig.labelcolor.defaultValue"))),

		// システム情報
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.showAboutApp")
			.setTitleResourceKey("r.project.menu.function.name")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/showAboutApp").setDefaultValue(rman.getValue("r.project.menu.showAboutApp.name.defaultValue"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.showAboutApp")
			.setTitleResourceKey("r.project.menu.menuname")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/showAboutApp_2").setDefaultValue(rman.getValue("r.project.menu.menuname.common"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.showAboutApp")
			.setTitleResourceKey("r.project.menu.order")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/showAboutApp_3").setDefaultValue(rman.getValue("r.project.menu.showAboutApp.order.defaultValue")).setNumberType()),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.showAboutApp")
			.setTitleResourceKey("r.project.menu.color")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/showAboutApp_4").setDefaultValue(rman.getValue("r.project.menu.showAboutApp.color.defaultValue"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.showAboutApp")
			.setTitleResourceKey("r.project.menu.labelcolor")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/showAboutApp_5").setDefaultValue(rman.getValue("r.project.menu.showAboutApp.labelcolor.defaultValue"))),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.admin")
			.setTitleResourceKey("r.project.menu.menuname")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/@admin").setDefaultValue(rman.getValue("r.project.menu.admin"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.admin")
			.setTitleResourceKey("r.project.menu.order")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/@admin_2").setDefaultValue(rman.getValue("r.project.menu.admin.order.defaultValue")).setNumberType()),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.mastermenu")
			.setTitleResourceKey("r.project.menu.menuname")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/@mastermenu").setDefaultValue(rman.getValue("r.project.menu.mastermenu"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.mastermenu")
			.setTitleResourceKey("r.project.menu.order")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/@mastermenu_2").setDefaultValue(rman.getValue("r.project.menu.mastermenu.order.defaultValue")).setNumberType()),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.appmenu")
			.setTitleResourceKey("r.project.menu.menuname")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/@appmenu").setDefaultValue(rman.getValue("r.project.menu.appmenu"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.appmenu")
			.setTitleResourceKey("r.project.menu.order")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/@appmenu_2").setDefaultValue(rman.getValue("r.project.menu.appmenu.order.defaultValue")).setNumberType()),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.common")
			.setTitleResourceKey("r.project.menu.menuname")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/@common").setDefaultValue(rman.getValue("r.project.menu.common"))),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.menu")
			.setSubtitleResourceKey("r.project.menu.common")
			.setTitleResourceKey("r.project.menu.order")
			.addRepositoryKey(new RepositoryKey("project/environment/menu/@common_2").setDefaultValue(rman.getValue("r.project.menu.common.order.defaultValue")).setNumberType())
		};
}

/*
 * Panel kinds, named as the builders name their panels, such as pagetitle and sidebar.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

public enum PanelType {

	header,
	pagetitle,
	errormsg,
	submenu,
	sidebar,
	pankuzu,
	navigationbar,
	description,
	body,
	footer,
	endbody,
	closewindow
}

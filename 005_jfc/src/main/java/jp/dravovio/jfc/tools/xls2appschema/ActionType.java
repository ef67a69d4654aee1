/*
 * Lists the kinds of screen action as plain enum constants, with no fields or methods.
 */
package jp.dravovio.jfc.tools.xls2appschema;

public enum ActionType {show, showList, showListRestrictparam, showListGeneration, searchList, searchListForRefgroup, insert, calendar, copy, delete, update, updateList, reportList, download, totalview, uploadUpdate;
}

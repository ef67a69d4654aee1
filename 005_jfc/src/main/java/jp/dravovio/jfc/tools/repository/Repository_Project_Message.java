/*
 * Declares a fixed table of repository settings for project messages, built once when the class is
 * loaded and held in the public static array ritems. Each entry is a RepositoryItem made by
 * chained setters: every entry uses the same classify resource key, a subtitle resource key that
 * groups it, a title resource key, and exactly one RepositoryKey holding a storage path and a
 * default-value resource key. There are no methods, so all behaviour comes from the order of the
 * static initializers and from whatever code reads ritems. The ResourceManager handle sits beside
 * the table as shared class state.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Holds only static state, so every part of the program that touches this class sees the same
 * table and the same ResourceManager instance; nothing here needs to be instantiated.
 */
public class Repository_Project_Message {
	
	/**
	 * Obtained through the static factory ResourceManager.getInstance with the fixed argument
	 * "x2aj" during class initialization, before any caller can reach ritems. The shown code never
	 * reads it, and the table below stores resource key strings rather than looking them up, so
	 * text is resolved later by whoever consumes the entries.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	public static RepositoryItem ritems [] = {
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.title")
			.setTitleResourceKey("r.project.message.title.show")
			.addRepositoryKey(
				new RepositoryKey("project/message/@title.show")
					.setDefaultValue("r.project.message.title.show.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.title")
			.setTitleResourceKey("r.project.message.title.showlist")
			.addRepositoryKey(
				new RepositoryKey("project/message/@title.showlist")
					.setDefaultValue("r.project.message.title.showlist.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.title")
			.setTitleResourceKey("r.project.message.title.condition")
			.addRepositoryKey(
				new RepositoryKey("project/message/@title.condition")
					.setDefaultValue("r.project.message.title.condition.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.title")
			.setTitleResourceKey("r.project.message.title.update")
			.addRepositoryKey(
				new RepositoryKey("project/message/@title.update")
					.setDefaultValue("r.project.message.title.update.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.title")
			.setTitleResourceKey("r.project.message.title.updatelist")
			.addRepositoryKey(
				new RepositoryKey("project/message/@title.updatelist")
					.setDefaultValue("r.project.message.title.updatelist.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.title")
			.setTitleResourceKey("r.project.message.title.insert")
			.addRepositoryKey(
				new RepositoryKey("project/message/@title.insert")
					.setDefaultValue("r.project.message.title.insert.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.title")
			.setTitleResourceKey("r.project.message.title.copyinsert")
			.addRepositoryKey(
				new RepositoryKey("project/message/@title.copyinsert")
					.setDefaultValue("r.project.message.title.copyinsert.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.title")
			.setTitleResourceKey("r.project.message.title.download")
			.addRepositoryKey(
				new RepositoryKey("project/message/@title.download")
					.setDefaultValue("r.project.message.title.download.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.title")
			.setTitleResourceKey("r.project.message.title.uploadupdate")
			.addRepositoryKey(
				new RepositoryKey("project/message/@title.uploadupdate")
					.setDefaultValue("r.project.message.title.uploadupdate.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.title")
			.setTitleResourceKey("r.project.message.title.report")
			.addRepositoryKey(
				new RepositoryKey("project/message/@title.report")
					.setDefaultValue("r.project.message.title.report.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.title")
			.setTitleResourceKey("r.project.message.title.totalview")
			.addRepositoryKey(
				new RepositoryKey("project/message/@title.totalview")
					.setDefaultValue("r.project.message.title.totalview.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.title")
			.setTitleResourceKey("r.project.message.title.calendarview")
			.addRepositoryKey(
				new RepositoryKey("project/message/@title.calendarview")
					.setDefaultValue("r.project.message.title.calendarview.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.go")
			.setTitleResourceKey("r.project.message.go.showlist")
			.addRepositoryKey(
				new RepositoryKey("project/message/@go.showlist")
					.setDefaultValue("r.project.message.go.showlist.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.go")
			.setTitleResourceKey("r.project.message.go.updatelist")
			.addRepositoryKey(
				new RepositoryKey("project/message/@go.updatelist")
					.setDefaultValue("r.project.message.go.updatelist.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.go")
			.setTitleResourceKey("r.project.message.go.download")
			.addRepositoryKey(
				new RepositoryKey("project/message/@go.download")
					.setDefaultValue("r.project.message.go.download.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.go")
			.setTitleResourceKey("r.project.message.go.condition")
			.addRepositoryKey(
				new RepositoryKey("project/message/@go.condition")
					.setDefaultValue("r.project.message.go.condition.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.go")
			.setTitleResourceKey("r.project.message.go.insert")
			.addRepositoryKey(
				new RepositoryKey("project/message/@go.insert")
					.setDefaultValue("r.project.message.go.insert.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.go")
			.setTitleResourceKey("r.project.message.go.confirminsert")
			.addRepositoryKey(
				new RepositoryKey("project/message/@go.confirminsert")
					.setDefaultValue("r.project.message.go.confirminsert.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.go")
			.setTitleResourceKey("r.project.message.go.backinsert")
			.addRepositoryKey(
				new RepositoryKey("project/message/@go.backinsert")
					.setDefaultValue("r.project.message.go.backinsert.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.go")
			.setTitleResourceKey("r.project.message.go.update")
			.addRepositoryKey(
				new RepositoryKey("project/message/@go.update")
					.setDefaultValue("r.project.message.go.update.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.go")
			.setTitleResourceKey("r.project.message.go.confirmupdate")
			.addRepositoryKey(
				new RepositoryKey("project/message/@go.confirmupdate")
					.setDefaultValue("r.project.message.go.confirmupdate.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.go")
			.setTitleResourceKey("r.project.message.go.backupdate")
			.addRepositoryKey(
				new RepositoryKey("project/message/@go.backupdate")
					.setDefaultValue("r.project.message.go.backupdate.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.go")
			.setTitleResourceKey("r.project.message.go.copyinsert")
			.addRepositoryKey(
				new RepositoryKey("project/message/@go.copyinsert")
					.setDefaultValue("r.project.message.go.copyinsert.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.go")
			.setTitleResourceKey("r.project.message.go.totalview")
			.addRepositoryKey(
				new RepositoryKey("project/message/@go.totalview")
					.setDefaultValue("r.project.message.go.totalview.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.go")
			.setTitleResourceKey("r.project.message.go.calendarview")
			.addRepositoryKey(
				new RepositoryKey("project/message/@go.calendarview")
					.setDefaultValue("r.project.message.go.calendarview.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.condition")
			.setTitleResourceKey("r.project.message.condition.label.serach.normal")
			.addRepositoryKey(
				new RepositoryKey("project/message/@condition.label.serach.normal")
					.setDefaultValue("r.project.message.condition.label.serach.normal.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.condition")
			.setTitleResourceKey("r.project.message.condition.label.serach.textsearch")
			.addRepositoryKey(
				new RepositoryKey("project/message/@condition.label.serach.textsearch")
					.setDefaultValue("r.project.message.condition.label.serach.textsearch.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.condition")
			.setTitleResourceKey("r.project.message.condition.do.search")
			.addRepositoryKey(
				new RepositoryKey("project/message/@condition.do.search")
					.setDefaultValue("r.project.message.condition.do.search.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.condition")
			.setTitleResourceKey("r.project.message.condition.label.reset")
			.addRepositoryKey(
				new RepositoryKey("project/message/@condition.label.reset")
					.setDefaultValue("r.project.message.condition.label.reset.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.condition")
			.setTitleResourceKey("r.project.message.condition.do.download")
			.addRepositoryKey(
				new RepositoryKey("project/message/@condition.do.download")
					.setDefaultValue("r.project.message.condition.do.download.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.condition")
			.setTitleResourceKey("r.project.message.condition.label.printreport")
			.addRepositoryKey(
				new RepositoryKey("project/message/@condition.label.printreport")
					.setDefaultValue("r.project.message.condition.label.printreport.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.search")
			.setTitleResourceKey("r.project.message.search.nodata")
			.addRepositoryKey(
				new RepositoryKey("project/message/@search.nodata")
					.setDefaultValue("r.project.message.search.nodata.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.search")
			.setTitleResourceKey("r.project.message.search.message.count")
			.addRepositoryKey(
				new RepositoryKey("project/message/@search.message.count")
					.setDefaultValue("r.project.message.search.message.count.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.search")
			.setTitleResourceKey("r.project.message.search.message.fromto")
			.addRepositoryKey(
				new RepositoryKey("project/message/@search.message.fromto")
					.setDefaultValue("r.project.message.search.message.fromto.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.search")
			.setTitleResourceKey("r.project.message.showlist.label.updatelist")
			.addRepositoryKey(
				new RepositoryKey("project/message/@showlist.label.updatelist")
					.setDefaultValue("r.project.message.showlist.label.updatelist.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.search")
			.setTitleResourceKey("r.project.message.showlist.label.showlist")
			.addRepositoryKey(
				new RepositoryKey("project/message/@showlist.label.showlist")
					.setDefaultValue("r.project.message.showlist.label.showlist.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.search")
			.setTitleResourceKey("r.project.message.showlist.link.update")
			.addRepositoryKey(
				new RepositoryKey("project/message/@showlist.link.update")
					.setDefaultValue("r.project.message.showlist.link.update.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.search")
			.setTitleResourceKey("r.project.message.showlist.link.show")
			.addRepositoryKey(
				new RepositoryKey("project/message/@showlist.link.show")
					.setDefaultValue("r.project.message.showlist.link.show.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.search")
			.setTitleResourceKey("r.project.message.button.copy")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.copy")
					.setDefaultValue("r.project.message.button.copy.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.search")
			.setTitleResourceKey("r.project.message.movebutton.prev")
			.addRepositoryKey(
				new RepositoryKey("project/message/@movebutton.prev")
					.setDefaultValue("r.project.message.movebutton.prev.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.search")
			.setTitleResourceKey("r.project.message.movebutton.next")
			.addRepositoryKey(
				new RepositoryKey("project/message/@movebutton.next")
					.setDefaultValue("r.project.message.movebutton.next.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.search")
			.setTitleResourceKey("r.project.message.movebutton.first")
			.addRepositoryKey(
				new RepositoryKey("project/message/@movebutton.first")
					.setDefaultValue("r.project.message.movebutton.first.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.search")
			.setTitleResourceKey("r.project.message.movebutton.last")
			.addRepositoryKey(
				new RepositoryKey("project/message/@movebutton.last")
					.setDefaultValue("r.project.message.movebutton.last.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.show")
			.setTitleResourceKey("r.project.message.button.show.prev")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.show.prev")
					.setDefaultValue("r.project.message.button.show.prev.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.show")
			.setTitleResourceKey("r.project.message.button.show.next")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.show.next")
					.setDefaultValue("r.project.message.button.show.next.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.show")
			.setTitleResourceKey("r.project.message.button.update_and_prev")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.update_and_prev")
					.setDefaultValue("r.project.message.button.update_and_prev.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.show")
			.setTitleResourceKey("r.project.message.button.update_and_next")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.update_and_next")
					.setDefaultValue("r.project.message.button.update_and_next.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.show")
			.setTitleResourceKey("r.project.message.button.show_as_printimage")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.show_as_printimage")
					.setDefaultValue("r.project.message.button.show_as_printimage.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.show")
			.setTitleResourceKey("r.project.message.do.delete")
			.addRepositoryKey(
				new RepositoryKey("project/message/@do.delete")
					.setDefaultValue("r.project.message.do.delete.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.insert")
			.setTitleResourceKey("r.project.message.button.insert.save")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.insert.save")
					.setDefaultValue("r.project.message.button.insert.save.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.insert")
			.setTitleResourceKey("r.project.message.button.insert.confirm")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.insert.confirm")
					.setDefaultValue("r.project.message.button.insert.confirm.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.insert")
			.setTitleResourceKey("r.project.message.button.insert.cancel")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.insert.cancel")
					.setDefaultValue("r.project.message.button.insert.cancel.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.insert")
			.setTitleResourceKey("r.project.message.insert.cancel")
			.addRepositoryKey(
				new RepositoryKey("project/message/@message.insert.cancel")
					.setDefaultValue("r.project.message.insert.cancel.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.update")
			.setTitleResourceKey("r.project.message.button.update.save")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.update.save")
					.setDefaultValue("r.project.message.button.update.save.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.update")
			.setTitleResourceKey("r.project.message.button.update.confirm")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.update.confirm")
					.setDefaultValue("r.project.message.button.update.confirm.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.update")
			.setTitleResourceKey("r.project.message.button.update.cancel")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.update.cancel")
					.setDefaultValue("r.project.message.button.update.cancel.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.update")
			.setTitleResourceKey("r.project.message.update.cancel")
			.addRepositoryKey(
				new RepositoryKey("project/message/@message.update.cancel")
					.setDefaultValue("r.project.message.update.cancel.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.updatelist")
			.setTitleResourceKey("r.project.message.button.updatelist.save")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.updatelist.save")
					.setDefaultValue("r.project.message.button.updatelist.save.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.updatelist")
			.setTitleResourceKey("r.project.message.button.updatelist.cancel")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.updatelist.cancel")
					.setDefaultValue("r.project.message.button.updatelist.cancel.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.updatelist")
			.setTitleResourceKey("r.project.message.updatelist.cancel")
			.addRepositoryKey(
				new RepositoryKey("project/message/@message.updatelist.cancel")
					.setDefaultValue("r.project.message.updatelist.cancel.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.updatelist")
			.setTitleResourceKey("r.project.message.button.updatelist.inputcheck")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.updatelist.inputcheck")
					.setDefaultValue("r.project.message.button.updatelist.inputcheck.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.allprocess")
			.setTitleResourceKey("r.project.message.button.alldelete")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.alldelete")
					.setDefaultValue("r.project.message.button.alldelete.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.allprocess")
			.setTitleResourceKey("r.project.message.alldelete.confirm")
			.addRepositoryKey(
				new RepositoryKey("project/message/@message.alldelete.confirm")
					.setDefaultValue("r.project.message.alldelete.confirm.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.allprocess")
			.setTitleResourceKey("r.project.message.button.sendmailall")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.sendmailall")
					.setDefaultValue("r.project.message.button.sendmailall.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.allprocess")
			.setTitleResourceKey("r.project.message.sendmailall.confirm")
			.addRepositoryKey(
				new RepositoryKey("project/message/@message.sendmailall.confirm")
					.setDefaultValue("r.project.message.sendmailall.confirm.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.allprocess")
			.setTitleResourceKey("r.project.message.button.updateall")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.updateall")
					.setDefaultValue("r.project.message.button.updateall.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.allprocess")
			.setTitleResourceKey("r.project.message.updateall.confirm")
			.addRepositoryKey(
				new RepositoryKey("project/message/@message.updateall.confirm")
					.setDefaultValue("r.project.message.updateall.confirm.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.allprocess")
			.setTitleResourceKey("r.project.message.button.printall")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.printall")
					.setDefaultValue("r.project.message.button.printall.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.print")
			.setTitleResourceKey("r.project.message.label.printreport")
			.addRepositoryKey(
				new RepositoryKey("project/message/@label.printreport")
					.setDefaultValue("r.project.message.label.printreport.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.print")
			.setTitleResourceKey("r.project.message.label.report")
			.addRepositoryKey(
				new RepositoryKey("project/message/@label.report")
					.setDefaultValue("r.project.message.label.report.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.print")
			.setTitleResourceKey("r.project.message.label.all")
			.addRepositoryKey(
				new RepositoryKey("project/message/@label.all")
					.setDefaultValue("r.project.message.label.all.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.print")
			.setTitleResourceKey("r.project.message.label.print.all")
			.addRepositoryKey(
				new RepositoryKey("project/message/@label.print.all")
					.setDefaultValue("r.project.message.label.print.all.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.print")
			.setTitleResourceKey("r.project.message.printreportall.confirm")
			.addRepositoryKey(
				new RepositoryKey("project/message/@message.printreportall.confirm")
					.setDefaultValue("r.project.message.printreportall.confirm.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.download")
			.setTitleResourceKey("r.project.message.label.downloadformat")
			.addRepositoryKey(
				new RepositoryKey("project/message/@label.downloadformat")
					.setDefaultValue("r.project.message.label.downloadformat.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.wizard")
			.setTitleResourceKey("r.project.message.wizard.label.srcreen")
			.addRepositoryKey(
				new RepositoryKey("project/message/@wizard.label.srcreen")
					.setDefaultValue("r.project.message.wizard.label.srcreen.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.wizard")
			.setTitleResourceKey("r.project.message.button.wizard.prev")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.wizard.prev")
					.setDefaultValue("r.project.message.button.wizard.prev.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.wizard")
			.setTitleResourceKey("r.project.message.button.wizard.next")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.wizard.next")
					.setDefaultValue("r.project.message.button.wizard.next.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.other")
			.setTitleResourceKey("r.project.message.button.sendmail")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.sendmail")
					.setDefaultValue("r.project.message.button.sendmail.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.other")
			.setTitleResourceKey("r.project.message.button.allclear")
			.addRepositoryKey(
				new RepositoryKey("project/message/@button.allclear")
					.setDefaultValue("r.project.message.button.allclear.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.other")
			.setTitleResourceKey("r.project.message.allclear")
			.addRepositoryKey(
				new RepositoryKey("project/message/@message.allclear")
					.setDefaultValue("r.project.message.allclear.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.foreignkey")
			.setTitleResourceKey("r.project.message.title.fkeymodel.showlist")
			.addRepositoryKey(
				new RepositoryKey("project/message/@title.fkeymodel.showlist")
					.setDefaultValue("r.project.message.title.fkeymodel.showlist.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.foreignkey")
			.setTitleResourceKey("r.project.message.title.fkeymodel.show")
			.addRepositoryKey(
				new RepositoryKey("project/message/@title.fkeymodel.show")
					.setDefaultValue("r.project.message.title.fkeymodel.show.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.foreignkey")
			.setTitleResourceKey("r.project.message.title.fkeymodel.insert")
			.addRepositoryKey(
				new RepositoryKey("project/message/@title.fkeymodel.insert")
					.setDefaultValue("r.project.message.title.fkeymodel.insert.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.tips")
			.setTitleResourceKey("r.project.message.tips.formatdate")
			.addRepositoryKey(
				new RepositoryKey("project/message/@tips.formatdate")
					.setDefaultValue("r.project.message.tips.formatdate.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.tips")
			.setTitleResourceKey("r.project.message.tips.formattime")
			.addRepositoryKey(
				new RepositoryKey("project/message/@tips.formattime")
					.setDefaultValue("r.project.message.tips.formattime.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.tips")
			.setTitleResourceKey("r.project.message.tips.anorm")
			.addRepositoryKey(
				new RepositoryKey("project/message/@tips.anorm")
					.setDefaultValue("r.project.message.tips.anorm.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.tips")
			.setTitleResourceKey("r.project.message.tips.clear")
			.addRepositoryKey(
				new RepositoryKey("project/message/@tips.clear")
					.setDefaultValue("r.project.message.tips.clear.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.menu")
			.setTitleResourceKey("r.project.message.menu.showlist.postfix")
			.addRepositoryKey(
				new RepositoryKey("project/message/@menu.showlist.postfix")
					.setDefaultValue("r.project.message.menu.showlist.postfix.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.menu")
			.setTitleResourceKey("r.project.message.menu.show.postfix")
			.addRepositoryKey(
				new RepositoryKey("project/message/@menu.show.postfix")
					.setDefaultValue("r.project.message.menu.show.postfix.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.menu")
			.setTitleResourceKey("r.project.message.menu.insert.postfix")
			.addRepositoryKey(
				new RepositoryKey("project/message/@menu.insert.postfix")
					.setDefaultValue("r.project.message.menu.insert.postfix.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.menu")
			.setTitleResourceKey("r.project.message.menu.copyinsert.postfix")
			.addRepositoryKey(
				new RepositoryKey("project/message/@menu.copyinsert.postfix")
					.setDefaultValue("r.project.message.menu.copyinsert.postfix.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.menu")
			.setTitleResourceKey("r.project.message.menu.update.postfix")
			.addRepositoryKey(
				new RepositoryKey("project/message/@menu.update.postfix")
					.setDefaultValue("r.project.message.menu.update.postfix.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.menu")
			.setTitleResourceKey("r.project.message.menu.delete.postfix")
			.addRepositoryKey(
				new RepositoryKey("project/message/@menu.delete.postfix")
					.setDefaultValue("r.project.message.menu.delete.postfix.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.menu")
			.setTitleResourceKey("r.project.message.menu.updatelist.postfix")
			.addRepositoryKey(
				new RepositoryKey("project/message/@menu.updatelist.postfix")
					.setDefaultValue("r.project.message.menu.updatelist.postfix.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.menu")
			.setTitleResourceKey("r.project.message.menu.uploadupdate.postfix")
			.addRepositoryKey(
				new RepositoryKey("project/message/@menu.uploadupdate.postfix")
					.setDefaultValue("r.project.message.menu.uploadupdate.postfix.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.menu")
			.setTitleResourceKey("r.project.message.menu.download.postfix")
			.addRepositoryKey(
				new RepositoryKey("project/message/@menu.download.postfix")
					.setDefaultValue("r.project.message.menu.download.postfix.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.menu")
			.setTitleResourceKey("r.project.message.menu.searchlist.postfix")
			.addRepositoryKey(
				new RepositoryKey("project/message/@menu.searchlist.postfix")
					.setDefaultValue("r.project.message.menu.searchlist.postfix.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.menu")
			.setTitleResourceKey("r.project.message.menu.reportlist.postfix")
			.addRepositoryKey(
				new RepositoryKey("project/message/@menu.reportlist.postfix")
					.setDefaultValue("r.project.message.menu.reportlist.postfix.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.menu")
			.setTitleResourceKey("r.project.message.menu.calendarview.postfix")
			.addRepositoryKey(
				new RepositoryKey("project/message/@menu.calendarview.postfix")
					.setDefaultValue("r.project.message.menu.calendarview.postfix.defaultValue")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.project.message")
			.setSubtitleResourceKey("r.classify.project.message.menu")
			.setTitleResourceKey("r.project.message.menu.totalview.postfix")
			.addRepositoryKey(
				new RepositoryKey("project/message/@menu.totalview.postfix")
					.setDefaultValue("r.project.message.menu.totalview.postfix.defaultValue")),
		};
}

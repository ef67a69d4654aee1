/*
 * Keeps a single static table of display strings for generated screens (menu suffixes, navigation
 * links, button and confirm texts, titles, tips) and answers lookups against it. Defaults are
 * filled from the "x2aj" resource bundle when the class is first initialized. load then replaces
 * individual entries with values found under project/message/@<key> in an ElementContainer. Every
 * instance shares the same table, so load should run before any getValue(key) call that is meant
 * to see project overrides. Keys not in the table fall back to the bundle, and a missing value
 * becomes an empty string.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.util.ResourceManager;

import org.apache.commons.lang.StringUtils;

/**
 * All state is static, and the singleton only carries the instance getValue methods. The static
 * initializer runs first, and load can run later. Nothing ever removes an entry or restores a
 * default once load has overwritten it.
 */
public class MessageResourceManager {
	/**
	 * Created lazily by getInstance. It has no fields of its own, so any instance reads the same
	 * static table.
	 */
	private static MessageResourceManager _instance;
	/**
	 * Maps short message keys such as "go.insert" to their display text. The static block fills it
	 * and load overwrites it. Its keys differ from the longer "r.project.message..." keys used in
	 * the bundle.
	 */
	private static Map<String, String> rmap = new HashMap<String, String>();
	/**
	 * The bundle behind the defaults. getValue(key) also falls back to it when rmap has no value,
	 * and the two other getValue overloads read it directly without consulting rmap.
	 */
	private static ResourceManager rman_;
	static {
		// Must be assigned before the puts below, because every default is read through this
		// reference during class initialization.
		rman_ = ResourceManager.getInstance("x2aj");
		rmap.put("menu.showlist.postfix", rman_.getValue("r.project.message.title.condition.defaultValue"));
		rmap.put("menu.show.postfix", rman_.getValue("r.project.message.title.show.defaultValue"));		
		rmap.put("menu.insert.postfix", rman_.getValue("r.project.message.title.insert.defaultValue"));
		rmap.put("menu.copyinsert.postfix", rman_.getValue("r.project.message.title.copyinsert.defaultValue"));
		rmap.put("menu.update.postfix", rman_.getValue("r.project.message.title.update.defaultValue"));
		rmap.put("menu.delete.postfix", rman_.getValue("r.project.message.title.delete.defaultValue"));
		rmap.put("menu.updatelist.postfix", rman_.getValue("r.project.message.title.updatelist.defaultValue"));
		rmap.put("menu.uploadupdate.postfix", rman_.getValue("r.project.message.title.uploadupdate.defaultValue"));
		rmap.put("menu.download.postfix", rman_.getValue("r.project.message.title.download.defaultValue"));
		rmap.put("menu.searchlist.postfix", rman_.getValue("r.project.message.title.condition.defaultValue"));
		rmap.put("menu.calendarview.postfix", rman_.getValue("r.project.message.title.calendarview.defaultValue"));
		rmap.put("menu.reportlist.postfix", rman_.getValue("r.project.message.title.report.defaultValue"));
		rmap.put("menu.totalview.postfix", rman_.getValue("r.project.message.title.totalview.defaultValue.short"));
		
		// The go.* entries hold link texts. Each one can be replaced by a matching
		// project/message/@go.* value in load.
		rmap.put("go.showlist", rman_.getValue("r.project.message.go.showlist.defaultValue"));
		rmap.put("go.updatelist", rman_.getValue("r.project.message.go.updatelist.defaultValue"));
		// go.download reuses the download title key rather than a go.* key, so by default it shows
		// the same text as menu.download.postfix and title.download without their leading space.
		rmap.put("go.download", rman_.getValue("r.project.message.title.download.defaultValue"));
		rmap.put("go.condition", rman_.getValue("r.project.message.go.condition.defaultValue"));
		rmap.put("go.insert", rman_.getValue("r.project.message.go.insert.defaultValue"));
		rmap.put("go.confirminsert", rman_.getValue("r.project.message.go.confirminsert.defaultValue"));
		rmap.put("go.backinsert", rman_.getValue("r.project.message.go.backinsert.defaultValue"));
		rmap.put("go.totalview", rman_.getValue("r.project.message.go.totalview.defaultValue"));
		rmap.put("go.calendarview", rman_.getValue("r.project.message.go.calendarview.defaultValue"));
		rmap.put("go.update", rman_.getValue("r.project.message.go.update.defaultValue"));
		rmap.put("go.confirmupdate", rman_.getValue("r.project.message.go.confirmupdate.defaultValue"));
		rmap.put("go.backupdate", rman_.getValue("r.project.message.go.backupdate.defaultValue"));
		rmap.put("go.copyinsert", rman_.getValue("r.project.message.go.copyinsert.defaultValue"));
		
		// This entry has no branch in load, so it always keeps the bundle value read here.
		rmap.put("go.showlist.generation", rman_.getValue("r.project.message.go.generationview.defaultValue"));
		
		
		
		// The key spelling "serach" must match exactly in three places: here, in the bundle key,
		// and in the project path checked in load.
		rmap.put("condition.label.serach.normal", rman_.getValue("r.project.message.condition.label.serach.normal.defaultValue"));
		rmap.put("condition.label.serach.textsearch", rman_.getValue("r.project.message.condition.label.serach.textsearch.defaultValue"));
		rmap.put("condition.label.reset", rman_.getValue("r.project.message.condition.label.reset.defaultValue"));
		// A literal, not read from the bundle. load has no branch for condition.width, so the
		// value stays "95%" for the life of the class.
		rmap.put("condition.width", "95%");
		
		rmap.put("condition.label.printreport", rman_.getValue("r.project.message.condition.label.printreport.defaultValue"));
		rmap.put("condition.do.search", rman_.getValue("r.project.message.condition.do.search.defaultValue"));
		rmap.put("condition.do.download", rman_.getValue("r.project.message.condition.do.download.defaultValue"));
		
		// The search.* texts are stored as read, so any placeholders in them are left to whatever
		// code formats them later.
		rmap.put("search.nodata", rman_.getValue("r.project.message.search.nodata.defaultValue"));	
		rmap.put("search.message.fromto", rman_.getValue("r.project.message.search.message.fromto.defaultValue"));						
		rmap.put("search.message.count", rman_.getValue("r.project.message.search.message.count.defaultValue"));						
		rmap.put("showlist.label.updatelist", rman_.getValue("r.project.message.title.updatelist.defaultValue"));
		rmap.put("showlist.label.showlist", rman_.getValue("r.project.message.title.showlist.defaultValue.alt"));
		rmap.put("showlist.link.update", rman_.getValue("r.project.message.showlist.link.update.defaultValue"));	
		rmap.put("showlist.link.show", rman_.getValue("r.project.message.showlist.link.show.defaultValue"));	
		// Another fixed width literal that load never replaces.
		rmap.put("showlist.width", "95%");
		
		rmap.put("movebutton.prev", rman_.getValue("r.project.message.movebutton.prev.defaultValue"));	
		rmap.put("movebutton.next", rman_.getValue("r.project.message.movebutton.next.defaultValue"));
		rmap.put("movebutton.last", rman_.getValue("r.project.message.movebutton.last.defaultValue"));	
		rmap.put("movebutton.first", rman_.getValue("r.project.message.movebutton.first.defaultValue"));
	
		rmap.put("label.printreport", rman_.getValue("r.project.message.label.printreport.defaultValue"));	
		rmap.put("label.report", rman_.getValue("r.project.message.label.report.defaultValue"));	
		rmap.put("label.all", rman_.getValue("r.project.message.label.all.defaultValue"));	
		rmap.put("label.print.all", rman_.getValue("r.project.message.label.print.all.defaultValue"));	
		rmap.put("message.printreportall.confirm", rman_.getValue("r.project.message.printreportall.confirm.defaultValue"));
		// A relative directory path stored as a literal. No bundle key or project override can
		// change it, because load has no branch for upload_dir.path.
		rmap.put("upload_dir.path", "../upload_dir/");
		
		rmap.put("wizard.label.srcreen", rman_.getValue("r.project.message.wizard.label.srcreen.defaultValue"));
		rmap.put("button.wizard.prev", rman_.getValue("r.project.message.button.wizard.prev.defaultValue"));
		rmap.put("button.wizard.next", rman_.getValue("r.project.message.button.wizard.next.defaultValue"));
		rmap.put("button.insert.save", rman_.getValue("r.project.message.button.insert.save.defaultValue"));
		rmap.put("button.insert.confirm", rman_.getValue("r.project.message.button.insert.confirm.defaultValue"));
		// The confirm message comes from the button's own key with ".message" appended. load has
		// no branch for message.insert.confirm, so this default is kept, unlike the other insert
		// texts.
		rmap.put("message.insert.confirm", rman_.getValue("r.project.message.button.insert.confirm.message.defaultValue"));
		rmap.put("button.insert.cancel", rman_.getValue("r.project.message.button.insert.cancel.defaultValue"));
		rmap.put("message.insert.cancel", rman_.getValue("r.project.message.insert.cancel.defaultValue"));

		rmap.put("button.update.save", rman_.getValue("r.project.message.button.update.save.defaultValue"));
		rmap.put("button.update.confirm", rman_.getValue("r.project.message.button.update.confirm.defaultValue"));
		rmap.put("message.update.confirm", rman_.getValue("r.project.message.button.update.confirm.message.defaultValue"));
		rmap.put("button.update.cancel", rman_.getValue("r.project.message.button.update.cancel.defaultValue"));
		rmap.put("message.update.cancel", rman_.getValue("r.project.message.update.cancel.defaultValue"));
				
		rmap.put("button.sendmail", rman_.getValue("r.project.message.button.sendmail.defaultValue"));
		rmap.put("button.allclear", rman_.getValue("r.project.message.button.allclear.defaultValue"));
		rmap.put("message.allclear", rman_.getValue("r.project.message.allclear.defaultValue"));
		
		rmap.put("button.updatelist.save", rman_.getValue("r.project.message.button.updatelist.save.defaultValue"));
		rmap.put("button.updatelist.cancel", rman_.getValue("r.project.message.button.updatelist.cancel.defaultValue"));
		rmap.put("message.updatelist.cancel", rman_.getValue("r.project.message.updatelist.cancel.defaultValue"));
		rmap.put("button.updatelist.inputcheck", rman_.getValue("r.project.message.button.updatelist.inputcheck.defaultValue"));
		
		rmap.put("message.alldelete.confirm", rman_.getValue("r.project.message.alldelete.confirm.defaultValue"));
		rmap.put("button.alldelete", rman_.getValue("r.project.message.button.alldelete.defaultValue"));
		rmap.put("message.sendmailall.confirm", rman_.getValue("r.project.message.sendmailall.confirm.defaultValue"));
		rmap.put("button.sendmailall", rman_.getValue("r.project.message.button.sendmailall.defaultValue"));
		rmap.put("button.printall", rman_.getValue("r.project.message.button.printall.defaultValue"));
		rmap.put("message.updateall.confirm", rman_.getValue("r.project.message.updateall.confirm.defaultValue"));
		rmap.put("button.updateall", rman_.getValue("r.project.message.button.updateall.defaultValue"));
		rmap.put("button.copy", rman_.getValue("r.project.message.button.copy.defaultValue"));
		rmap.put("button.show.prev", rman_.getValue("r.project.message.button.show.prev.defaultValue"));
		rmap.put("button.show.next", rman_.getValue("r.project.message.button.show.next.defaultValue"));
		rmap.put("button.update_and_prev", rman_.getValue("r.project.message.button.update_and_prev.defaultValue"));
		rmap.put("button.update_and_next", rman_.getValue("r.project.message.button.update_and_next.defaultValue"));
		rmap.put("button.show_as_printimage", rman_.getValue("r.project.message.button.show_as_printimage.defaultValue"));

		// The key do.delete reads the button.delete bundle entry. load overrides it through
		// project/message/@do.delete.
		rmap.put("do.delete", rman_.getValue("r.project.message.button.delete.defaultValue"));

		// Most title.* defaults get a single leading space prepended. The space exists only on the
		// default: load stores project values exactly as returned, so an override keeps a space
		// only if its own text has one.
		rmap.put("title.fkeymodel.showlist", " " + rman_.getValue("r.project.message.title.fkeymodel.showlist.defaultValue"));
		rmap.put("title.fkeymodel.show", " " + rman_.getValue("r.project.message.title.fkeymodel.show.defaultValue"));
		rmap.put("title.fkeymodel.insert", " " + rman_.getValue("r.project.message.title.fkeymodel.insert.defaultValue"));
		rmap.put("title.show", " " + rman_.getValue("r.project.message.title.show.defaultValue"));
		// Unlike its neighbours, title.calendarview gets no leading space.
		rmap.put("title.calendarview", rman_.getValue("r.project.message.title.calendarview.defaultValue"));
		rmap.put("title.totalview", " " + rman_.getValue("r.project.message.title.totalview.defaultValue"));
		rmap.put("title.updatelist", " " + rman_.getValue("r.project.message.title.updatelist.defaultValue"));
		rmap.put("title.report", " " + rman_.getValue("r.project.message.title.report.defaultValue"));
		rmap.put("title.showlist", " " + rman_.getValue("r.project.message.title.showlist.defaultValue"));
		rmap.put("title.condition", " " + rman_.getValue("r.project.message.title.condition.defaultValue"));
		rmap.put("title.update", " " + rman_.getValue("r.project.message.title.update.defaultValue"));
		rmap.put("title.insert", " " + rman_.getValue("r.project.message.title.insert.defaultValue"));
		rmap.put("title.copyinsert", " " + rman_.getValue("r.project.message.title.copyinsert.defaultValue"));
		rmap.put("title.download", " " + rman_.getValue("r.project.message.title.download.defaultValue"));
		rmap.put("title.uploadupdate", " " + rman_.getValue("r.project.message.title.uploadupdate.defaultValue"));
		rmap.put("label.downloadformat", rman_.getValue("r.project.message.label.downloadformat.defaultValue"));
		rmap.put("label.downloadfileext", rman_.getValue("r.project.message.label.downloadfileext.defaultValue"));
		rmap.put("tips.formatdate", rman_.getValue("r.project.message.tips.formatdate.defaultValue"));
		rmap.put("tips.formattime", rman_.getValue("r.project.message.tips.formattime.defaultValue"));
		rmap.put("tips.anorm", rman_.getValue("r.project.message.tips.anorm.defaultValue"));
		rmap.put("tips.clear", rman_.getValue("r.project.message.tips.clear.defaultValue"));

		// The workflow button keys under button.workflow.* read bundle keys without the "button."
		// segment. They are the only entries that load overrides through the generic
		// putValueInRmap helper.
		rmap.put("button.workflow.admit", rman_.getValue("r.project.message.workflow.admit.defaultValue"));
		rmap.put("button.workflow.application", rman_.getValue("r.project.message.workflow.application.defaultValue"));
		rmap.put("button.workflow.back", rman_.getValue("r.project.message.workflow.back.defaultValue"));
		rmap.put("button.workflow.cancel", rman_.getValue("r.project.message.workflow.cancel.defaultValue"));
		rmap.put("button.workflow.reject", rman_.getValue("r.project.message.workflow.reject.defaultValue"));
	}
	/**
	 * Private, so instances come only from getInstance.
	 */
	private MessageResourceManager(){
	};
	
	/**
	 * プロジェクトリポジトリに値が存在するメッセージについて、rmapの初期値を上書きします。
	 * 
	 * @param con
	 */
	 public static void load(ElementContainer con) {
		 // The same variable is reused by every block, and each block sets it before it is read.
		 // Each override checks existsKeyInProject before getProjectValue. Entries whose key is
		 // absent from the project keep their current value, which may be the bundle default or an
		 // override left by an earlier load call.
		 String value = null;
		
		 // The project path is "project/message/@" followed by the same key used in rmap. For
		 // example, project/message/@menu.showlist.postfix replaces rmap["menu.showlist.postfix"].
		 if(con.existsKeyInProject("project/message/@menu.showlist.postfix")) {
			 value = con.getProjectValue("project/message/@menu.showlist.postfix");
			 rmap.put("menu.showlist.postfix", value);
		 }

		 if(con.existsKeyInProject("project/message/@menu.show.postfix")) {
			 value = con.getProjectValue("project/message/@menu.show.postfix");
			 rmap.put("menu.show.postfix", value);
		 }
		 if(con.existsKeyInProject("project/message/@menu.insert.postfix")) {
			 value = con.getProjectValue("project/message/@menu.insert.postfix");
			 rmap.put("menu.insert.postfix", value);
		 }
		 if(con.existsKeyInProject("project/message/@menu.copyinsert.postfix")) {
			 value = con.getProjectValue("project/message/@menu.copyinsert.postfix");
			 rmap.put("menu.copyinsert.postfix", value);
		 }
		 if(con.existsKeyInProject("project/message/@menu.update.postfix")) {
			 value = con.getProjectValue("project/message/@menu.update.postfix");
			 rmap.put("menu.update.postfix", value);
		 }
		 if(con.existsKeyInProject("project/message/@menu.delete.postfix")) {
			 value = con.getProjectValue("project/message/@menu.delete.postfix");
			 rmap.put("menu.delete.postfix", value);
		 }
		 if(con.existsKeyInProject("project/message/@menu.updatelist.postfix")) {
			 value = con.getProjectValue("project/message/@menu.updatelist.postfix");
			 rmap.put("menu.updatelist.postfix", value);
		 }

		 if(con.existsKeyInProject("project/message/@menu.uploadupdate.postfix")) {
			 value = con.getProjectValue("project/message/@menu.uploadupdate.postfix");
			 rmap.put("menu.uploadupdate.postfix", value);
		 }

		 if(con.existsKeyInProject("project/message/@menu.download.postfix")) {
			 value = con.getProjectValue("project/message/@menu.download.postfix");
			 rmap.put("menu.download.postfix", value);
		 }

		 if(con.existsKeyInProject("project/message/@menu.searchlist.postfix")) {
			 value = con.getProjectValue("project/message/@menu.searchlist.postfix");
			 rmap.put("menu.searchlist.postfix", value);
		 }
		 if(con.existsKeyInProject("project/message/@menu.calendarview.postfix")) {
			 value = con.getProjectValue("project/message/@menu.calendarview.postfix");
			 rmap.put("menu.calendarview.postfix", value);
		 }
		 
		 
		 if(con.existsKeyInProject("project/message/@menu.reportlist.postfix")) {
			 value = con.getProjectValue("project/message/@menu.reportlist.postfix");
			 rmap.put("menu.reportlist.postfix", value);
		 }
		 if(con.existsKeyInProject("project/message/@menu.totalview.postfix")) {
			 value = con.getProjectValue("project/message/@menu.totalview.postfix");
			 rmap.put("menu.totalview.postfix", value);
		 }

		 
		 // Navigation link overrides, one guarded block per go.* key. go.showlist.generation has
		 // no block here.
		 if(con.existsKeyInProject("project/message/@go.showlist")) {
			 value = con.getProjectValue("project/message/@go.showlist");
			 rmap.put("go.showlist", value);
		 }

		 if(con.existsKeyInProject("project/message/@go.updatelist")) {
			 value = con.getProjectValue("project/message/@go.updatelist");
			 rmap.put("go.updatelist", value);
		 }
		

		 if(con.existsKeyInProject("project/message/@go.download")) {
			 value = con.getProjectValue("project/message/@go.download");
			 rmap.put("go.download", value);
		 }
		
		 if(con.existsKeyInProject("project/message/@go.condition")) {
			 value = con.getProjectValue("project/message/@go.condition");
			 rmap.put("go.condition", value);
		 }
		 if(con.existsKeyInProject("project/message/@go.insert")) {
			 value = con.getProjectValue("project/message/@go.insert");
			 rmap.put("go.insert", value);
		 }
		 if(con.existsKeyInProject("project/message/@go.confirminsert")) {
			 value = con.getProjectValue("project/message/@go.confirminsert");
			 rmap.put("go.confirminsert", value);
		 }
		 if(con.existsKeyInProject("project/message/@go.backinsert")) {
			 value = con.getProjectValue("project/message/@go.backinsert");
			 rmap.put("go.backinsert", value);
		 }
		 if(con.existsKeyInProject("project/message/@go.totalview")) {
			 value = con.getProjectValue("project/message/@go.totalview");
			 rmap.put("go.totalview", value);
		 }

		 if(con.existsKeyInProject("project/message/@go.calendarview")) {
			 value = con.getProjectValue("project/message/@go.calendarview");
			 rmap.put("go.calendarview", value);
		 }

		 if(con.existsKeyInProject("project/message/@go.update")) {
			 value = con.getProjectValue("project/message/@go.update");
			 rmap.put("go.update", value);
		 }
		 if(con.existsKeyInProject("project/message/@go.confirmupdate")) {
			 value = con.getProjectValue("project/message/@go.confirmupdate");
			 rmap.put("go.confirmupdate", value);
		 }
		 if(con.existsKeyInProject("project/message/@go.backupdate")) {
			 value = con.getProjectValue("project/message/@go.backupdate");
			 rmap.put("go.backupdate", value);
		 }
		 if(con.existsKeyInProject("project/message/@go.copyinsert")) {
			 value = con.getProjectValue("project/message/@go.copyinsert");
			 rmap.put("go.copyinsert", value);
		 }
		 // Search-condition overrides. condition.width has no block, so it cannot be overridden
		 // from the project.
		 if(con.existsKeyInProject("project/message/@condition.label.serach.normal")) {
			 value = con.getProjectValue("project/message/@condition.label.serach.normal");
			 rmap.put("condition.label.serach.normal", value);
		 }
		
		 if(con.existsKeyInProject("project/message/@condition.label.serach.textsearch")) {
			 value = con.getProjectValue("project/message/@condition.label.serach.textsearch");
			 rmap.put("condition.label.serach.textsearch", value);
		 }
		
		 if(con.existsKeyInProject("project/message/@condition.label.reset")) {
			 value = con.getProjectValue("project/message/@condition.label.reset");
			 rmap.put("condition.label.reset", value);
		 }

		 if(con.existsKeyInProject("project/message/@condition.label.printreport")) {
			 value = con.getProjectValue("project/message/@condition.label.printreport");
			 rmap.put("condition.label.printreport", value);
		 }
		
		 if(con.existsKeyInProject("project/message/@condition.do.search")) {
			 value = con.getProjectValue("project/message/@condition.do.search");
			 rmap.put("condition.do.search", value);
		 }

		 if(con.existsKeyInProject("project/message/@condition.do.download")) {
			 value = con.getProjectValue("project/message/@condition.do.download");
			 rmap.put("condition.do.download", value);
		 }

		 if(con.existsKeyInProject("project/message/@search.nodata")) {
			 value = con.getProjectValue("project/message/@search.nodata");
			 rmap.put("search.nodata", value);
		 }

		 if(con.existsKeyInProject("project/message/@search.message.fromto")) {
			 value = con.getProjectValue("project/message/@search.message.fromto");
			 rmap.put("search.message.fromto", value);
		 }

		 if(con.existsKeyInProject("project/message/@search.message.count")) {
			 value = con.getProjectValue("project/message/@search.message.count");
			 rmap.put("search.message.count", value);
		 }

		
		 if(con.existsKeyInProject("project/message/@showlist.label.updatelist")) {
			 value = con.getProjectValue("project/message/@showlist.label.updatelist");
			 rmap.put("showlist.label.updatelist", value);
		 }
		 if(con.existsKeyInProject("project/message/@showlist.label.showlist")) {
			 value = con.getProjectValue("project/message/@showlist.label.showlist");
			 rmap.put("showlist.label.showlist", value);
		 }

		 if(con.existsKeyInProject("project/message/@showlist.link.update")) {
			 value = con.getProjectValue("project/message/@showlist.link.update");
			 rmap.put("showlist.link.update", value);
		 }
		 if(con.existsKeyInProject("project/message/@showlist.link.show")) {
			 value = con.getProjectValue("project/message/@showlist.link.show");
			 rmap.put("showlist.link.show", value);
		 }
		
		 if(con.existsKeyInProject("project/message/@movebutton.prev")) {
			 value = con.getProjectValue("project/message/@movebutton.prev");
			 rmap.put("movebutton.prev", value);
		 }
		 if(con.existsKeyInProject("project/message/@movebutton.next")) {
			 value = con.getProjectValue("project/message/@movebutton.next");
			 rmap.put("movebutton.next", value);
		 }
		 if(con.existsKeyInProject("project/message/@movebutton.first")) {
			 value = con.getProjectValue("project/message/@movebutton.first");
			 rmap.put("movebutton.first", value);
		 }
		 if(con.existsKeyInProject("project/message/@movebutton.last")) {
			 value = con.getProjectValue("project/message/@movebutton.last");
			 rmap.put("movebutton.last", value);
		 }
		 if(con.existsKeyInProject("project/message/@label.printreport")) {
			 value = con.getProjectValue("project/message/@label.printreport");
			 rmap.put("label.printreport", value);
		 }
		if(con.existsKeyInProject("project/message/@label.report")) {
			 value = con.getProjectValue("project/message/@label.report");
			 rmap.put("label.report", value);
		 }

		 if(con.existsKeyInProject("project/message/@label.all")) {
			 value = con.getProjectValue("project/message/@label.all");
			 rmap.put("label.all", value);
		 }

		 if(con.existsKeyInProject("project/message/@label.print.all")) {
			 value = con.getProjectValue("project/message/@label.print.all");
			 rmap.put("label.print.all", value);
		 }

		 if(con.existsKeyInProject("project/message/@message.printreportall.confirm")) {
			 value = con.getProjectValue("project/message/@message.printreportall.confirm");
			 rmap.put("message.printreportall.confirm", value);
		 }

		 if(con.existsKeyInProject("project/message/@wizard.label.srcreen")) {
			 value = con.getProjectValue("project/message/@wizard.label.srcreen");
			 rmap.put("wizard.label.srcreen", value);
		 }
		 if(con.existsKeyInProject("project/message/@button.wizard.prev")) {
			 value = con.getProjectValue("project/message/@button.wizard.prev");
			 rmap.put("button.wizard.prev", value);
		 }
		 if(con.existsKeyInProject("project/message/@button.wizard.next")) {
			 value = con.getProjectValue("project/message/@button.wizard.next");
			 rmap.put("button.wizard.next", value);
		 }
		 if(con.existsKeyInProject("project/message/@button.insert.save")) {
			 value = con.getProjectValue("project/message/@button.insert.save");
			 rmap.put("button.insert.save", value);
		 }
		 if(con.existsKeyInProject("project/message/@button.insert.confirm")) {
			 value = con.getProjectValue("project/message/@button.insert.confirm");
			 rmap.put("button.insert.confirm", value);
		 }
		 // The cancel message is checked before the cancel button. The order does not matter,
		 // because each block writes a different key.
		 if(con.existsKeyInProject("project/message/@message.insert.cancel")) {
			 value = con.getProjectValue("project/message/@message.insert.cancel");
			 rmap.put("message.insert.cancel", value);
		 }
		 if(con.existsKeyInProject("project/message/@button.insert.cancel")) {
			 value = con.getProjectValue("project/message/@button.insert.cancel");
			 rmap.put("button.insert.cancel", value);
		 }
		 if(con.existsKeyInProject("project/message/@button.update.save")) {
			 value = con.getProjectValue("project/message/@button.update.save");
			 rmap.put("button.update.save", value);
		 }

		 if(con.existsKeyInProject("project/message/@button.update.confirm")) {
			 value = con.getProjectValue("project/message/@button.update.confirm");
			 rmap.put("button.update.confirm", value);
		 }

		 if(con.existsKeyInProject("project/message/@message.update.confirm")) {
			 value = con.getProjectValue("project/message/@message.update.confirm");
			 rmap.put("message.update.confirm", value);
		 }
		 if(con.existsKeyInProject("project/message/@button.update.cancel")) {
			 value = con.getProjectValue("project/message/@button.update.cancel");
			 rmap.put("button.update.cancel", value);
		 }
		

		 if(con.existsKeyInProject("project/message/@message.update.cancel")) {
			 value = con.getProjectValue("project/message/@message.update.cancel");
			 rmap.put("message.update.cancel", value);
		 }
		

		 if(con.existsKeyInProject("project/message/@button.sendmail")) {
			 value = con.getProjectValue("project/message/@button.sendmail");
			 rmap.put("button.sendmail", value);
		 }

		 if(con.existsKeyInProject("project/message/@button.allclear")) {
			 value = con.getProjectValue("project/message/@button.allclear");
			 rmap.put("button.allclear", value);
		 }

		 if(con.existsKeyInProject("project/message/@message.allclear")) {
			 value = con.getProjectValue("project/message/@message.allclear");
			 rmap.put("message.allclear", value);
		 }

		
		 if(con.existsKeyInProject("project/message/@button.updatelist.save")) {
			 value = con.getProjectValue("project/message/@button.updatelist.save");
			 rmap.put("button.updatelist.save", value);
		 }
		 if(con.existsKeyInProject("project/message/@button.updatelist.cancel")) {
			 value = con.getProjectValue("project/message/@button.updatelist.cancel");
			 rmap.put("button.updatelist.cancel", value);
		 }
		 if(con.existsKeyInProject("project/message/@message.updatelist.cancel")) {
			 value = con.getProjectValue("project/message/@message.updatelist.cancel");
			 rmap.put("message.updatelist.cancel", value);
		 }
		 if(con.existsKeyInProject("project/message/@button.updatelist.inputcheck")) {
			 value = con.getProjectValue("project/message/@button.updatelist.inputcheck");
			 rmap.put("button.updatelist.inputcheck", value);
		 }
		

		 if(con.existsKeyInProject("project/message/@message.alldelete.confirm")) {
			 value = con.getProjectValue("project/message/@message.alldelete.confirm");
			 rmap.put("message.alldelete.confirm", value);
		 }
		 if(con.existsKeyInProject("project/message/@button.alldelete")) {
			 value = con.getProjectValue("project/message/@button.alldelete");
			 rmap.put("button.alldelete", value);
		 }
		

		 if(con.existsKeyInProject("project/message/@message.sendmailall.confirm")) {
			 value = con.getProjectValue("project/message/@message.sendmailall.confirm");
			 rmap.put("message.sendmailall.confirm", value);
		 }

		 if(con.existsKeyInProject("project/message/@button.sendmailall")) {
			 value = con.getProjectValue("project/message/@button.sendmailall");
			 rmap.put("button.sendmailall", value);
		 }

		 if(con.existsKeyInProject("project/message/@button.printall")) {
			 value = con.getProjectValue("project/message/@button.printall");
			 rmap.put("button.printall", value);
		 }
		
		 if(con.existsKeyInProject("project/message/@message.updateall.confirm")) {
			 value = con.getProjectValue("project/message/@message.updateall.confirm");
			 rmap.put("message.updateall.confirm", value);
		 }

		 if(con.existsKeyInProject("project/message/@button.updateall")) {
			 value = con.getProjectValue("project/message/@button.updateall");
			 rmap.put("button.updateall", value);
		 }
		 
		 
		 if(con.existsKeyInProject("project/message/@button.copy")) {
			 value = con.getProjectValue("project/message/@button.copy");
			 rmap.put("button.copy", value);
		 }

		 if(con.existsKeyInProject("project/message/@button.show.prev")) {
			 value = con.getProjectValue("project/message/@button.show.prev");
			 rmap.put("button.show.prev", value);
		 }
		 if(con.existsKeyInProject("project/message/@button.show.next")) {
			 value = con.getProjectValue("project/message/@button.show.next");
			 rmap.put("button.show.next", value);
		 }
		 if(con.existsKeyInProject("project/message/@button.update_and_prev")) {
			 value = con.getProjectValue("project/message/@button.update_and_prev");
			 rmap.put("button.update_and_prev", value);
		 }
		 if(con.existsKeyInProject("project/message/@button.update_and_next")) {
			 value = con.getProjectValue("project/message/@button.update_and_next");
			 rmap.put("button.update_and_next", value);
		 }
		 if(con.existsKeyInProject("project/message/@button.show_as_printimage")) {
			 value = con.getProjectValue("project/message/@button.show_as_printimage");
			 rmap.put("button.show_as_printimage", value);
		 }

		 if(con.existsKeyInProject("project/message/@do.delete")) {
			 value = con.getProjectValue("project/message/@do.delete");
			 rmap.put("do.delete", value);
		 }

		 if(con.existsKeyInProject("project/message/@title.fkeymodel.showlist")) {
			 value = con.getProjectValue("project/message/@title.fkeymodel.showlist");
			 rmap.put("title.fkeymodel.showlist", value);
		 }

		 if(con.existsKeyInProject("project/message/@title.fkeymodel.show")) {
			 value = con.getProjectValue("project/message/@title.fkeymodel.show");
			 rmap.put("title.fkeymodel.show", value);
		 }

		 if(con.existsKeyInProject("project/message/@title.fkeymodel.insert")) {
			 value = con.getProjectValue("project/message/@title.fkeymodel.insert");
			 rmap.put("title.fkeymodel.insert", value);
		 }
		 if(con.existsKeyInProject("project/message/@title.show")) {
			 value = con.getProjectValue("project/message/@title.show");
			 rmap.put("title.show", value);
		 }
		 if(con.existsKeyInProject("project/message/@title.calendarview")) {
			 value = con.getProjectValue("project/message/@title.calendarview");
			 rmap.put("title.calendarview", value);
		 }
		 if(con.existsKeyInProject("project/message/@title.totalview")) {
			 value = con.getProjectValue("project/message/@title.totalview");
			 rmap.put("title.totalview", value);
		 }
		 if(con.existsKeyInProject("project/message/@title.updatelist")) {
			 value = con.getProjectValue("project/message/@title.updatelist");
			 rmap.put("title.updatelist", value);
		 }

		 if(con.existsKeyInProject("project/message/@title.report")) {
			 value = con.getProjectValue("project/message/@title.report");
			 rmap.put("title.report", value);
		 }
		 if(con.existsKeyInProject("project/message/@title.showlist")) {
			 value = con.getProjectValue("project/message/@title.showlist");
			 rmap.put("title.showlist", value);
		 }

		 if(con.existsKeyInProject("project/message/@title.condition")) {
			 value = con.getProjectValue("project/message/@title.condition");
			 rmap.put("title.condition", value);
		 }

		 if(con.existsKeyInProject("project/message/@title.update")) {
			 value = con.getProjectValue("project/message/@title.update");
			 rmap.put("title.update", value);
		 }
		 if(con.existsKeyInProject("project/message/@title.insert")) {
			 value = con.getProjectValue("project/message/@title.insert");
			 rmap.put("title.insert", value);
		 }
		 if(con.existsKeyInProject("project/message/@title.copyinsert")) {
			 value = con.getProjectValue("project/message/@title.copyinsert");
			 rmap.put("title.copyinsert", value);
		 }
		 if(con.existsKeyInProject("project/message/@title.download")) {
			 value = con.getProjectValue("project/message/@title.download");
			 rmap.put("title.download", value);
		 }
		 if(con.existsKeyInProject("project/message/@title.uploadupdate")) {
			 value = con.getProjectValue("project/message/@title.uploadupdate");
			 rmap.put("title.uploadupdate", value);
		 }
		 if(con.existsKeyInProject("project/message/@label.downloadformat")) {
			 value = con.getProjectValue("project/message/@label.downloadformat");
			 rmap.put("label.downloadformat", value);
		 }
		 if(con.existsKeyInProject("project/message/@label.downloadfileext")) {
			 value = con.getProjectValue("project/message/@label.downloadfileext");
			 rmap.put("label.downloadfileext", value);
		 }
		 if(con.existsKeyInProject("project/message/@tips.formatdate")) {
			 value = con.getProjectValue("project/message/@tips.formatdate");
			 rmap.put("tips.formatdate", value);
		 }
		 if(con.existsKeyInProject("project/message/@tips.formattime")) {
			 value = con.getProjectValue("project/message/@tips.formattime");
			 rmap.put("tips.formattime", value);
		 }

		 
		 if(con.existsKeyInProject("project/message/@tips.anorm")) {
			 value = con.getProjectValue("project/message/@tips.anorm");
			 rmap.put("tips.anorm", value);
		 }

		 if(con.existsKeyInProject("project/message/@tips.clear")) {
			 value = con.getProjectValue("project/message/@tips.clear");
			 rmap.put("tips.clear", value);
		 }

		 // Each call derives the rmap key from the text after "@". For example,
		 // "project/message/@button.workflow.admit" updates rmap["button.workflow.admit"] only if
		 // the project has that path.
		 putValueInRmap("project/message/@button.workflow.admit", con);
		 putValueInRmap("project/message/@button.workflow.application", con);
		 putValueInRmap("project/message/@button.workflow.back", con);
		 putValueInRmap("project/message/@button.workflow.cancel", con);
		 putValueInRmap("project/message/@button.workflow.reject", con);

	 }

	/**
	 * プロジェクトリポジトリのキーの "@" 以降をrmapのキーとして用いてrmapに値をセットします。
	 * それ以外のキーを用いる場合は putValueInRmap(String,String,ElementContainer) を使用して下さい。
	 * プロジェクトリポジトリの値が存在しない場合はrmapにキャッシュされた初期値が保持されます。
	 */
	private static void putValueInRmap(String projectRepositoryKey, ElementContainer con) {
		// commons-lang substringAfter returns the text after the first "@", or an empty string
		// when there is no "@". An empty key is then rejected by the isBlank check in the
		// three-argument overload, so a path without "@" changes nothing.
		putValueInRmap(
			projectRepositoryKey, StringUtils.substringAfter(projectRepositoryKey, "@"), con
		);
	}
	/**
	 * プロジェクトリポジトリの値が存在しない場合はrmapにキャッシュされた初期値が保持されます。
	 * @param projectRepositoryKey
	 * @param rmapKey
	 * @param con
	 */
	private static void putValueInRmap(String projectRepositoryKey, String rmapKey, ElementContainer con) {
		// Returns without writing when the project lacks the path or the derived key is blank
		// (null, empty or whitespace only). In either case the existing value in rmap is kept.
		if(con.existsKeyInProject(projectRepositoryKey) == false || StringUtils.isBlank(rmapKey)) { return; }
		// The project value is stored unchanged. Later getValue(key) calls return it as long as it
		// is not null.
		rmap.put(rmapKey, con.getProjectValue(projectRepositoryKey));
	}

	/**
	 * Lazy creation with no locking. The instance has no fields, so any MessageResourceManager
	 * returned here behaves the same, because all lookups go through the static table and bundle.
	 */
	public static MessageResourceManager getInstance() {
		if(_instance == null) {
			_instance = new MessageResourceManager();
		}
		return _instance;
	}
	
	/**
	 * The only overload that sees rmap overrides. It returns the rmap entry first, then the bundle
	 * value for the same key, and otherwise an empty string. The result is never null.
	 */
	public String getValue(String key) {
		// A key mapped to null, for example when the bundle returned null during static
		// initialization, is treated the same as a missing key and falls through to the bundle.
		String res = MessageResourceManager.rmap.get(key);
		if(res != null)
			return res;
		
		// The same key is passed to the bundle unchanged. A short key like "go.insert" is looked
		// up as-is, and a full bundle key such as "r.project.message.label.all.defaultValue" can
		// also be read through this path.
		res = rman_.getValue(key);
		// Callers can rely on a non-null string. For example, a key found in neither rmap nor the
		// bundle yields "".
		if(res == null)
			res = "";
		
		return res;
	}
	/**
	 * Goes straight to the bundle and ignores rmap. Overrides set by load are therefore not
	 * visible here, and any default handling is decided by the bundle's own two-argument lookup.
	 */
	public String getValue(String key, String defaultValue) {
		return rman_.getValue(key, defaultValue);
	}
	
	/**
	 * Also bypasses rmap. The key and the parameter array are handed to the bundle as they are, so
	 * placeholder substitution and any null handling depend entirely on that call.
	 */
	public String getValue(String key, Object params[]) {
		return rman_.getValue(key, params);
	}
	
}

/*
 * Builds, at class load, fixed tables of RepositoryItem entries for the sendmail settings an
 * application developer can enter. There is one public array for the shared id and one for each of
 * insert, update, delete, show, showlist and download. Each entry chains a classify key and a
 * title key onto a RepositoryItem and attaches one RepositoryKey with a path of the form
 * model/sendmail/<operation>/@<attribute>. That key carries a description key and, for list-chosen
 * values, labels fetched through rman plus a default index. The operation arrays share most
 * attributes but not all: delete, showlist and download lack newbutton, link, success and fail
 * entries, and showlist and download also lack attachment entries.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * メール送信機能に対し、アプリ開発者の入力を支援するためのリポジトリ情報です。
 */
public class Repository_Mail {
	
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");
	
	/**
	 * SendMail の共通項目に関するリポジトリ情報を定義しています。
	 */
	public static RepositoryItem ritems_common[] = { 
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.sendmail.id")
							.addRepositoryKey(new RepositoryKey("sendmail/@id").setDescriptionResourceKey("r.sendmail.id.desc.input")),
};
	
	
	/**
	 * insert 時に SendMail を利用する場合に関するリポジトリ情報を定義しています。
	 */
	public static RepositoryItem ritems_insert[] = { 
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.insert.send")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@send").setDescriptionResourceKey("r.model.sendmail.insert.send.desc.input").setSelections(new String[] { rman.getValue("r.selector.not"),rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.newbutton")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@newbutton").setDescriptionResourceKey("r.model.sendmail.newbutton.desc.input").setSelections(new String[] { rman.getValue("r.model.sendmail.newbutton.select.0"),rman.getValue("r.model.sendmail.newbutton.select.1") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.link.label")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/link/@label").setDescriptionResourceKey("r.model.sendmail.link.label.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.link.showcondition")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/link/@showcondition").setDescriptionResourceKey("r.model.sendmail.link.label.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.screenmessage")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@screenmessage").setDescriptionResourceKey("r.model.sendmail.screenmessage.desc.input").setSelections(new String[] { rman.getValue("r.selector"),rman.getValue("r.selector.not") }, 1)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.success")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@success").setDescriptionResourceKey("r.model.sendmail.success.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.fail")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@fail").setDescriptionResourceKey("r.model.sendmail.fail.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.mailhost")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@mailhost").setDescriptionResourceKey("r.model.sendmail.mailhost.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.protocol")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@protocol").setDescriptionResourceKey("r.model.sendmail.protocol.desc.input").setSelections(new String[] { null,rman.getValue("r.project.mail.protocol.selector.1"),rman.getValue("r.project.mail.protocol.selector.2") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.auth")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@auth").setDescriptionResourceKey("r.model.sendmail.auth.desc.input").setSelections(new String[] { null,rman.getValue("r.selector"),rman.getValue("r.selector.not") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.auth_user")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@auth_user").setDescriptionResourceKey("r.model.sendmail.auth_user.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.mail")
							.setTitleResourceKey("r.model.sendmail.auth_password")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@auth_password").setDescriptionResourceKey("r.model.sendmail.auth_password.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.subject")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@subject").setDescriptionResourceKey("r.model.sendmail.subject.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.from")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@from").setDescriptionResourceKey("r.model.sendmail.from.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.to")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@to").setDescriptionResourceKey("r.model.sendmail.to.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.individualSend")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@individualSend").setDescriptionResourceKey("r.model.sendmail.individualSend.desc.input").setSelections(new String[] { null,rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.cc")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@cc").setDescriptionResourceKey("r.model.sendmail.cc.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.bcc")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@bcc").setDescriptionResourceKey("r.model.sendmail.bcc.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.body")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@body").setDescriptionResourceKey("r.model.sendmail.body.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.mailtype")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@mailtype").setDescriptionResourceKey("r.model.sendmail.mailtype.desc.input").setSelections(new String[] { null,rman.getValue("r.model.sendmail.mailtype.select.1"),rman.getValue("r.model.sendmail.mailtype.select.2") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.attachmentFilename")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@attachmentFilename").setDescriptionResourceKey("r.model.sendmail.attachmentFilename.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.attachmentMaxSize")
							.addRepositoryKey(new RepositoryKey("model/sendmail/insert/@attachmentMaxSize").setDescriptionResourceKey("r.model.sendmail.attachmentMaxSize.desc.input").setNumberType()),
	};
	/**
	 * update 時に SendMail を利用する場合に関するリポジトリ情報を定義しています。
	 */
	public static RepositoryItem ritems_update[] = { 
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.update.send")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@send").setDescriptionResourceKey("r.model.sendmail.update.send.desc.input").setSelections(new String[] { rman.getValue("r.selector.not"),rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.newbutton")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@newbutton").setDescriptionResourceKey("r.model.sendmail.newbutton.desc.input").setSelections(new String[] { rman.getValue("r.model.sendmail.newbutton.select.0"),rman.getValue("r.model.sendmail.newbutton.select.1") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.link.label")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/link/@label").setDescriptionResourceKey("r.model.sendmail.link.label.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.link.showcondition")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/link/@showcondition").setDescriptionResourceKey("r.model.sendmail.link.label.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.screenmessage")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@screenmessage").setDescriptionResourceKey("r.model.sendmail.screenmessage.desc.input").setSelections(new String[] { rman.getValue("r.selector"),rman.getValue("r.selector.not") }, 1)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.success")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@success").setDescriptionResourceKey("r.model.sendmail.success.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.fail")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@fail").setDescriptionResourceKey("r.model.sendmail.fail.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.mailhost")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@mailhost").setDescriptionResourceKey("r.model.sendmail.mailhost.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.protocol")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@protocol").setDescriptionResourceKey("r.model.sendmail.protocol.desc.input").setSelections(new String[] { null,rman.getValue("r.project.mail.protocol.selector.1"),rman.getValue("r.project.mail.protocol.selector.2") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.auth")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@auth").setDescriptionResourceKey("r.model.sendmail.auth.desc.input").setSelections(new String[] { null,rman.getValue("r.selector"),rman.getValue("r.selector.not") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.auth_user")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@auth_user").setDescriptionResourceKey("r.model.sendmail.auth_user.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.mail")
							.setTitleResourceKey("r.model.sendmail.auth_password")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@auth_password").setDescriptionResourceKey("r.model.sendmail.auth_password.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.subject")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@subject").setDescriptionResourceKey("r.model.sendmail.subject.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.from")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@from").setDescriptionResourceKey("r.model.sendmail.from.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.to")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@to").setDescriptionResourceKey("r.model.sendmail.to.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.individualSend")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@individualSend").setDescriptionResourceKey("r.model.sendmail.individualSend.desc.input").setSelections(new String[] { null,rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.cc")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@cc").setDescriptionResourceKey("r.model.sendmail.cc.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.bcc")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@bcc").setDescriptionResourceKey("r.model.sendmail.bcc.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.body")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@body").setDescriptionResourceKey("r.model.sendmail.body.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.mailtype")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@mailtype").setDescriptionResourceKey("r.model.sendmail.mailtype.desc.input").setSelections(new String[] { null,rman.getValue("r.model.sendmail.mailtype.select.1"),rman.getValue("r.model.sendmail.mailtype.select.2") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.attachmentFilename")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@attachmentFilename").setDescriptionResourceKey("r.model.sendmail.attachmentFilename.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.attachmentMaxSize")
							.addRepositoryKey(new RepositoryKey("model/sendmail/update/@attachmentMaxSize").setDescriptionResourceKey("r.model.sendmail.attachmentMaxSize.desc.input").setNumberType()),
		};
	/**
	 * delete 時に SendMail を利用する場合に関するリポジトリ情報を定義しています。
	 */
	public static RepositoryItem ritems_delete[] = { 
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.delete.send")
							.addRepositoryKey(new RepositoryKey("model/sendmail/delete/@send").setDescriptionResourceKey("r.model.sendmail.delete.send.desc.input").setSelections(new String[] { rman.getValue("r.selector.not"),rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.screenmessage")
							.addRepositoryKey(new RepositoryKey("model/sendmail/delete/@screenmessage").setDescriptionResourceKey("r.model.sendmail.screenmessage.desc.input").setSelections(new String[] { rman.getValue("r.selector"),rman.getValue("r.selector.not") }, 1)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.mailhost")
							.addRepositoryKey(new RepositoryKey("model/sendmail/delete/@mailhost").setDescriptionResourceKey("r.model.sendmail.mailhost.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.protocol")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/delete/@protocol").setDescriptionResourceKey("r.model.sendmail.protocol.desc.input").setSelections(new String[] { null,rman.getValue("r.project.mail.protocol.selector.1"),rman.getValue("r.project.mail.protocol.selector.2") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.auth")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/delete/@auth").setDescriptionResourceKey("r.model.sendmail.auth.desc.input").setSelections(new String[] { null,rman.getValue("r.selector"),rman.getValue("r.selector.not") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.auth_user")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/delete/@auth_user").setDescriptionResourceKey("r.model.sendmail.auth_user.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.mail")
							.setTitleResourceKey("r.model.sendmail.auth_password")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/delete/@auth_password").setDescriptionResourceKey("r.model.sendmail.auth_password.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.subject")
							.addRepositoryKey(new RepositoryKey("model/sendmail/delete/@subject").setDescriptionResourceKey("r.model.sendmail.subject.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.from")
							.addRepositoryKey(new RepositoryKey("model/sendmail/delete/@from").setDescriptionResourceKey("r.model.sendmail.from.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.to")
							.addRepositoryKey(new RepositoryKey("model/sendmail/delete/@to").setDescriptionResourceKey("r.model.sendmail.to.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.cc")
							.addRepositoryKey(new RepositoryKey("model/sendmail/delete/@cc").setDescriptionResourceKey("r.model.sendmail.cc.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.bcc")
							.addRepositoryKey(new RepositoryKey("model/sendmail/delete/@bcc").setDescriptionResourceKey("r.model.sendmail.bcc.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.body")
							.addRepositoryKey(new RepositoryKey("model/sendmail/delete/@body").setDescriptionResourceKey("r.model.sendmail.body.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.mailtype")
							.addRepositoryKey(new RepositoryKey("model/sendmail/delete/@mailtype").setDescriptionResourceKey("r.model.sendmail.mailtype.desc.input").setSelections(new String[] { null,rman.getValue("r.model.sendmail.mailtype.select.1"),rman.getValue("r.model.sendmail.mailtype.select.2") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.attachmentFilename")
							.addRepositoryKey(new RepositoryKey("model/sendmail/delete/@attachmentFilename").setDescriptionResourceKey("r.model.sendmail.attachmentFilename.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.attachmentMaxSize")
							.addRepositoryKey(new RepositoryKey("model/sendmail/delete/@attachmentMaxSize").setDescriptionResourceKey("r.model.sendmail.attachmentMaxSize.desc.input").setNumberType()),
		
	};
	/**
	 * show 時に SendMail を利用する場合に関するリポジトリ情報を定義しています。
	 */
	public static RepositoryItem ritems_show[] = {
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.show.send")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@send").setDescriptionResourceKey("r.model.sendmail.show.send.desc.input").setSelections(new String[] { rman.getValue("r.selector.not"),rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.newbutton")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@newbutton").setDescriptionResourceKey("r.model.sendmail.newbutton.desc.input").setSelections(new String[] { rman.getValue("r.model.sendmail.newbutton.select.0"),rman.getValue("r.model.sendmail.newbutton.select.1") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.link.label")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/link/@label").setDescriptionResourceKey("r.model.sendmail.link.label.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.link.showcondition")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/link/@showcondition").setDescriptionResourceKey("r.model.sendmail.link.label.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.screenmessage")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@screenmessage").setDescriptionResourceKey("r.model.sendmail.screenmessage.desc.input").setSelections(new String[] { rman.getValue("r.selector"),rman.getValue("r.selector.not") }, 1)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.success")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@success").setDescriptionResourceKey("r.model.sendmail.success.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.fail")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@fail").setDescriptionResourceKey("r.model.sendmail.fail.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.mailhost")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@mailhost").setDescriptionResourceKey("r.model.sendmail.mailhost.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.protocol")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@protocol").setDescriptionResourceKey("r.model.sendmail.protocol.desc.input").setSelections(new String[] { null,rman.getValue("r.project.mail.protocol.selector.1"),rman.getValue("r.project.mail.protocol.selector.2") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.auth")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@auth").setDescriptionResourceKey("r.model.sendmail.auth.desc.input").setSelections(new String[] { null,rman.getValue("r.selector"),rman.getValue("r.selector.not") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.auth_user")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@auth_user").setDescriptionResourceKey("r.model.sendmail.auth_user.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.mail")
							.setTitleResourceKey("r.model.sendmail.auth_password")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@auth_password").setDescriptionResourceKey("r.model.sendmail.auth_password.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.subject")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@subject").setDescriptionResourceKey("r.model.sendmail.subject.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.from")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@from").setDescriptionResourceKey("r.model.sendmail.from.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.to")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@to").setDescriptionResourceKey("r.model.sendmail.to.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.individualSend")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@individualSend").setDescriptionResourceKey("r.model.sendmail.individualSend.desc.input").setSelections(new String[] { null,rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.cc")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@cc").setDescriptionResourceKey("r.model.sendmail.cc.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.bcc")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@bcc").setDescriptionResourceKey("r.model.sendmail.bcc.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.body")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@body").setDescriptionResourceKey("r.model.sendmail.body.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.mailtype")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@mailtype").setDescriptionResourceKey("r.model.sendmail.mailtype.desc.input").setSelections(new String[] { null,rman.getValue("r.model.sendmail.mailtype.select.1"),rman.getValue("r.model.sendmail.mailtype.select.2") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.attachmentFilename")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@attachmentFilename").setDescriptionResourceKey("r.model.sendmail.attachmentFilename.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.attachmentMaxSize")
							.addRepositoryKey(new RepositoryKey("model/sendmail/show/@attachmentMaxSize").setDescriptionResourceKey("r.model.sendmail.attachmentMaxSize.desc.input").setNumberType()),
	};
	
	/**
	 * showlist 時に SendMail を利用する場合に関するリポジトリ情報を定義しています。
	 */
	public static RepositoryItem ritems_showlist[] = {
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.showlist.send")
							.addRepositoryKey(new RepositoryKey("model/sendmail/showlist/@send").setDescriptionResourceKey("r.model.sendmail.showlist.send.desc.input").setSelections(new String[] { rman.getValue("r.selector.not"),rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.screenmessage")
							.addRepositoryKey(new RepositoryKey("model/sendmail/showlist/@screenmessage").setDescriptionResourceKey("r.model.sendmail.screenmessage.desc.input").setSelections(new String[] { rman.getValue("r.selector"),rman.getValue("r.selector.not") }, 1)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.mailhost")
							.addRepositoryKey(new RepositoryKey("model/sendmail/showlist/@mailhost").setDescriptionResourceKey("r.model.sendmail.mailhost.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.protocol")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/showlist/@protocol").setDescriptionResourceKey("r.model.sendmail.protocol.desc.input").setSelections(new String[] { null,rman.getValue("r.project.mail.protocol.selector.1"),rman.getValue("r.project.mail.protocol.selector.2") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.auth")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/showlist/@auth").setDescriptionResourceKey("r.model.sendmail.auth.desc.input").setSelections(new String[] { null,rman.getValue("r.selector"),rman.getValue("r.selector.not") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.auth_user")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/showlist/@auth_user").setDescriptionResourceKey("r.model.sendmail.auth_user.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.mail")
							.setTitleResourceKey("r.model.sendmail.auth_password")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/showlist/@auth_password").setDescriptionResourceKey("r.model.sendmail.auth_password.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.subject")
							.addRepositoryKey(new RepositoryKey("model/sendmail/showlist/@subject").setDescriptionResourceKey("r.model.sendmail.subject.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.from")
							.addRepositoryKey(new RepositoryKey("model/sendmail/showlist/@from").setDescriptionResourceKey("r.model.sendmail.from.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.to")
							.addRepositoryKey(new RepositoryKey("model/sendmail/showlist/@to").setDescriptionResourceKey("r.model.sendmail.to.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.individualSend")
							.addRepositoryKey(new RepositoryKey("model/sendmail/showlist/@individualSend").setDescriptionResourceKey("r.model.sendmail.individualSend.desc.input").setSelections(new String[] { null,rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.cc")
							.addRepositoryKey(new RepositoryKey("model/sendmail/showlist/@cc").setDescriptionResourceKey("r.model.sendmail.cc.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.bcc")
							.addRepositoryKey(new RepositoryKey("model/sendmail/showlist/@bcc").setDescriptionResourceKey("r.model.sendmail.bcc.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.body")
							.addRepositoryKey(new RepositoryKey("model/sendmail/showlist/@body").setDescriptionResourceKey("r.model.sendmail.body.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.mailtype")
							.addRepositoryKey(new RepositoryKey("model/sendmail/showlist/@mailtype").setDescriptionResourceKey("r.model.sendmail.mailtype.desc.input").setSelections(new String[] { null,rman.getValue("r.model.sendmail.mailtype.select.1"),rman.getValue("r.model.sendmail.mailtype.select.2") }, 0)),
		
	};
	
	
	/**
	 * Download 時に SendMail を利用する場合に関するリポジトリ情報を定義しています。
	 */
	public static RepositoryItem ritems_download[] = { 
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.download.send")
							.addRepositoryKey(new RepositoryKey("model/sendmail/download/@send").setDescriptionResourceKey("r.model.sendmail.download.send.desc.input").setSelections(new String[] { rman.getValue("r.selector.not"),rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.screenmessage")
							.addRepositoryKey(new RepositoryKey("model/sendmail/download/@screenmessage").setDescriptionResourceKey("r.model.sendmail.screenmessage.desc.input").setSelections(new String[] { rman.getValue("r.selector"),rman.getValue("r.selector.not") }, 1)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.mailhost")
							.addRepositoryKey(new RepositoryKey("model/sendmail/download/@mailhost").setDescriptionResourceKey("r.model.sendmail.mailhost.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.protocol")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/download/@protocol").setDescriptionResourceKey("r.model.sendmail.protocol.desc.input").setSelections(new String[] { null,rman.getValue("r.project.mail.protocol.selector.1"),rman.getValue("r.project.mail.protocol.selector.2") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.auth")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/download/@auth").setDescriptionResourceKey("r.model.sendmail.auth.desc.input").setSelections(new String[] { null,rman.getValue("r.selector"),rman.getValue("r.selector.not") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.auth_user")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/download/@auth_user").setDescriptionResourceKey("r.model.sendmail.auth_user.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.project.mail")
							.setTitleResourceKey("r.model.sendmail.auth_password")
							.since("R6.6 Update 11")
							.addRepositoryKey(new RepositoryKey("model/sendmail/download/@auth_password").setDescriptionResourceKey("r.model.sendmail.auth_password.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.subject")
							.addRepositoryKey(new RepositoryKey("model/sendmail/download/@subject").setDescriptionResourceKey("r.model.sendmail.subject.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.from")
							.addRepositoryKey(new RepositoryKey("model/sendmail/download/@from").setDescriptionResourceKey("r.model.sendmail.from.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.to")
							.addRepositoryKey(new RepositoryKey("model/sendmail/download/@to").setDescriptionResourceKey("r.model.sendmail.to.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.individualSend")
							.addRepositoryKey(new RepositoryKey("model/sendmail/download/@individualSend").setDescriptionResourceKey("r.model.sendmail.individualSend.desc.input").setSelections(new String[] { null,rman.getValue("r.selector") }, 0)),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.cc")
							.addRepositoryKey(new RepositoryKey("model/sendmail/download/@cc").setDescriptionResourceKey("r.model.sendmail.cc.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.bcc")
							.addRepositoryKey(new RepositoryKey("model/sendmail/download/@bcc").setDescriptionResourceKey("r.model.sendmail.bcc.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.body")
							.addRepositoryKey(new RepositoryKey("model/sendmail/download/@body").setDescriptionResourceKey("r.model.sendmail.body.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.mail")
							.setTitleResourceKey("r.model.sendmail.mailtype")
							.addRepositoryKey(new RepositoryKey("model/sendmail/download/@mailtype").setDescriptionResourceKey("r.model.sendmail.mailtype.desc.input").setSelections(new String[] { null,rman.getValue("r.model.sendmail.mailtype.select.1"),rman.getValue("r.model.sendmail.mailtype.select.2") }, 0))
	};
}

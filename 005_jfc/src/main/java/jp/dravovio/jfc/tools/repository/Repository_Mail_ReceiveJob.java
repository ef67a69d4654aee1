/*
 * Builds a static table of twenty-one RepositoryItem entries for receiving mail as a job. Each
 * entry is built with a fluent chain of setters and shares the classify key "r.classify.mail".
 * Each entry also gets its own title resource key and exactly one RepositoryKey, whose path lies
 * under model/recievemail/job1 and carries a description resource key. A shared ResourceManager
 * supplies the display labels for the three entries that offer fixed selections. Those labels are
 * fetched once, while the class is initialized, and then stay as plain strings inside the array.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Has no methods and only static fields, so its table is read through the class itself rather than
 * through an instance.
 */
public class Repository_Mail_ReceiveJob {
	/**
	 * Must stay declared above ritems. Java runs static initializers in textual order, and the
	 * ritems initializer calls rman.getValue. If this field were moved below it, rman would still
	 * be null at that point and class initialization would fail with a NullPointerException.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	public static RepositoryItem ritems[] = {
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.job.name").addRepositoryKey(new RepositoryKey(
					"model/recievemail/job1/@name").setDescriptionResourceKey("r.model.recievemail.job.name.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.job.jobdesc").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/jobdesc").setDescriptionResourceKey("r.model.recievemail.job.jobdesc.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.job.jobrule.type.fire").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/jobrule/@type=fire").setDescriptionResourceKey("r.model.recievemail.job.jobrule.type.fire.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.job.jobrule.type.success").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/jobrule/@type=success").setDescriptionResourceKey("r.model.recievemail.job.jobrule.type.success.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.mailhost").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/@mailhost").setDescriptionResourceKey("r.model.recievemail.mailhost.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.user").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/@user").setDescriptionResourceKey("r.model.recievemail.user.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.password").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/@password").setDescriptionResourceKey("r.model.recievemail.password.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.protocol").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/@protocol").setDescriptionResourceKey("r.model.recievemail.protocol.desc.input").setSelections(
							new String[] { null, rman.getValue("r.model.recievemail.protocol.select.1"), rman.getValue("r.model.recievemail.protocol.select.2"),
									rman.getValue("r.model.recievemail.protocol.select.3"), rman.getValue("r.model.recievemail.protocol.select.4") }, 1)),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.apop").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/@apop").setDescriptionResourceKey("r.model.recievemail.apop.desc.input").setSelections(
							new String[] { rman.getValue("r.selector.not"), rman.getValue("r.selector") }, 0)),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.acceptaddress").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/@acceptaddress").setDescriptionResourceKey("r.model.recievemail.acceptaddress.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.subject").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/@subject").setDescriptionResourceKey("r.model.recievemail.subject.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.from").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/@from").setDescriptionResourceKey("r.model.recievemail.from.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.to").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/@to").setDescriptionResourceKey("r.model.recievemail.to.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.cc").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/@cc").setDescriptionResourceKey("r.model.recievemail.cc.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.date").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/@date").setDescriptionResourceKey("r.model.recievemail.date.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.body").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/@body").setDescriptionResourceKey("r.model.recievemail.body.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.isAnalyzeMailBody").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/@isAnalyzeMailBody").setDescriptionResourceKey("r.model.recievemail.isAnalyzeMailBody.desc.input").setSelections(
							new String[] { null, rman.getValue("r.selector") }, 0)), new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.dataStartChar").addRepositoryKey(
							new RepositoryKey("model/recievemail/job1/@dataStartChar").setDescriptionResourceKey("r.model.recievemail.dataStartChar.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.dataEndChar").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/@dataEndChar").setDescriptionResourceKey("r.model.recievemail.dataEndChar.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.targetitems").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/@targetitems").setDescriptionResourceKey("r.model.recievemail.targetitems.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.mail").setTitleResourceKey("r.model.recievemail.attachment").addRepositoryKey(
					new RepositoryKey("model/recievemail/job1/@attachment").setDescriptionResourceKey("r.model.recievemail.attachment.desc.input")) };

}

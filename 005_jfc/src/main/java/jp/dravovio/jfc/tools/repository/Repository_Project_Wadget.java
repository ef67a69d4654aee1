/*
 * Declares one static table of settings rows for the widget section of a project, built once when
 * the class is initialised. Each RepositoryItem carries display resource keys and one or two
 * RepositoryKey entries. Each entry names a path of the form
 * "project/wadget/<group>/@<attribute>", together with a description key and a default value, a
 * set of choices or a numeric flag. The groups are message, logonuser, workflow and jnews, plus a
 * top-level width entry, giving 17 rows and 21 keys in all. Defaults and choice labels are read
 * from the resource manager while the array is built, so the table holds text that has already
 * been resolved.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Holds only static data and no methods; callers read ritems directly, and element order is the
 * order rows were declared, grouped width, message, logonuser, workflow, then jnews.
 */
public class Repository_Project_Wadget {

	/**
	 * Must stay declared above ritems, because static initialisers run in text order and every
	 * array element calls rman.getValue; if it were moved below, rman would still be null during
	 * array construction and class initialisation would fail with a NullPointerException.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");
	
	public static RepositoryItem[] ritems = {
						new RepositoryItem().setClassifyResourceKey("r.classify.project.wadget").setTitleResourceKey("r.project.wadget.width")
						.addRepositoryKey(new RepositoryKey("project/wadget/@width").setDescriptionResourceKey("r.project.wadget.width.desc.input")
									.setDefaultValue(rman.getValue("r.project.wadget.width.defaultValue"))),
						new RepositoryItem().setClassifyResourceKey("r.classify.project.wadget").setTitleResourceKey("r.project.wadget.message.use").setSubtitleResourceKey("r.project.wadget.message")
						.addRepositoryKey(new RepositoryKey("project/wadget/message/@use").setDescriptionResourceKey("r.project.wadget.message.use.desc.input")
									.setSelections(new String[]{rman.getValue("r.project.wadget.use"),rman.getValue("r.project.wadget.notuse")},0)),
						new RepositoryItem().setClassifyResourceKey("r.classify.project.wadget").setTitleResourceKey("r.project.wadget.message.title").setSubtitleResourceKey("r.project.wadget.message")
						.addRepositoryKey(new RepositoryKey("project/wadget/message/@title").setDescriptionResourceKey("r.project.wadget.message.title.desc.input")
									.setDefaultValue(rman.getValue("r.project.wadget.message.title.defaultValue"))),
						new RepositoryItem().setClassifyResourceKey("r.classify.project.wadget").setTitleResourceKey("r.project.wadget.message.order").setSubtitleResourceKey("r.project.wadget.message")
						.addRepositoryKey(new RepositoryKey("project/wadget/message/@order").setDescriptionResourceKey("r.project.wadget.message.order.desc.input")
									.setDefaultValue(rman.getValue("r.project.wadget.message.order.defaultValue")).setNumberType())
						.addRepositoryKey(new RepositoryKey("project/wadget/message/@order_2").setDescriptionResourceKey("r.project.wadget.default.desc.input")
									.setSelections(new String[]{null,rman.getValue("r.project.wadget.default")},1)),
						new RepositoryItem().setClassifyResourceKey("r.classify.project.wadget").setTitleResourceKey("r.project.wadget.message.content").setSubtitleResourceKey("r.project.wadget.message")
						.addRepositoryKey(new RepositoryKey("project/wadget/message/@content").setDescriptionResourceKey("r.project.wadget.message.content.desc.input")
									.setDefaultValue(rman.getValue("r.project.wadget.message.content.defaultValue")).setNumberType()),
						new RepositoryItem().setClassifyResourceKey("r.classify.project.wadget").setTitleResourceKey("r.project.wadget.logonuser.use").setSubtitleResourceKey("r.project.wadget.logonuser")
						.addRepositoryKey(new RepositoryKey("project/wadget/logonuser/@use").setDescriptionResourceKey("r.project.wadget.logonuser.use.desc.input")
									.setSelections(new String[]{rman.getValue("r.project.wadget.use"),rman.getValue("r.project.wadget.notuse")},0)),
						new RepositoryItem().setClassifyResourceKey("r.classify.project.wadget").setTitleResourceKey("r.project.wadget.logonuser.title").setSubtitleResourceKey("r.project.wadget.logonuser")
						.addRepositoryKey(new RepositoryKey("project/wadget/logonuser/@title").setDescriptionResourceKey("r.project.wadget.logonuser.title.desc.input")
									.setDefaultValue(rman.getValue("r.project.wadget.logonuser.title.defaultValue"))),
									
						new RepositoryItem().setClassifyResourceKey("r.classify.project.wadget").setTitleResourceKey("r.project.wadget.logonuser.order").setSubtitleResourceKey("r.project.wadget.logonuser")
						.addRepositoryKey(new RepositoryKey("project/wadget/logonuser/@order").setDescriptionResourceKey("r.project.wadget.logonuser.order.desc.input")
									.setDefaultValue(rman.getValue("r.project.wadget.logonuser.order.defaultValue")).setNumberType())
						.addRepositoryKey(new RepositoryKey("project/wadget/logonuser/@order_2").setDescriptionResourceKey("r.project.wadget.default.desc.input")
									.setSelections(new String[]{null,rman.getValue("r.project.wadget.default")},0)),

						new RepositoryItem().setClassifyResourceKey("r.classify.project.wadget").setTitleResourceKey("r.project.wadget.logonuser.maxlength").setSubtitleResourceKey("r.project.wadget.logonuser")
						.addRepositoryKey(new RepositoryKey("project/wadget/logonuser/@maxlength").setDescriptionResourceKey("r.project.wadget.logonuser.maxlength.desc.input")
									.setDefaultValue(rman.getValue("r.project.wadget.logonuser.maxlength.defaultValue")).setNumberType()),

						new RepositoryItem().setClassifyResourceKey("r.classify.project.wadget").setTitleResourceKey("r.project.wadget.logonuser.maxsize").setSubtitleResourceKey("r.project.wadget.logonuser")
						.addRepositoryKey(new RepositoryKey("project/wadget/logonuser/@maxsize").setDescriptionResourceKey("r.project.wadget.logonuser.maxsize.desc.input")
								.setDefaultValue(rman.getValue("r.project.wadget.logonuser.maxsize.defaultValue")).setNumberType()),
									
						new RepositoryItem().setClassifyResourceKey("r.classify.project.wadget").setSubtitleResourceKey("r.project.wadget.workflow").setTitleResourceKey("r.project.wadget.workflow.use")
						.addRepositoryKey(new RepositoryKey("project/wadget/workflow/@use").setDescriptionResourceKey("r.project.wadget.workflow.use.desc.input")
									.setSelections(new String[]{rman.getValue("r.project.wadget.use"),rman.getValue("r.project.wadget.notuse")},1)),
						new RepositoryItem().setClassifyResourceKey("r.classify.project.wadget").setSubtitleResourceKey("r.project.wadget.workflow").setTitleResourceKey("r.project.wadget.workflow.title")
						.addRepositoryKey(new RepositoryKey("project/wadget/workflow/@title").setDescriptionResourceKey("r.project.wadget.workflow.title.desc.input")
									.setDefaultValue(rman.getValue("r.project.wadget.workflow.title.defaultValue"))),
						new RepositoryItem().setClassifyResourceKey("r.classify.project.wadget").setSubtitleResourceKey("r.project.wadget.workflow").setTitleResourceKey("r.project.wadget.workflow.order")
						.addRepositoryKey(new RepositoryKey("project/wadget/workflow/@order").setDescriptionResourceKey("r.project.wadget.workflow.order.desc.input")
										.setDefaultValue(rman.getValue("r.project.wadget.workflow.order.defaultValue")).setNumberType())
						.addRepositoryKey(new RepositoryKey("project/wadget/workflow/@order_2").setDescriptionResourceKey("r.project.wadget.default.desc.input")
								.setSelections(new String[]{null,rman.getValue("r.project.wadget.default")},0)),

						new RepositoryItem().setClassifyResourceKey("r.classify.project.wadget").setSubtitleResourceKey("r.project.wadget.jnews").setTitleResourceKey("r.project.wadget.jnews.use")
						.addRepositoryKey(new RepositoryKey("project/wadget/jnews/@use").setDescriptionResourceKey("r.project.wadget.jnews.use.desc.input")
									.setSelections(new String[]{rman.getValue("r.project.wadget.use"),rman.getValue("r.project.wadget.notuse")},1)),
						new RepositoryItem().setClassifyResourceKey("r.classify.project.wadget").setSubtitleResourceKey("r.project.wadget.jnews").setTitleResourceKey("r.project.wadget.jnews.title")
						.addRepositoryKey(new RepositoryKey("project/wadget/jnews/@title").setDescriptionResourceKey("r.project.wadget.jnews.title.desc.input")
									.setDefaultValue(rman.getValue("r.project.wadget.jnews.title.defaultValue"))),
						new RepositoryItem().setClassifyResourceKey("r.classify.project.wadget").setSubtitleResourceKey("r.project.wadget.jnews").setTitleResourceKey("r.project.wadget.jnews.order")
						.addRepositoryKey(new RepositoryKey("project/wadget/jnews/@order").setDescriptionResourceKey("r.project.wadget.jnews.order.desc.input")
									.setDefaultValue(rman.getValue("r.project.wadget.jnews.order.defaultValue")).setNumberType())
						.addRepositoryKey(new RepositoryKey("project/wadget/jnews/@order_2").setDescriptionResourceKey("r.project.wadget.default.desc.input")
									.setSelections(new String[]{null,rman.getValue("r.project.wadget.default")},0)),
						new RepositoryItem().setClassifyResourceKey("r.classify.project.wadget").setSubtitleResourceKey("r.project.wadget.jnews").setTitleResourceKey("r.project.wadget.jnews.nomsg")
						.addRepositoryKey(new RepositoryKey("project/wadget/jnews/@nomsg").setDescriptionResourceKey("r.project.wadget.jnews.nomsg.desc.input")
								.setDefaultValue(rman.getValue("r.project.wadget.jnews.nomsg.defaultValue")))
			};
					
}

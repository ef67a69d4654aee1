/*
 * Builds a static table of twelve RepositoryItem entries, each tagged "r.classify.master" and each
 * given one RepositoryKey, mostly attribute paths on the model element. It uses the same builder
 * chain as the mail-receive table. A shared ResourceManager resolves a default text and the
 * selection labels once, when the class initializes.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Only static data, read through the class and not through instances.
 */
public class Repository_Master {
	/**
	 * Declared before ritems on purpose. Static fields initialize top to bottom, and ritems calls
	 * rman.getValue for the note default and the selector labels, which would throw a
	 * NullPointerException if rman were still null.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	/**
	 * Most keys begin with model/, but createEditpage is a bare name, and the last two read text()
	 * and text_en() instead of an attribute. The three inititem entries call multiple() on the
	 * item. Menuorder marks its key with setNumberType(), and note takes a default value read from
	 * resources. Srcfilename is the only key here without a description resource key. Both
	 * selection entries, createEditpage and storage=static, pass null and the r.selector label
	 * with 1.
	 */
	public static RepositoryItem ritems[] = {
			new RepositoryItem().setClassifyResourceKey("r.classify.master").setTitleResourceKey("r.model.id").addRepositoryKey(
					new RepositoryKey("model/@id").setDescriptionResourceKey("r.model.id.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.master").setTitleResourceKey("r.model.description").addRepositoryKey(
					new RepositoryKey("model/@description").setDescriptionResourceKey("r.model.description.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.master").setTitleResourceKey("r.model.type").addRepositoryKey(
					new RepositoryKey("model/@type").setDescriptionResourceKey("r.model.type.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.master").setTitleResourceKey("r.model.note").addRepositoryKey(
					new RepositoryKey("model/@note").setDescriptionResourceKey("r.model.note.desc.input").setDefaultValue(rman.getValue("r.model.note.defaultValue"))),
			new RepositoryItem().setClassifyResourceKey("r.classify.master").setTitleResourceKey("r.master.createEditpage").addRepositoryKey(
					new RepositoryKey("createEditpage").setDescriptionResourceKey("r.master.createEditpage.desc.input").setSelections(new String[] { null, rman.getValue("r.selector") }, 1)),
			new RepositoryItem().setClassifyResourceKey("r.classify.master").setTitleResourceKey("r.master.menuref").addRepositoryKey(
					new RepositoryKey("model/@menuref").setDescriptionResourceKey("r.master.menuref.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.master").setTitleResourceKey("r.master.menuorder").addRepositoryKey(
					new RepositoryKey("model/@menuorder").setDescriptionResourceKey("r.master.menuorder.desc.input").setNumberType()),
			new RepositoryItem().setClassifyResourceKey("r.classify.master").setTitleResourceKey("r.master.storage.static").addRepositoryKey(
					new RepositoryKey("model/@storage=static").setDescriptionResourceKey("r.master.storage.static.desc.input").setSelections(
							new String[] { null, rman.getValue("r.selector") }, 1)),
			new RepositoryItem().setClassifyResourceKey("r.classify.master").setTitleResourceKey("r.master.srcfilename").addRepositoryKey(new RepositoryKey("model/@srcfilename")),
			new RepositoryItem().setClassifyResourceKey("r.classify.master").setTitleResourceKey("r.master.inititem.id").multiple().addRepositoryKey(
					new RepositoryKey("model/inititem/@id").setDescriptionResourceKey("r.master.inititem.id.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.master").setTitleResourceKey("r.master.inititem.text").multiple().addRepositoryKey(
					new RepositoryKey("model/inititem/text()").setDescriptionResourceKey("r.master.inititem.text.desc.input")),
			new RepositoryItem().setClassifyResourceKey("r.classify.master").setTitleResourceKey("r.master.inititem.text.en").multiple().addRepositoryKey(
					new RepositoryKey("model/inititem/text_en()").setDescriptionResourceKey("r.master.inititem.text.en.desc.input")) };
}

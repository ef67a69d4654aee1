/*
 * Generates an override of removeContainer for the item mitem. The generated method first calls
 * the superclass, then also removes the containers of other items whose syncremove names mitem.
 * process scans the model for items with children whose syncremove equals mitem's name. It returns
 * an empty string when there are none, or when none of them has a container autokey item.
 * Otherwise it writes a comment and the method, with one if block per matching item that calls
 * super.removeContainer using the autokey item's parent and child parts.
 */
package jp.dravovio.jfc.gen;

import java.util.LinkedHashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ヘルパーを生成するクラス：removeChildNode
 * 
 */
public class HelperGenerator_removeChildNode extends
        HelperGeneratorBaseTask
{
	protected Project project;
	/**
	 * mitem is the item whose removal pulls in the linked items.
	 */
	protected Modelitem mitem;

	protected Logger logger = LogManager
			.getLogger(HelperGenerator_removeChildNode.class.getName());

	public HelperGenerator_removeChildNode(Project project, Model model,
			Modelitem mitem, HelperGenerator hgen) {
		this.project = project;
		this.model = model;
		this.mitem = mitem;
		this.hgen = hgen;
		this.rman = ResourceManagerFactory
				.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	/**
	 * ヘルパーを生成します。
	 *
	 * @return ヘルパー文字列
	 */
	@Override
	public String process() {
		return process("");
	}

	@Override
	public String process(String basetab) {
		// syncremoveに設定されているか？
		Set<String> set = null;
		// The LinkedHashSet keeps model order and drops repeated names.
		for (IModelChoice imc_ : model.getContent()) {
			if (imc_ instanceof Modelitem) {
				Modelitem titem_ = (Modelitem) imc_;
				if (titem_.getHasChild()) {
					String syncremove = titem_.getSyncremove();
					if (StringUtils.isNotBlank(syncremove)) {
						if (syncremove.equals(mitem.getName())) {
							if (set == null) {
								set = new LinkedHashSet<String>();
							}
							set.add(titem_.getName());
						}
					}
				}
			}
		}
		// A null set means no item's syncremove points at mitem, so nothing is generated.
		if (set == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		// =============================
		// removeContainer
		// =============================

		{
			// These describe the generated method's parameters for CommentGenerator.gComment; the
			// first one pairs the model id with its class name.
			String[] msg_param = new String[4];
			msg_param[0] = id + " " + classname;
			msg_param[1] = "index";
			msg_param[2] = "itemname";
			msg_param[3] = "cid";
			sb.append(CommentGenerator.gComment(rman.getValue(
					"helper.comment.removecontainer", mitem.getName()),
					msg_param, null));

			sb
					.append("    ")
					.append("@Override")
					.append(CR)
					.append("    ");
			sb
					.append("public void removeContainer(")
					.append(classname).append(" ")
					.append(id).append(", int index, String itemname, String cid) {")
					.append(CR);

			// The generated method always performs the default removal before any linked removals.
			sb
					.append("        ")
					.append("super.removeContainer(").append(id).append(", index, itemname, cid);")
					.append(CR);

			int count = 0;
			for (String tname : set) {
				Modelitem cnode_id = AppSchemaUtil
						.getContainerAutokeyModelitem(tname, model);
				// Items without a container autokey item get no block and are not counted.
				if (cnode_id == null) {
					continue; // スキップ
				}
				
				String pname = 
						AppSchemaUtil.getParentPart(cnode_id.getName());
				String cname = 
						AppSchemaUtil.getChildPart(cnode_id.getName());

				// Every block tests itemname against mitem's name. So when it matches, all linked
				// containers are removed in set order; with linked items A and B, both calls run
				// one after the other.
				sb
						.append("        ")
						.append("if (itemname.equals(\"")
						.append(mitem.getName()).append("\")) {")
						.append(CR);
				sb
						.append("            ")
						.append("super.removeContainer(").append(id).append(", index, ")
						.append("\"").append(pname).append("\", \"").append(cname).append("\");")
						.append(CR);
				sb
						.append("        ")
						.append("}")
						.append(CR);
				count++;
			}
			// If every item was skipped, the method header already written to sb is dropped by
			// returning an empty string.
			if (count == 0) {
				return "";
			}
			sb
					.append("    ")
					.append("}")
					.append(CR);
			// A blank line separates this method from the next generated member.
			sb
					.append(CR);
		}
		return sb.toString();
	}
}

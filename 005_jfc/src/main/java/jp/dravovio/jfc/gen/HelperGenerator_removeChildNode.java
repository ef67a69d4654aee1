/*
 * Generates an overriding removeContainer method for the helper class so that removing the target
 * item's container also removes the containers of items that name it in syncremove. process first
 * scans the model content for child-bearing Modelitems whose syncremove equals mitem's name,
 * collecting their names in insertion order without duplicates. For each collected name it finds
 * the container autokey item and emits a guarded super.removeContainer call using that item's
 * parent and child parts. If nothing is collected or nothing resolves, it returns an empty string.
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
import org.apache.log4j.Logger;

/**
 * 子ノードを同期削除するremoveContainerメソッドを生成するクラスです。
 * ヘルパークラスのメソッドラッピング用にオーバーライドします。
 *
 */
public class HelperGenerator_removeChildNode  extends HelperGeneratorBaseTask {

	protected Project project;

	protected Modelitem mitem;

	protected Logger logger = Logger.getLogger(HelperGenerator_removeChildNode.class.getName());

	/**
	 * コンストラクタ
	 *
	 * @param project
	 *            プロジェクト
	 * @param model
	 *            モデル
	 * @param titem
	 *            該当モデルアイテム
	 * @param hgen
	 *            HelperGeneratorインスタンス
	 */
	public HelperGenerator_removeChildNode(Project project, Model model, Modelitem titem, HelperGenerator hgen) {
		this.project = project;
		this.model = model;
		this.mitem = titem;
		this.hgen = hgen;
		this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	/**
	 * 生成処理
	 *
	 * @return 生成コード
	 */
	@Override
	public String process() {
		return process("");
	}
	
	/**
	 * 生成処理
	 * 
	 * @param basetab
	 *            基底となる字下げ
	 * @return 生成コード
	 */
	@Override
	public String process(String basetab) {
		
		// Stays null until the first match, so null means there is nothing to generate.
		Set<String> set = null;
		
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem titem = (Modelitem)imc;
				
				if (titem.getHasChild()) {
					String syncremove = titem.getSyncremove();
					// isNotBlank keeps a blank syncremove from ever matching.
					if (StringUtils.isNotBlank(syncremove) && syncremove.equals(mitem.getName())) {
						if (set == null) {
							set = new LinkedHashSet<String>();
						}
						set.add(titem.getName());
					}	
				}
			}
		}
		
		if (set == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		// Describes the generated method's parameters for the comment generator.
		String[] msg_param = new String[4];
		msg_param[0] = id+" "+classname;
		msg_param[1] = "index";
		msg_param[2] = "itemname";
		msg_param[3] = "cid";
		
		sb.append(jp.dravovio.jfc.gen.CommentGenerator.gComment(
			rman.getValue("helper.comment.removecontainer", mitem.getName()), 
			msg_param, 
			null));

		sb.append("    ").append("@Override").append(CR).append("    ");
		sb.append("public void removeContainer(").append(classname).append(" ").append(id);
		sb.append(", int index, String itemname, String cid) {").append(CR);
		// The generated method always performs the requested removal first, then the synchronized
		// ones.
		sb.append("        ").append("super.removeContainer(").append(id).append(", index, itemname, cid);").append(CR);

		int count = 0;
		
		for (String tname : set) {
		
			Modelitem cnode_id = AppSchemaUtil.getContainerAutokeyModelitem(tname, model);
			// Names without a container autokey item are skipped and are not counted.
			if (cnode_id == null) {
				continue;
			}
			String pname = AppSchemaUtil.getParentPart(cnode_id.getName());
			String cname = AppSchemaUtil.getChildPart(cnode_id.getName());
		
			// Every block tests itemname against the same mitem name, so with two resolved names
			// both calls run when mitem's container is removed.
			sb.append("        ").append("if (itemname.equals(\"").append(mitem.getName()).append("\")) {").append(CR);
			sb.append("            ").append("super.removeContainer(").append(id).append(", index, ");
			sb.append("\"").append(pname).append("\", \"").append(cname).append("\");").append(CR);
			sb.append("        ").append("}").append(CR);
		
			count++;
		}
		
		// The header already in sb is discarded here, so no method without a closing brace is
		// returned.
		if (count == 0) {
			return "";
		}
		
		sb.append("    ").append("}").append(CR);
		sb.append(CR);
		return sb.toString();
	}

}

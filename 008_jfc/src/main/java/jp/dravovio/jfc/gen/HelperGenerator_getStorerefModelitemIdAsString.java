/*
 * For a model whose idref names a store model, emits one IdAsString method per store-model item
 * whose relation target has more than one primary key. process resolves each item through typeref,
 * takes its non-ref relation and checks the target's key count. process0 then writes the Javadoc,
 * the signature and the indentation, and process1 writes a body that concatenates the related ids
 * with the key separator. The TabManager is shared between process0 and process1 and carries the
 * current indentation.
 */
package jp.dravovio.jfc.gen;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates, for each modelitem of the referenced store model whose relation
 * target has a composite primary key, a method returning the related id as a string.
 */
public class HelperGenerator_getStorerefModelitemIdAsString extends HelperGeneratorBaseTask {

	/**
	 * Used to resolve typerefs, relation targets, role ids and package names.
	 */
	protected Project project;

	protected Logger logger = LogManager.getLogger(HelperGenerator_getStorerefModelitemIdAsString.class.getName());

	/**
	 * Creates a new instance.
	 * @param project the project
	 * @param model the model to generate for
	 */
	public HelperGenerator_getStorerefModelitemIdAsString(final Project project, final Model model) {
		super();

		this.project = project;
		this.model = model;

		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String process() {
		// Passes a four-space base tab. Its length, 4, seeds each TabManager.
		return process("    ");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String process(final String basetab) {
		StringBuilder sb = new StringBuilder();

		// 参照先のSTOREモデルのModelitemを走査します。
		IRNode node = model.getIdrefAsIRNode(); // 参照先モデル

		// An unresolved or non-Model reference is logged with the model id and idref, and empty
		// text is returned.
		if (null == node || (node instanceof Model == false)) {
			Object[] o = new Object[] { model.getId(), model.getIdref() };
			logger.error(rman.getValue("value.null.rmodel", o));

			return sb.toString();

		} else {
			Model smodel = (Model) node;

			// Methods are emitted in the order of the store model's content.
			for (IModelChoice imc : smodel.getContent()) {

				if (imc instanceof Modelitem) {
					Modelitem smitem = (Modelitem) imc;
					// Typerefとして解決
					Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), smitem);
					// ユーザーが普通に定義したリレーションを取得します。
					Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem2);

					// リレーションは通常のタイプのみ対象とする
					if (null != relation) {
						// リレーション先のSTOREモデルを特定し、プライマリキーの数をチェックする。
						Model refsmodel = AppSchemaUtil.getModel(project, relation.getIdref());
						PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(refsmodel);

						// Only composite targets qualify. A null key array or a single key skips
						// the item.
						if (null != pkeys && pkeys.length > 1) {

							// A fresh TabManager is created for each method, so the indentation
							// change inside process0 never carries over to the next method.
							sb.append(process0(
							new TabManager(basetab.length()),
							model,
							smodel,
							smitem,
							relation, refsmodel));

						}
					}

				}
			}

			return sb.toString();

		}

	}

	/**
	 * Built from the child part of the item name only, plus the IdAsString suffix. process0 uses
	 * it for the emitted method name.
	 */
	public static String getMethodname(Modelitem mitem) {
		return JavaSourceGenerator.getterMethod(AppSchemaUtil.getChildPart(mitem.getName())) + "IdAsString";
	}

	/**
	 * <pre>
	 * ----<BODY>
	 *    StringBuilder sb = new StringBuilder();
	 *    
	 *    リレーション先のIDを連結する処理
	 *    
	 *    return sb.toString();
	 * ----<BODY>
	 * </pre>
	 * を持つメソッドを生成します。
	 * 
	 * @param tabman TAB制御クラス
	 */
	public String process0(final TabManager tabman,
	// 処理対象の親モデル
			final Model pmodel,
			// 参照先のSTOREモデル
			final Model smodel,
			// STARTのModelitem
			final Modelitem smitem,
			// ENDのRelation
			final Relation relation,
			// ENDのModel
			final Model refsmodel) {
		StringBuilder sb = new StringBuilder();

		// PACKAGEの生成
		String ppackage = AppSchemaUtil.getPackagename(pmodel, project);

		// modelitemクラス名の作成
		String mitemclassname = AppSchemaUtil.getModelitemClassname(smitem);

		String[] msg_param = null;

		// The single Javadoc parameter line names value and the item class.
		msg_param = new String[] { "value " + mitemclassname, };

		// コメントを生成する。
		sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.getStorerefModelitemIdAsString"),
		msg_param,
				null));

		// publicメソッドを作成する。
		sb.append(tabman.toString()).append("public String ");
		sb.append(getMethodname(smitem));
		sb.append("(");
		// The package name and class name are concatenated with nothing added between them.
		sb.append(ppackage).append(mitemclassname);
		sb.append(" value) { ").append(CR);
		// ここからBODY
		tabman.addSpaceCount(4);
		process1(tabman, sb, pmodel, smodel, smitem, relation, refsmodel);
		// BODYはここまで
		tabman.addSpaceCount(-4);
		sb.append(tabman.toString()).append("}").append(CR).append(CR);

		return sb.toString();
	}

	/**
	 * メソッド本体を生成する。
	 * @param tabman TAB制御クラス
	 * @param sb 出力先
	 */
	public void process1(final TabManager tabman,
			final StringBuilder sb,

			// 処理対象の親モデル
			final Model pmodel,
			// 参照先のSTOREモデル
			final Model smodel,
			// STARTのModelitem
			final Modelitem smitem,
			// ENDのRelation
			final Relation relation,
			// ENDのModel
			final Model refsmodel

	) {
		// The generated method has its own local named sb, separate from the generator's
		// StringBuilder.
		sb.append(tabman.toString()).append("StringBuilder sb = new StringBuilder();").append(CR);

		// Getterを使用して、Idを呼び出す。
		String roleid = AppSchemaUtil.getRoleid(relation, project);
		String rolecontent = relation.getRolecontent();
		// Each entry's first element is a getter name on value, one for each part of the related
		// id.
		List<String[]> sa = HelperGenerator_s2p_storeref_common.createSetId2RCode(roleid, rolecontent, refsmodel, project);

		boolean isfirst = true;

		for (String[] s : sa) {

			String methodName = s[0];

			// A separator is emitted before every part except the first. For example, three parts
			// give part1, separator, part2, separator, part3.
			if (false == isfirst) {
				// 区切りパターンを記述する
				sb.append(tabman.toString()).append("sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());").append(CR);
			}

			// REL一つ分のsb文字列を生成
			sb.append(tabman.toString()).append("sb.append(").append(JavaSourceGenerator.getterFullMethodAsObject("value", methodName, "string")).append(");")
					.append(CR);

			// Cleared after the first part, so every later part gets a separator.
			isfirst = false;
		}

		// The generated method returns the joined parts. It returns an empty string if sa has no
		// entries.
		sb.append(tabman.toString()).append("return sb.toString();").append(CR);

	}
}

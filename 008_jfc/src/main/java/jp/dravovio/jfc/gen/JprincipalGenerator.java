/*
 * Turns the project's ACL into XML data files: one jprincipal file per principal, followed by one
 * jcategory file per category. Each file is written through output into the init tree under the
 * project basedir, using the project encoding. A missing ACL, principal array or category array
 * ends processing silently, with no category files either. Principals with a negative number are
 * skipped with a warning, and write failures are logged without stopping the remaining files.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Acl;
import jp.dravovio.jfc.gen.appschema.Category;
import jp.dravovio.jfc.gen.appschema.Principal;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JprincipalGenerator implements ISourceVariable {
	protected Project project;
	/**
	 * Resource bundle for the appschema package; it supplies the localized warning text.
	 */
	protected ResourceManager rman;

	/** ロガー */
	protected static Logger logger = LogManager.getLogger(JprincipalGenerator.class.getName());

	private JFCAppResourceGenerator resgen;

	/**
	 * コンストラクタ
	 * 
	 * @param project
	 * @param resgen
	 */
	public JprincipalGenerator(Project project, JFCAppResourceGenerator resgen) {
		this.project = project;
		this.resgen = resgen;
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

		// The logger is static, so this assignment replaces it for every instance with one named
		// after the runtime class, which can be a subclass.
		logger = LogManager.getLogger(getClass().getName());

	}

	/**
	 * jprincipalを出力処理
	 * 
	 */
	public void process() {
		Acl acl = project.getAcl();
		// Each guard returns from the whole method, so a null ACL, principal array or category
		// array also suppresses outputCategory.
		if (acl == null) { return; }

		Principal[] principals = acl.getPrincipal();
		if (principals == null) { return; }

		Category[] categories = acl.getCategory();
		if (categories == null) { return; }
		
		String enc = JavaSourceGenerator.getEncoding(project);
		for (int i=0; i<principals.length; i++) {
			Principal principal = principals[i];
			int no = principal.getNo();
			String id = principal.getPrincipalId();

			String content = principal.getContent();

			// 未定義の項目番号があればスキップ
			if (no < 0) {
				logger.warn(rman.getValue("jprincipal.skip", id));
				continue;
			}

			StringBuilder sb = new StringBuilder();

			sb.append("<?xml version=\"1.0\" encoding=\"");
			sb.append(enc);
			sb.append("\"?>");
			sb.append(CR);
			sb.append("<jprincipal id=\"");
			sb.append(principal.getId());
			sb.append("\"");
			// 組織の並び表示順
			if (principal.checkOrder()) {
				sb.append(" priority=\"").append(principal.getOrder()).append("\"");
			}
			sb.append(">");
			sb.append(CR);

			// The key also as an element: the loader's import stylesheet of the model reads <id>.
			sb.append("  ");
			sb.append("<id>").append(principal.getId()).append("</id>");
			sb.append(CR);

			sb.append("  ");
			sb.append("<principalId>");
			sb.append(principal.getPrincipalId());
			sb.append("</principalId>");
			sb.append(CR);

			sb.append("  ");
			sb.append("<content>");
			sb.append(content);
			sb.append("</content>");
			sb.append(CR);

			// カテゴリID
			if (principal.checkCategory()) {
				sb.append("  ");
				sb.append("<category>");
				sb.append(principal.getCategory());
				sb.append("</category>");
				sb.append(CR);
			}

			// 組織の並び順
			if (principal.checkOrder()) {
				sb.append("  ");
				sb.append("<order>");
				sb.append(principal.getOrder());
				sb.append("</order>");
				sb.append(CR);
			}

			// ユーザ選択に表示するか
			if (principal.getIsShowInSelect()) {
				sb.append("  ");
				sb.append("<isShowInSelect>");
				sb.append(principal.getIsShowInSelect());
				sb.append("</isShowInSelect>");
				sb.append(CR);
			}
			
			// 編集可能か
			if (principal.getIsEditable()) {
				sb.append("  ");
				sb.append("<isEditable>");
				sb.append(principal.getIsEditable());
				sb.append("</isEditable>");
				sb.append(CR);
			}
			
			sb.append("</jprincipal>");
			sb.append(CR);

			// The principalId names the file and "jprincipal" selects the directory, so principals
			// sharing a principalId overwrite each other's file.
			output(id, "jprincipal", sb.toString());
		}

		// jcategoryを出力する
		outputCategory(categories);
	}

	/**
	 * XMLファイルとして出力する
	 * 
	 * @param id
	 * @param modelId
	 * @param content
	 */
	protected void output(String id, String modelId, String content) {
		String basedir = project.getBasedir();
		String enc = JavaSourceGenerator.getEncoding(project);
		try {
			// Writes under basedir with "init" and the model id as the location, the id as the
			// file name and an .xml suffix.
			SourceWriter.write(basedir, "init", modelId, id, ".xml", content, enc);

		}
		catch (Exception e) {
			// Any exception is only logged, so the caller's loop continues with the next principal
			// or category.
			logger.error(e);
		}
	}

	/**
	 * カテゴリ
	 * 
	 * @param categories
	 */
	protected void outputCategory(Category[] categories) {
		String enc = JavaSourceGenerator.getEncoding(project);

		for (Category c: categories) {
			StringBuilder sb = new StringBuilder();

			sb.append("<?xml version=\"1.0\" encoding=\"");
			sb.append(enc);
			sb.append("\"?>").append(CR);
			sb.append("<jcategory>").append(CR);

			sb.append("  ").append("<id>").append(c.getId()).append("</id>").append(CR);
			// The no element repeats c.getId(), the same value as id.
			sb.append("  ").append("<no>").append(c.getId()).append("</no>").append(CR);
			sb.append("  ").append("<order>").append(c.getOrder()).append("</order>").append(CR);
			sb.append("  ").append("<categoryId>").append(c.getCategoryId()).append("</categoryId>").append(CR);
			sb.append("  ").append("<content>").append(c.getContent()).append("</content>").append(CR);

			sb.append("</jcategory>").append(CR);

			// Category files are named by categoryId, whereas their id element holds c.getId().
			output(c.getCategoryId(), "jcategory", sb.toString());
		}

	}

}

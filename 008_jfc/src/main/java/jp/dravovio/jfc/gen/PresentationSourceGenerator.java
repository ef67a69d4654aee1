package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Presentationを対象にソースを生成するクラスの基底クラス。
 *
 */
public abstract class PresentationSourceGenerator extends SourceGenerator implements IWebSourceVariable {
	/**
	 * 生成対象のプレゼンテーション。
	 */
	protected Presentation presentation;
	/**
	 * 生成対象のアクション。
	 */
	protected Action action;

	/**
	 * PresentationSourceGeneratorを構築する。
	 *
	 * @param project コード生成対象のアプリケーションスキーマ。
	 */
	public PresentationSourceGenerator(Project project) {
		// Leaves action and presentation null. getPackageName still works here because it reads
		// neither of them.
		this(project, null, null);
	}

	/**
	 * PresentationSourceGeneratorを構築する。
	 *
	 * @param project コード生成対象のアプリケーションスキーマ。
	 * @param action コード生成対象のアクション。
	 * @param presentation コード生成対象のプレゼンテーション。
	 */
	public PresentationSourceGenerator(Project project, Action action, Presentation presentation) {
		super(project);
		this.action = action;
		this.presentation = presentation;
	}

	/**
	 * パッケージ名を返す。
	 *
	 * @return パッケージ名。
	 */
	@Override
	public String getPackageName() {
		// Passing true means this generator's package name is always "webpage".
		return getPackageName(action, presentation, true);
	}

	/**
	 * 生成対象のアクション及びプレゼンテーションからパッケージ名を生成して返す。
	 *
	 * @param action アクション。
	 * @param presentation プレゼンテーション。
	 * @param isOutput_PACKAGE_NAME_flag パッケージ名の最初の一部を生成するかどうか。
	 * 
	 * @return パッケージ名。
	 * 		isOutput_PACKAGE_NAME_flagがtrueの場合は"webpage"。
	 * 		isOutput_PACKAGE_NAME_flagがfalseの場合は空文字列。
	 */
    public static String getPackageName(Action action, Presentation presentation, boolean isOutput_PACKAGE_NAME_flag) {
        // The result depends only on the flag: true gives "webpage" and false gives an empty
        // string. Null action or presentation arguments are therefore accepted.
        StringBuilder sb = new StringBuilder();
        if (isOutput_PACKAGE_NAME_flag) {
        	sb.append("webpage");
        }

        return sb.toString();
    }

	/**
	 * プレゼンテーションを返す。
	 *
	 * @return プレゼンテーション。
	 */
	public Presentation getPresentation() {
		return presentation;
	}
	
	/**
	 * アクションを返す。
	 *
	 * @return アクション。
	 */
	public Action getAction() {
		return action;
	}
}

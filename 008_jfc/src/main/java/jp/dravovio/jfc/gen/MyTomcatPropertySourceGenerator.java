package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.VelocityUtils;

/**
 * プロジェクトファイルから MyTomcatPropertySource ファイルを生成するクラス.
 * 
 */
public class MyTomcatPropertySourceGenerator extends JavaSourceGenerator implements IGeneratorFactory {
	
	/**
	 * サブパッケージ名'app'
	 */
	public static final String SUB_PACKAGE_NAME = "app";
	
	/**
	 * テンプレートのディレクトリパス
	 */
	protected String templateDir = "template/javasrc/app/";
	
	/**
	 * 秘密鍵
	 */
	private byte[] secretkey;
	/**
	 * コンストラクタ.
	 * 
	 * @param project プロジェクトオブジェクト
	 */
	public MyTomcatPropertySourceGenerator(Project project, byte[] secretkey) {
		super(project);
		this.secretkey = secretkey;
	}
	
	/**
	 * クラス名を返却します.
	 * 
	 * @return クラス名
	 */
	public String getClassname() {
		return "MyTomcatPropertySource";
	}
	
	/**
	 * サブパッケージ名を返却します.
	 */
	public String getSubpackageName() {
		return SUB_PACKAGE_NAME;
	}

    /**
     * サブパッケージ名をJavaのルールに従って返却します.
     * 
     * @return サブパッケージ名
     */
	public String getSubpackageNameAsJavaRule() {
		return getSubpackageName();
	}

	/**
	 * 文字コードを返却します.
	 * 
	 * @return 文字コード
	 */
	public String getEncoding() {
		return "UTF-8";
	}
	
	protected String getTemplateFilePath() {
		return this.templateDir + getTemplateFile();
	}
	
	protected String getTemplateFile() {
		return "MyTomcatPropertySource.java.vm";
	}
	
	/**
	 * パッケージ名を返す.
	 * 
	 * @return パッケージ名
	 * @see JavaSourceGenerator#getPackageName()
	 */
	public String getPackageName() {
		
		// The package does not follow the project, so the class always lands in
		// "jp.dravovio.jfc.app".
		return "jp.dravovio.jfc"; // 常に固定のパッケージ
		
	}

	/**
	 * {@inheritDoc}
	 */
	public String process0() {
		
		Map<String , Object> map = new HashMap<String, Object>();

		map.put("packageName", getPackageName() + ".app");
		
		StringBuilder sb = new StringBuilder();
		boolean isfirst = true;
		
		// 秘密鍵をカンマ区切りのバイト値リストとして出力
		for ( byte b : this.secretkey ) {
            // The separator goes before every element except the first, so the list has no
            // trailing comma.
            if ( !isfirst ) {
                sb.append(", ");
            } else {
                isfirst = false;
            }
			// Java bytes are signed, so the bytes 0x01, 0xFE, 0x03 are written as "1, -2, 3".
			sb.append(b);
		}
		
		map.put("secret_key_data", sb.toString());
		
		return VelocityUtils.mergeContent(getTemplateFilePath(), map);
		
	}
}

/*
 * Produces the initial user data files and a version file. createContext picks and checks the
 * password digest algorithm, fills in the three built-in account passwords, hashes them unless the
 * algorithm is raw, and escapes them for XML. generate renders the two user templates from that
 * context, then adds the JFC version to the same context for the version template.
 */
package jp.dravovio.jfc.appgen.generator;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppGenerator;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

/**
 * ユーザー情報の初期データを生成する。
 */
public class InitDataGenerator {

	private static final Logger logger = LogManager.getLogger(InitDataGenerator.class);
	protected ResourceManager rman;
	protected final Project project;


	public InitDataGenerator(Project project) {
		this.project = project;
		this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	public void generate() throws IOException {
		VelocityBasedGenerator generator = new VelocityBasedGenerator(project, "init");
		generator.addContext(createContext());
		// Both user templates render from the same password context, which is created on the
		// addContext call above.
		generator.generate("juser/item_0.xml.vm");
		generator.generate("juser/item_1.xml.vm");
		// The data's version, as the loader's export writes it: the import stylesheets take data
		// without one for an older version's (juser.xsl then adds the principal 0).
		generator.addContext(Collections.singletonMap("jfcVersion", JFCAppGenerator.jfc_version));
		generator.generate("version.xml.vm");
	}

	protected Map<String, Object> createContext() {
		Map<String, Object> context = new HashMap<>();

		// パスワードダイジェストアルゴリズムの正当性をチェック
		// 不正ならエラーログを残してraw扱いとする。
		String algorithm = AppSchemaUtil.getInitParamValue(project.getEnvironment(), "userinfo_passwd_digest_algorithm");
		// A blank digest parameter falls back to BCrypt only when a BCrypt strength security
		// parameter is set.
		if (StringUtils.isBlank(algorithm) && (AppSchemaUtil.getBCryptStrengthSecurityParam(project.getEnvironment()) != null)) {
			// bcryptstrenghの設定があれば bcrypt
			algorithm = "BCrypt";
		}
		// Matching is exact and case-sensitive, so "SHA-256" or a null value fails the check. The
		// algorithm then becomes raw, and the error log names the parameter and the value now in
		// use.
		if (!("raw".equals(algorithm) || "md5".equals(algorithm) || "sha-1".equals(algorithm) ||
				"sha-256".equals(algorithm) || "sha-384".equals(algorithm) || "sha-512".equals(algorithm) ||
				"BCrypt".equals(algorithm))) {
			algorithm = "raw";
			Object[] o = new Object[] {"\"userinfo_passwd_digest_algorithm\"", algorithm};
			logger.error(rman.getValue("value.illegal.initparam", o));
		}

		// 開発時には接続ユーザーとパスワードは以下の通り。
		context.put("adminPasswd", "wagby");
		context.put("jobadminPasswd", "wagby");
		context.put("guestPasswd", "guest");

		// ダイジェスト＆ハッシュを適用する場合はここ。
		if (!algorithm.equals("raw")) {
			// Looping over a copy lets each password be replaced with its hash while iterating;
			// all three values are Strings at this point.
			for (Map.Entry<String, Object> entry : new HashMap<>(context).entrySet()) {
				context.put(entry.getKey(), getHash((String) entry.getValue(), algorithm));
			}
		}

		// vm ファイルではnon-escape文字を扱うので、ここで文字実体参照に変換する。
		for (Map.Entry<String, Object> entry : new HashMap<>(context).entrySet()) {
			// Escaping runs after hashing, so the escaped hash is what reaches the templates; the
			// String cast requires every context value to be a String.
			context.put(entry.getKey(), StringUtil.escapeStringForXML((String) entry.getValue()));
		}

		return context;
	}

	private String getHash(String value, String algorithm) {
		// BCrypt is accepted here in any letter case. The encoder takes its strength from the
		// environment and a SecureRandom seeded from the value's bytes; every other algorithm goes
		// to StringUtil.getHash.
		if ("bcrypt".equalsIgnoreCase(algorithm)) {
			return new BCryptPasswordEncoder(AppSchemaUtil.getBCryptStrength(project.getEnvironment()), new SecureRandom(value.getBytes())).encode(value);
		}
		return StringUtil.getHash(value, algorithm);
	}
}

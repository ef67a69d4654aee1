/*
 * Holds the application details for the generated OpenAPI document. Name, description and version
 * come from the constructor, and contact, license, external docs and servers are set afterwards.
 * Each setter returns without change when Str.empty holds for every argument, so an earlier value
 * stays. Otherwise each set method replaces the object it holds, while addServer appends to a
 * list. The optional parts come back as Optional, empty until their setter has accepted a value.
 */
package jp.dravovio.jfc.gen.openapi.spec;

import io.swagger.v3.oas.models.ExternalDocumentation;
import io.swagger.v3.oas.models.info.Contact;
import io.swagger.v3.oas.models.info.License;
import io.swagger.v3.oas.models.servers.Server;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import jp.dravovio.jfc.gen.openapi.Str;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Open APIファイルに掲載するアプリケーション情報
 */
public class Metadata {
	/**
	 * Shared by all instances and used only for debug messages as values are set.
	 */
	private static Logger LOGGER = LogManager.getLogger();
	//============================================================
	//
	//  インスタンス変数
	//
	//============================================================
	/** アプリケーション名 */
	private String applicationName;
	/** 説明 */
	private String description;
	/** Wagbyバージョン */
	private String wagbyVersion;
	/** 問い合わせ先 */
	private Contact contact = null;
	/** ライセンス */
	private License license = null;
	/** 詳細情報 */
	private ExternalDocumentation externalDoc = null;
	/** サーバ情報 */
	private List<Server> servers = null;

	//============================================================
	//
	//  コンストラクタ
	//
	//============================================================
	/**
	 * コンストラクタ
	 */
	public Metadata() {
	}

	/**
	 * コンストラクタ
	 * @param appName アプリケーション名
	 * @param desc 説明
	 * @param wagbyVersion バージョン
	 */
	public Metadata(final String appName, final String desc, final String wagbyVersion) {
		this.applicationName = appName;
		this.description = desc;
		this.wagbyVersion = wagbyVersion;
		// Logs the raw arguments; none of these three values is trimmed.
		LOGGER.debug("app name: {}, desc: {}, version: {}", this.applicationName, this.description, this.wagbyVersion);
	}

	//============================================================
	//
	//  オーバライド
	//
	//============================================================
	@Override
	public String toString() {
		// String.format prints null for any field still unset, e.g. after the no-argument
		// constructor the result is Name: null, Desc: null, Ver.null.
		return String.format("Name: %s, Desc: %s, Ver.%s", this.applicationName, this.description, this.wagbyVersion);
	}

	//============================================================
	//
	//  各種セッター
	//
	//============================================================
	/**
	 * アプリケーションの参考情報
	 * @param desc 表示名称
	 * @param url アドレス
	 */
	public void setExternalDocs(final String desc, final String url) {
		// Returns only when both are empty. A call with just one of them still creates the object,
		// and the other field is set to whatever Str.trim gives for it.
		if (Str.empty(desc) && Str.empty(url)) { return; }
		// Each accepted call replaces any earlier external doc rather than merging with it.
		this.externalDoc = new ExternalDocumentation();
		this.externalDoc.setDescription(Str.trim(desc));
		this.externalDoc.setUrl(Str.trim(url));
		LOGGER.debug("added External Doc: {} ({})", desc, url);
	}
	/**
	 * サーバ情報
	 * @param url サーバURL
	 * @param desc 説明
	 */
	public void addServer(final String url, final String desc) {
		if (Str.empty(url) && Str.empty(desc)) { return; }
		final Server server = new Server();
		server.setUrl(Str.trim(url));
		server.setDescription(Str.trim(desc));
		// The list is created with the first accepted server, so getServers stays empty until
		// then. Servers keep the order they were added in, and duplicates are not checked.
		if (this.servers == null) { this.servers = new ArrayList<>(); }
		this.servers.add(server);
		LOGGER.debug("added server: {} ({})", desc, url);
	}
	/**
	 * 問い合わせ先
	 * @param name 名前
	 * @param url url
	 * @param email mail
	 */
	public void setContact(final String name, final String url, final String email) {
		// Unlike setExternalDocs and addServer, these values are not trimmed. Each field is set
		// only when its argument is non-empty, and the rest stay null.
		if (Str.empty(name) && Str.empty(url) && Str.empty(email)) { return; }
		this.contact = new Contact();
		if (Str.notEmpty(name)) { this.contact.setName(name); }
		if (Str.notEmpty(url)) { this.contact.setUrl(url); }
		if (Str.notEmpty(email)) { this.contact.setEmail(email); }
		LOGGER.debug("added contact: {} ({})", name, url);
	}
	/**
	 * アプリケーションライセンス
	 * @param name ライセンス名
	 * @param url 参考URL
	 */
	public void setLicense(final String name, final String url) {
		if (Str.empty(name) && Str.empty(url)) { return; }
		// Replaces any earlier license; name and url are copied only when non-empty.
		this.license = new License();
		if (Str.notEmpty(name)) { this.license.setName(name); }
		if (Str.notEmpty(url)) { this.license.setUrl(url); }
		LOGGER.debug("added license: {}, ({})", name, url);
	}
	//============================================================
	//
	//  各種ゲッター
	//
	//============================================================
	public String getApplicationName() { return this.applicationName; }
	public String getDescription() { return this.description; }
	public String getWagbyVersion() { return this.wagbyVersion; }
	/**
	 * Optional.ofNullable turns the fields that are still null into empty Optionals.
	 */
	public Optional<Contact> getContact() { return Optional.ofNullable(this.contact); }
	public Optional<License> getLicense() { return Optional.ofNullable(this.license); }
	public Optional<ExternalDocumentation> getExternalDoc() { return Optional.ofNullable(this.externalDoc); }
	public Optional<List<Server>> getServers() { return Optional.ofNullable(this.servers); }

}

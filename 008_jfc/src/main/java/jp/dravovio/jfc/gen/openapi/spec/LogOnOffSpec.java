/*
 * Describes a session endpoint at /rest/session as OpenAPI model objects: POST logs on, GET
 * reports the logged-on user and DELETE logs off. It also supplies the JUser and SessionInfo
 * component schemas that those responses point to. getPathItems builds one PathItem from the three
 * private operation builders, and getComponentSchema returns what createCommonSchema builds. Each
 * operation is tagged through getTag in ModelSpecImpl, which uses the id given to the constructor.
 * Neither override reads the bridge model that the base class methods depend on, and every call
 * builds new objects and a new map.
 */
package jp.dravovio.jfc.gen.openapi.spec;

import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.media.ArraySchema;
import io.swagger.v3.oas.models.media.IntegerSchema;
import io.swagger.v3.oas.models.media.ObjectSchema;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.media.StringSchema;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.responses.ApiResponses;
import io.swagger.v3.oas.models.security.SecurityRequirement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.openapi.ApiResponseFactory;
import jp.dravovio.jfc.gen.openapi.Toolbox;

/**
 * ログオン/ログオフ 機能について、Open APIモデルを構築する
 */
public class LogOnOffSpec extends ModelSpecImpl {
	//============================================================
	//
	//  コンストラクタ
	//
	//============================================================
	/**
	 * コンストラクタ
	 * @param modelId ID（ラベル）
	 * @param modelName 名称（説明）
	 */
	public LogOnOffSpec(final String modelId, final String modelName) {
		// setId also derives the List and Form ids in the base class; nothing here reads them,
		// because both overrides replace the base methods that use them.
		super.setId(modelId);
		super.setName(modelName);
	}

	//============================================================
	//
	//  オーバライド
	//
	//============================================================
	//------------------------------------------------------------
	// [pathItems]
	// ----------------------------------------
	// "/rest/session" 配下に
	// ・ログオン
	// ・ログオン情報
	// ・ログオフ
	// を提供するエンドポイントとして公開
	//------------------------------------------------------------
	@Override
	public Map<String, PathItem> getPathItems() {
		final String path = "/rest/session";
		final PathItem pathItem = new PathItem();
		pathItem.setPost(createPOST());
		pathItem.setDelete(createDELETE());
		pathItem.setGet(createGET());
		// singletonMap is immutable, so a caller that merges path maps has to copy this entry
		// rather than add to the returned map.
		return Collections.singletonMap(path, pathItem);
	}

	//------------------------------------------------------------
	// [Schema]
	// ----------------------------------------
	// ログオンユーザ情報、セッション情報のオブジェクトデータの構造
	//------------------------------------------------------------
	@Override
	public Map<String, Schema<?>> getComponentSchema() {
		// A new map is built on every call; its keys are the names that the SessionInfo references
		// in POST and GET and the JUser reference inside SessionInfo resolve against.
		return createCommonSchema();
	}

	//============================================================
	//
	//  内部メソッド
	//
	//============================================================
	//------------------------------------------------------------
	// [POST]
	// ----------------------------------------
	// ・ログオン
	// ▲Responses
	// ・200: ログオン成功
	// ・401: Not Authorized - ログオンに失敗した
	//------------------------------------------------------------
	private Operation createPOST() {
		final Operation POST = new Operation();
		POST.setDescription("ログオン");
		POST.addTagsItem(getTag().getName());
		// The 200 body points by name to the SessionInfo schema registered in createCommonSchema,
		// so renaming that schema needs the same change here and in createGET.
		final ApiResponse res200 = ApiResponseFactory.create("ログオン成功", "application/json", Toolbox.createRef("SessionInfo"));
		// Documents, as an example header on the 200 response, the session cookie a client
		// receives on logon.
		ApiResponseFactory.addHeader(res200, "Set-Cookie", "JSESSIONID=xxxxyyyyzzzz; Path=/wagby; Secure; HttpOnly");
		// Unlike the 401 in createGET, this response is given no media type and no body schema.
		final ApiResponse res401 = ApiResponseFactory.create("Unauthorized ログオン失敗", null, null);
		final ApiResponses resps = new ApiResponses();
		resps.addApiResponse("200", res200);
		resps.addApiResponse("401", res401);
		POST.setResponses(resps);
		return POST;
	}
	//------------------------------------------------------------
	// [DELETE]
	// ----------------------------------------
	// ・ログオフ
	// ▲Responses
	// ・200: ログオフ成功
	//------------------------------------------------------------
	private Operation createDELETE() {
		final Operation DELETE = new Operation();
		DELETE.setDescription("ログオフ");
		DELETE.addTagsItem(getTag().getName());
		// ▲Security
		// "cookieAuth" で有効性を確認
		final SecurityRequirement secReq = new SecurityRequirement();
		// The requirement names cookieAuth with an empty scope list; the list holds only this one,
		// whereas prepareSecurityRequirements in ModelSpecImpl also offers autoLogonAuth.
		secReq.addList("cookieAuth", new ArrayList<>());
		DELETE.setSecurity(Arrays.asList(secReq));
		// ▲Response
		final StringSchema attr = new StringSchema();
		attr.setExample("logoff.input");
		// The logoff body is an inline object with one string property, status, whose example is
		// logoff.input; it is not a reference to a registered schema.
		final ObjectSchema contentSchema = new ObjectSchema();
		contentSchema.addProperties("status", attr);
		final ApiResponse res200 = ApiResponseFactory.create("ログオフ成功", "application/json", contentSchema);
		final ApiResponses resps = new ApiResponses();
		resps.addApiResponse("200", res200);
		DELETE.setResponses(resps);
		return DELETE;
	}
	//------------------------------------------------------------
	// [GET]
	// ----------------------------------------
	// ・有効なログオン状態であるか確認する
	// ▲Responses
	// ・200: ログオン中の場合
	// ・401: 未ログオンの場合
	//------------------------------------------------------------
	private Operation createGET() {
		final Operation GET = new Operation();
		GET.setDescription("ログオンユーザの情報を取得");
		GET.addTagsItem(getTag().getName());
		// ▲Security
		// "cookieAuth" で有効性を確認
		final SecurityRequirement secReq = new SecurityRequirement();
		// Same single cookieAuth requirement as DELETE, built as a separate object.
		secReq.addList("cookieAuth", new ArrayList<>());
		GET.setSecurity(Arrays.asList(secReq));
		// ▲Response(200)
		final ApiResponse res200 = ApiResponseFactory.create("認証時 - レスポンスは「ログオン・ログオフ成功時」と同じ内容",
				"application/json", Toolbox.createRef("SessionInfo"));
		// ▲Response(401)
		final ApiResponse res401 = ApiResponseFactory.create("未認証時 -レスポンスの内容は空", "application/json", new ObjectSchema());
		final ApiResponses resps = new ApiResponses();
		resps.addApiResponse("200", res200);
		resps.addApiResponse("401", res401);
		GET.setResponses(resps);
		return GET;
	}

	/**
	 * Static and rebuilt on every call. JUser must be registered under exactly that name because
	 * SessionInfo's juser property refers to it by name.
	 */
	private static Map<String, Schema<?>> createCommonSchema() {
		//------------------------------------------------------------
		// [schema] "JUser"
		//------------------------------------------------------------
		final ObjectSchema juser = new ObjectSchema();
		// The name set here is also the map key used at registration below, so the key and the
		// reference target always agree.
		juser.setName("JUser");
		// [prop] ユーザID
		juser.addProperties("userid", new StringSchema());
		// [prop] メールアドレス
		juser.addProperties("mailaddress", new StringSchema());
		// 共通のプロパティ
		final ArraySchema arr = new ArraySchema();
		// This one string-array schema is reused for jgroupid, jprincipalId, rule,
		// SessionInfo.groupId and preference.item. Any change made to arr therefore shows up in
		// all five properties.
		arr.setItems(new StringSchema());
		// [prop] グループ識別子
		juser.addProperties("jgroupid", arr);
		// [prop] プリンシパルユーザID
		juser.addProperties("jprincipalId", arr);
		// [prop] ロール
		juser.addProperties("rule", arr);
		// [prop] ユーザ名称
		juser.addProperties("name", new StringSchema());
		// [prop] 有効/無効
		juser.addProperties("valid", new StringSchema());
		// [prop] 権限レベル
		juser.addProperties("level", new IntegerSchema());
		// [prop] パスワード変更日
		juser.addProperties("passwordChangeDate", Toolbox.createUTCDateSchema(null));
		// [prop] パスワード変更フラグ (例: "on")
		juser.addProperties("passwordChangeFlag", Toolbox.addProps(new StringSchema(), null, "on", null));
		// [prop] パスワードエラー回数
		juser.addProperties("passwordErrCount", new IntegerSchema());
		// [prop] 最終ログオン日時
		juser.addProperties("lastLogonDate", Toolbox.createUTCDateSchema(null));
		// [prop] アバター画像
		juser.addProperties("avaterImage", new StringSchema());
		// [prop] アバター画像(ファイル名)
		juser.addProperties("avaterImage_jshfilename", new StringSchema());
		// [prop] 表章
		juser.addProperties("imprint", new StringSchema());
		// [prop] 表章(ファイル名)
		juser.addProperties("imprint_jshfilename", new StringSchema());
		//------------------------------------------------------------
		// [schema] "SessionInfo"
		//------------------------------------------------------------
		final ObjectSchema sessionInfo = new ObjectSchema();
		sessionInfo.setName("SessionInfo");
		sessionInfo.addProperties("groupId", arr);
		final ObjectSchema pref = new ObjectSchema();
		// preference is an inline object nested in SessionInfo, not a registered component.
		pref.addProperties("item", arr);
		pref.addProperties("id", new StringSchema());
		sessionInfo.addProperties("preference", pref);
		// juser is a reference to the JUser component rather than an inline copy, so both schemas
		// have to be returned together.
		sessionInfo.addProperties("juser", Toolbox.createRef("JUser"));
		// [prop] パスワード変更判定フラグ
		sessionInfo.addProperties("passwdChangeFlag", Toolbox.addProps(new StringSchema(), null, "on", null));
		// [prop] 認証状態
		sessionInfo.addProperties("status", Toolbox.addProps(new StringSchema(), null, "logon.afterLogon", null));
		// [prop] ユーザ名
		sessionInfo.addProperties("username", new StringSchema());
		// [prop] 最終パスワード変更日時
		sessionInfo.addProperties("passwdChangeDate", Toolbox.createUTCDateSchema(null));
		//------------------------------------------------------------
		// スキーマを登録
		//------------------------------------------------------------
		final Map<String, Schema<?>> results = new LinkedHashMap<>();
		// LinkedHashMap keeps JUser ahead of SessionInfo in the generated output.
		results.put(juser.getName(), juser);
		results.put(sessionInfo.getName(), sessionInfo);
		return results;
	}

}

/*
 * Builds the default OpenAPI description for one data model wrapped in a BrdgModel. It yields
 * schemas for the record, its list and its input form, plus /v3/<id> paths for list, detail,
 * update, delete and initial-value requests. setBridgeModel must run before getComponentSchema or
 * getPathItems, since both read the wrapped model; it also sets the id, from which setId derives
 * the List and Form schema names. Read-only models get no Form schema and no POST, PUT, DELETE or
 * /_ path, so every reference to the Form schema resolves. Every operation is tagged with the
 * model id and uses the list from prepareSecurityRequirements.
 */
package jp.dravovio.jfc.gen.openapi.spec;

import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.IntegerSchema;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.media.StringSchema;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.oas.models.parameters.RequestBody;
import io.swagger.v3.oas.models.security.SecurityRequirement;
import io.swagger.v3.oas.models.tags.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.openapi.ApiResponseFactory;
import jp.dravovio.jfc.gen.openapi.Toolbox;
import jp.dravovio.jfc.gen.openapi.bridge.BrdgModel;

/**
 * WEB API機能
 */
public class ModelSpecImpl implements ModelSpec {

	//============================================================
	//
	//  インスタンス変数
	//
	//============================================================
	/** モデルID(= URL生成に使用) */
	protected String modelId_;
	/** モデル名(= 説明) */
	protected String modelName_;
	/**
	 * Derived in setId as the model id plus List or Form, e.g. customer gives customerList and
	 * customerForm; these serve as schema keys and as the names in references.
	 */
	protected String modelListId_;
	protected String modelFormId_;
	/** Wagbyモデル */
	private BrdgModel wagbyModel_;

	//============================================================
	//
	//  公開メソッド
	//
	//============================================================
	/**
	 * WagbyのModelデータをBrdgModelとしてラップして保持する
	 * @param wagModel
	 */
	public void setBridgeModel(final BrdgModel wagModel) {
		// The model's description becomes the tag description and its id drives tags, paths and
		// schema keys.
		wagbyModel_ = wagModel;
		setName(wagbyModel_.getDescription());
		setId(wagbyModel_.getId());
	}
	//============================================================
	//
	//  各種ゲッター・セッター
	//
	//============================================================
	/** モデルのID */
	@Override
	public String getId() { return modelId_; }
	public void setId(final String id) {
		// Set the id only through this method so the List and Form names stay in step with it; a
		// null id gives nullList and nullForm through string concatenation.
		modelId_ = id;
		modelListId_ = modelId_ + "List";
		modelFormId_ = modelId_ + "Form";
	}
	/** モデルのDescription(説明) */
	@Override
	public String getName() { return modelName_; }
	public void setName(final String name) { modelName_ = name; }

	//============================================================
	//
	//  オーバライド
	//
	//============================================================
	//------------------------------------------------------------
	// [TAG]
	// ----------------------------------------
	// モデルIDを指定
	//------------------------------------------------------------
	@Override
	public Tag getTag() {
		// A new Tag is built on each call; operations keep only its name, which is the model id.
		final Tag tag = new Tag();
		tag.setName(modelId_);
		tag.setDescription(modelName_);
		return tag;
	}
	//------------------------------------------------------------
	// [Schema]
	// ----------------------------------------
	// 各一覧画面、各入力画面が必要とするオブジェクトデータの構造
	//------------------------------------------------------------
	@Override
	public Map<String, Schema<?>> getComponentSchema() {
		final Map<String, Schema<?>> results = new LinkedHashMap<>();
		// The keys are the derived ids, so the references created in the path builders resolve to
		// these entries.
		results.put(modelId_, wagbyModel_.getSchema());
		results.put(modelListId_, wagbyModel_.getListSchema());
		// [入力]スキーマ(ReadOnlyモデルのときは提供しない)
		if (false == wagbyModel_.isReadOnlyModel()) {
			results.put(modelFormId_, wagbyModel_.getFormSchema());
		}
		return results;
	}
	//------------------------------------------------------------
	// [pathItems]
	// ----------------------------------------
	// 一覧、詳細、初期値取得のエンドポイント
	//------------------------------------------------------------
	@Override
	public Map<String, PathItem> getPathItems() {
		// For id customer, the paths are /v3/customer, /v3/customer followed by whatever getPath
		// returns, and /v3/customer/_.
		final String v3_modelx = "/v3/" + modelId_;
		final String v3_modelx_id = "/v3/" + modelId_ + wagbyModel_.getPath();
		// 新規登録時の初期値取得エンドポイント
		final String v3_modelx_init = "/v3/" + modelId_ + "/_";
		final Map<String, PathItem> results = new LinkedHashMap<>();
		results.put(v3_modelx, prepare_V3_MODELx());
		results.put(v3_modelx_id, prepare_V3_MODELx_ID());
		// The /_ initial-value path is added only for writable models, the same guard that
		// registers the Form schema.
		if (false == wagbyModel_.isReadOnlyModel()) {
			results.put(v3_modelx_init, prepare_V3_MODELx_init());
		}
		return results;
	}

	//============================================================
	//
	//  利用サブクラス向けプロテクト
	//
	//============================================================
	/**
	 * セキュリティスキーム
	 */
	protected List<SecurityRequirement> prepareSecurityRequirements() {
		// "cookieAuth" と "autoLogonAuth" を設定（共通利用）
		final SecurityRequirement secq0 = new SecurityRequirement();
		// The two requirements go in separate objects, so OpenAPI treats them as alternatives:
		// either cookieAuth or autoLogonAuth satisfies the operation. Scope lists are empty, and a
		// new list is made on every call.
		secq0.addList("cookieAuth", new ArrayList<>());
		final SecurityRequirement secq1 = new SecurityRequirement();
		secq1.addList("autoLogonAuth", new ArrayList<>());
		return Arrays.asList(secq0, secq1);
	}
	//------------------------------------------------------------
	// [v3/hoge]
	// ----------------------------------------
	// 一覧画面用
	// ・一覧提供の検索条件セット対応
	//------------------------------------------------------------
	protected PathItem prepare_V3_MODELx() {
		final PathItem pathItem = new PathItem();
		// ----------------------------------------
		// ▲ GET
		// ----------------------------------------
		{
			final Operation opGet = new Operation();
			opGet.addTagsItem(getTag().getName());
			opGet.setDescription("一覧表示データを取得");
			opGet.setSecurity(prepareSecurityRequirements());
			// 条件パラメータ（どのモデルも共通する条件のみの提供とする）
			opGet.addParametersItem(Toolbox.createParameter(Toolbox.ParamType.QUERY, "_start", "取得開始位置", false, Toolbox.addProps(new IntegerSchema(), null, "0", null)));
			opGet.addParametersItem(Toolbox.createParameter(Toolbox.ParamType.QUERY, "_end", "取得終了位置", false, Toolbox.addProps(new IntegerSchema(), null, "10", null)));
			opGet.addParametersItem(Toolbox.createParameter(Toolbox.ParamType.QUERY, "_order", "並び順", false, Toolbox.addProps(new StringSchema(), null, "ASC", null)));
			opGet.addParametersItem(Toolbox.createParameter(Toolbox.ParamType.QUERY, "_sort", "ソート項目", false, Toolbox.addProps(new StringSchema(), null, "id", null)));
			// The 200 body refers to the list schema registered under modelListId_.
			opGet.setResponses(ApiResponseFactory.createStandard_200_400_401_500("一覧取得結果", "application/json", Toolbox.createRef(modelListId_)));
			pathItem.setGet(opGet);
		}

		// ----------------------------------------
		// ▲ POST
		// ----------------------------------------
		if (false == wagbyModel_.isReadOnlyModel()) {
			// POST is built only for writable models, because its body refers to the Form schema
			// that exists only for them.
			final Operation opPost = new Operation();
			opPost.addTagsItem(getTag().getName());
			opPost.setDescription("新規追加");
			opPost.setSecurity(prepareSecurityRequirements());
			// 入力データをRequestBodyに指定
			final RequestBody reqBody = new RequestBody();
			final Content content = new Content();
			final MediaType mediaType = new MediaType();
			mediaType.setSchema(Toolbox.createRef(modelFormId_));
			content.addMediaType("application/json", mediaType);
			reqBody.setContent(content);
			opPost.setRequestBody(reqBody);
			// A successful POST answers with the record schema registered under the model id.
			opPost.setResponses(ApiResponseFactory.createStandard_200_400_401_500("成功", "application/json", Toolbox.createRef(modelId_)));
			pathItem.setPost(opPost);
		}
		return pathItem;
	}
	//------------------------------------------------------------
	// [v3/hoge + パス]
	// ----------------------------------------
	// 詳細画面用
	// ・PKの指定はパスのパラメータ + @Path
	//------------------------------------------------------------
	protected PathItem prepare_V3_MODELx_ID() {
		// The key parameters from createParameters are fetched once, and the same Parameter
		// objects are added to GET, PUT and DELETE, so all three describe the key identically.
		final PathItem pathItem = new PathItem();
		// PK:パラメータ
		final Parameter[] parameters = wagbyModel_.createParameters();
		// ----------------------------------------
		// ▲ GET
		// ----------------------------------------
		{
			final Operation opGet = new Operation();
			opGet.addTagsItem(getTag().getName());
			opGet.setDescription("詳細データ取得");
			opGet.setSecurity(prepareSecurityRequirements());
			// 詳細取得では @Path
			Stream.of(parameters).forEach((final Parameter parameter) -> {
				opGet.addParametersItem(parameter);
			});
			// Of the operations built here, only the detail GET includes 404 among its standard
			// responses.
			opGet.setResponses(ApiResponseFactory.createStandard_200_400_401_404_500("成功", "application/json", Toolbox.createRef(modelId_)));
			pathItem.setGet(opGet);
		}
		// ----------------------------------------
		// ▲ PUT（READ-ONLYモデルは除く）
		// ----------------------------------------
		if (false == wagbyModel_.isReadOnlyModel()) {
			{
				// PUT takes both the key parameters and a Form body, and answers with the record
				// schema.
				final Operation opPut = new Operation();
				opPut.addTagsItem(getTag().getName());
				opPut.setDescription("更新操作");
				opPut.setSecurity(prepareSecurityRequirements());
				// PK
				Stream.of(parameters).forEach((final Parameter parameter) -> {
					opPut.addParametersItem(parameter);
				});
				// データ項目の設定
				final MediaType mediaType = new MediaType();
				mediaType.setSchema(Toolbox.createRef(modelFormId_));
				final Content content = new Content();
				content.addMediaType("application/json", mediaType);
				final RequestBody reqBody = new RequestBody();
				reqBody.setContent(content);
				opPut.setRequestBody(reqBody);
				opPut.setResponses(ApiResponseFactory.createStandard_200_400_401_500("成功", "application/json", Toolbox.createRef(modelId_)));
				pathItem.setPut(opPut);
			}
			// ------------------------------------------------------------
			// ▲ DELETE
			// ------------------------------------------------------------
			{
				final Operation opDel = new Operation();
				opDel.addTagsItem(getTag().getName());
				opDel.setDescription("削除");
				opDel.setSecurity(prepareSecurityRequirements());
				// PK
				Stream.of(parameters).forEach((final Parameter parameter) -> {
					opDel.addParametersItem(parameter);
				});
				// DELETE takes no request body and answers with the schema named ErrorsWithMessage
				// rather than the record.
				opDel.setResponses(ApiResponseFactory.createStandard_200_400_401_500("成功", "application/json", Toolbox.createRef("ErrorsWithMessage")));
				pathItem.setDelete(opDel);
			}
		}
		return pathItem;
	}
	//------------------------------------------------------------
	// [v3/hoge/_]
	// ----------------------------------------
	// 新規登録時の初期値取得
	//------------------------------------------------------------
	protected PathItem prepare_V3_MODELx_init() {
		// ▲ GET
		final Operation opGet = new Operation();
		// Takes no parameters or body; this path is registered only for writable models in
		// getPathItems.
		opGet.addTagsItem(getTag().getName());
		opGet.setDescription("初期値を取得する: レスポンスには初期値のみセットされたエンティティが返る");
		opGet.setSecurity(prepareSecurityRequirements());
		opGet.setResponses(ApiResponseFactory.createStandard_200_400_401_500("成功", "application/json", Toolbox.createRef(modelId_)));
		final PathItem pathItem = new PathItem();
		pathItem.setGet(opGet);
		return pathItem;
	}

}

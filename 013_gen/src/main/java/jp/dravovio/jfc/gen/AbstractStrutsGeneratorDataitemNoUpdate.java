package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

/**
 * <b>抽象クラス</b>
 * 項目単位の基本的な処理を実装(更新無し)<br>
 * Strutsアプリケーション向け<br>
 */
public abstract class AbstractStrutsGeneratorDataitemNoUpdate implements StrutsGeneratorDataitem, ISourceVariable {
	/** リソースマネージャー */
	protected ResourceManager rman = ResourceManagerFactory
			.getInstance("jp.dravovio.jfc.gen.appschema");
	/** プロジェクト */
	protected Project project;

	/**
	 * コンストラクタ
	 * @param project プロジェクト
	 */
	public AbstractStrutsGeneratorDataitemNoUpdate(Project project) {
		// Stored as given with no null check; subclasses reach the project through this field.
		this.project = project;
	}

	/**
	 * execute メソッドを出力する
	 * @param model モデル
	 * @param rmodel 関連モデル
	 * @param dataitem データ項目
	 * @param datalist データリスト項目
	 * @param cnt データリスト項目以外の扱われ方の場合行数。
	 * @param tab タブ
	 * @return 出力文字列
	 */
	public String gOutputDataExecute(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab) {
		// An empty string adds nothing to the generated execute method; a subclass overrides this
		// hook when the item needs code there.
		return "";
	}

	/**
	 * 取消ボタンの場合の出力
	 * @param model モデル
	 * @param rmodel 関連モデル
	 * @param dataitem データ項目
	 * @param datalist データリスト項目
	 * @param cnt データリスト項目以外の扱われ方の場合行数。
	 * @param tab タブ
	 * @return 出力文字列
	 */
	public String gOutputDataCancel(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab) {
		// The cancel hook emits nothing unless a subclass overrides it.
		return "";
	}

	/**
	 * 入力チェック済みの場合の出力
	 * @param model モデル
	 * @param rmodel 関連モデル
	 * @param dataitem データ項目
	 * @param datalist データリスト項目
	 * @param cnt データリスト項目以外の扱われ方の場合行数。
	 * @param tab タブ
	 * @return 出力文字列
	 */
	public String gOutputDataContinue(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt,String tab) {
		return "";
	}

	/**
	 * トランザクション処理の前に行う処理
	 * @param model モデル
	 * @param rmodel 関連モデル
	 * @param dataitem データ項目
	 * @param datalist データリスト項目
	 * @param cnt データリスト項目以外の扱われ方の場合行数。
	 * @param tab タブ
	 * @return 出力文字列
	 */
	public String gOutputDataBeforeUpdateTransaction(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab) {
		// By default no code is emitted before the update transaction for this item.
		return "";
	}

	/**
	 * 入力チェック済み判断
	 * @param model モデル
	 * @param rmodel 関連モデル
	 * @param dataitem データ項目
	 * @param datalist データリスト項目
	 * @param cnt データリスト項目以外の扱われ方の場合行数。
	 * @param tab タブ
	 * @return 出力文字列
	 */
	public String gOutputDataContinueInputCheck(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab) {
		// Returning empty means no input-check test is generated for this item.
		return "";
	}

	/**
	 * ユーザ定義の処理
	 * @param model モデル
	 * @param rmodel 関連モデル
	 * @param dataitem データ項目
	 * @param datalist データリスト項目
	 * @param cnt データリスト項目以外の扱われ方の場合行数。
	 * @param tab タブ
	 * @return 出力文字列
	 */
	public String gOutputDataUserDefined(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab) {
		return "";
	}

	/**
	 * 更新成功時の印刷処理
	 * @param model モデル
	 * @param rmodel 関連モデル
	 * @param dataitem データ項目
	 * @param datalist データリスト項目
	 * @param cnt データリスト項目以外の扱われ方の場合行数。
	 * @param tab タブ
	 * @return 出力文字列
	 */
	public String gOutputDataUpdatePrint(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab) {
		// Print output reuses the continue output, so a subclass that overrides
		// gOutputDataContinue also changes what this method returns unless it overrides this
		// method too.
		return this.gOutputDataContinue(model, rmodel, dataitem, datalist, cnt, tab);
	}

	/**
	 * 成功遷移先設定前処理
	 * @param model モデル
	 * @param rmodel 関連モデル
	 * @param dataitem データ項目
	 * @param datalist データリスト項目
	 * @param cnt データリスト項目以外の扱われ方の場合行数。
	 * @param tab タブ
	 * @return 出力文字列
	 */
	public String gOutputDataSuccessTransaction(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab) {
		return "";
	}

	/**
	 * 成功遷移追加ファイル名リスト設定
	 * @param model モデル
	 * @param rmodel 関連モデル
	 * @param dataitem データ項目
	 * @param datalist データリスト項目
	 * @param cnt データリスト項目以外の扱われ方の場合行数。
	 * @param tab タブ
	 * @return 出力文字列
	 */
	public String gOutputDataSuccessAddFilelist(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab) {
		// No extra file names are added to the success transition list by default.
		return "";
	}

	/**
	 * 更新時リストのリストア処理
	 * @param model モデル
	 * @param rmodel 関連モデル
	 * @param dataitem データ項目
	 * @param datalist データリスト項目
	 * @param cnt データリスト項目以外の扱われ方の場合行数。
	 * @param tab タブ
	 * @return 出力文字列
	 */
	public String gOutputDataRestoreUpdateListMap(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab) {
		// No list restore code is generated unless a subclass supplies it.
		return "";
	}

}

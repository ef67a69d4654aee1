/*
 * Derives a design-report summary and an owner for one Java source file from its path. The path is
 * split into a model id (the next-to-last dotted segment) and a class name. Ordered prefix and
 * suffix rules then pick a fixed Japanese phrase and one of four fixed owner names. These rules
 * look at the class name, the model id and whether the path contains an app or controller package.
 * Each phrase except the constants one is prefixed with the model's description, looked up in the
 * project schema.
 */
package jp.dravovio.designreport;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class CustomizeJavaSource extends CustomizeSource {
	
	private Project project;
	/**
	 * Model id taken from the dotted path segment just before the class name; init fills it in.
	 */
	private String mid;
	private String classname;
	
	/**
	 * The project stays null and neither the owner nor the summary is derived here.
	 */
	public CustomizeJavaSource(String fullfilename, String filename){
		super(fullfilename, filename);
	}
	
	public CustomizeJavaSource(Project project, String fullfilename, String filename){
		super(fullfilename, filename);
		this.project = project;
		// The owner is derived before the summary, and both depend on mid and classname already
		// being set by init.
		this.forceSetOwner();
		// An existing summary is kept unless it is empty, begins with one of two fixed prefixes,
		// or passes StringUtil.isAsciiCharString.
		if(StringUtils.isEmpty(this.abst)
				|| this.abst.startsWith("新・販売管理クラウド")
				|| this.abst.startsWith("かんたんクラウド販売")
				|| StringUtil.isAsciiCharString(this.abst)){
			forceSetAbst();
		}
	}
	
	@Override
	protected void init(){
		// Example: "jp/x/controller/tbl_juchu/MyInsertController.java" becomes
		// "jp.x.controller.tbl_juchu.MyInsertController", giving mid "tbl_juchu" and classname
		// "MyInsertController".
		this.filename = this.filename.replace(".java", "");
		this.filename = this.filename.replace("/", ".");
		
		int lastptr = this.filename.lastIndexOf(".");
		// Requires at least one separator; with no dot, lastptr is -1 and substring throws
		// StringIndexOutOfBoundsException.
		int lastptr2 = this.filename.substring(0, lastptr).lastIndexOf(".");
		this.mid = this.filename.substring(lastptr2 + 1, lastptr);
		this.classname = this.filename.substring(lastptr + 1);
	}
	
	public String getMid() {
		return mid;
	}

	public String getClassname() {
		return classname;
	}

	/**
	 * Returns "" for a blank mid or an unknown model, otherwise the description plus a space, so
	 * "受注" yields "受注 登録画面の制御".
	 */
	protected String getModelDescription(){
		String ret= "";
		if(StringUtils.isBlank(this.mid)){
			return ret;
		}
		Model model = AppSchemaUtil.getModel(this.project, this.mid);
		if(model != null){
			ret = model.getDescription() + " ";
		}
		return ret;
	}
	
	protected void forceSetAbst(){
		// ".app" is tested first, so a path with both markers counts as app; "> 0" ignores a match
		// at index 0.
		if(this.filename.indexOf(".app") > 0){
			forceSetAbstAsApp();
		}else if(this.filename.indexOf(".controller") > 0){
			forceSetAbstAsController();
		}
	}
	
	protected void forceSetAbstAsController(){
		String mdesc = getModelDescription();
		System.out.println("controller:mid=" + this.mid + ",mdesc=" + mdesc);
		// The first matching prefix wins, so MyUpdateList must precede MyUpdate; with no match the
		// summary is left as it was.
		if(this.classname.startsWith("MyShowList")){
			if(this.mid.startsWith("tbl_seikyu") || this.mid.startsWith("tbl_shiharai") || this.mid.startsWith("tbl_seisan")){
				abst = mdesc + "締め処理 検索条件取得と締め処理の呼び出し";
			}else{
				abst = mdesc + "一覧表示画面の制御";
			}
		}else if(this.classname.startsWith("MySearchList")){
			abst = mdesc + "サブウィンドウ検索画面の制御";
		}else if(this.classname.startsWith("MyDownload")){
			abst = mdesc + "CSVダウンロード検索条件取得とダウンロード処理の呼び出し";
		}else if(this.classname.startsWith("MyUpload")){
			abst = mdesc + "CSVアップロード検索条件取得とアップロード処理の呼び出し";
		}else if(this.classname.startsWith("MyUpdateList")){
			abst = mdesc + "一覧更新画面の制御";
		}else if(this.classname.startsWith("MyUpdate")){
			abst = mdesc + "更新画面の制御";
		}else if(this.classname.startsWith("MyInsert")){
			abst = mdesc + "登録画面の制御";
		}else if(this.classname.startsWith("MyCopy")){
			abst = mdesc + "コピー登録画面の制御";
		}else if(this.classname.startsWith("MyDelete")){
			abst = mdesc + "削除処理の制御";
		}
	}
	
	protected void forceSetAbstAsApp(){
		String mdesc = getModelDescription();
		System.out.println("app:mid=" + this.mid + ",mdesc=" + mdesc);
		// Order matters: ReportCHelper and InputCheckHelper precede CHelper, which precedes
		// Helper, and Wk…Service and EntityService precede plain Service.
		if(this.filename.indexOf("ReportList") > 0){
			abst = mdesc + "帳票エンジンの呼び出し";
		}else if(this.classname.startsWith("Wk") && this.classname.endsWith("Service")){
			abst = mdesc + "帳票データの作成";
		}else if(this.classname.endsWith("ReportCHelper")){
			abst = mdesc + "帳票出力時の検索条件の設定";
		}else if(this.classname.endsWith("ReportUtils")){
			abst = mdesc + "帳票出力に関する付随処理";
		}else if(this.classname.indexOf("UploadUpdate") > 0){
			abst = mdesc + "CSVアップロード";
		}else if(this.classname.indexOf("Download") > 0){
			abst = mdesc + "CSVダウンロード";
		}else if(this.classname.endsWith("InputCheckHelper")){
			abst = mdesc + "入力チェック";
		}else if(this.classname.endsWith("CHelper")){
			abst = mdesc + "検索条件の加工";
		}else if(this.classname.endsWith("Helper")){
			abst = mdesc + "計算と他テーブル関連処理";
		}else if(this.classname.endsWith("Dao") || this.classname.endsWith("EntityService")){
			abst = mdesc + "データベース操作";
		}else if(this.classname.endsWith("CriteriaConverter")){
			abst = mdesc + "検索条件の補完";
		}else if(this.classname.endsWith("Util") || this.classname.endsWith("Utils")){
			abst = mdesc + "共通処理";
		}else if(this.classname.endsWith("Function")){
			abst = mdesc + "共通関数";
		}else if(this.classname.endsWith("Service")){
			abst = mdesc + "業務処理";
		}else if(this.classname.endsWith("Constants")){
			// The only phrase without the model description.
			abst = "定数定義";
		}
	}
	
	protected void forceSetOwner(){
		// Model-id rules run first and the path-kind rules below may override them.
		if(this.mid != null){
			if(this.mid.startsWith("tbl_mitsumori")
					|| this.mid.startsWith("tbl_juchu")
					|| this.mid.startsWith("tbl_uriage")){
				this.owner = "山本";
			}else if(this.mid.startsWith("tbl_hatchu") || this.mid.startsWith("tbl_shiire")){
				this.owner = "高橋";
			}else if(this.mid.startsWith("tbl_seikyu")
					|| this.mid.startsWith("tbl_shiharai")
					|| this.mid.startsWith("tbl_seisan")){
				this.owner = "鈴木";
			}
		}
		if(this.filename.indexOf(".app") > 0){
			if(this.filename.indexOf("ReportList") > 0){
				owner = "鈴木";
			}else if(this.classname.startsWith("Wk") && this.classname.endsWith("Service")){
				owner = "鈴木";
			}else if(this.classname.endsWith("ReportCHelper")){
				owner = "鈴木";
			}else if(this.classname.endsWith("ReportUtils")){
				owner = "鈴木";
			}else if(this.classname.indexOf("UploadUpdate") > 0){
				owner = "佐藤";
			}else if(this.classname.indexOf("Download") > 0){
				owner = "佐藤";
			}else if(this.classname.endsWith("InputCheckHelper")){
				// Only "mst_" models are reassigned; other input-check helpers keep the model-id
				// owner.
				if(this.mid.startsWith("mst_")){
					owner = "佐藤";
				}
			}
		}else if(this.filename.indexOf(".controller") > 0){
			// Tested before MyShowList, so "MyShowListReportController" takes this branch.
			if(this.classname.indexOf("Report") > 0){
				if(mid.startsWith("tbl_seikyu") || this.mid.startsWith("tbl_shiharai") || this.mid.startsWith("tbl_seisan")){
					owner = "鈴木";
				}else{
					owner = "佐藤";
				}
			}else if(this.classname.startsWith("MyShowList")){
				if(this.mid.startsWith("tbl_seikyu") || this.mid.startsWith("tbl_shiharai") || this.mid.startsWith("tbl_seisan")){
					owner = "鈴木";
				}else{
					owner = "佐藤";
				}
			}else if(this.classname.startsWith("MySearchList")){
				owner = "佐藤";
			}else if(this.classname.startsWith("MyDownload")){
				if(this.mid.startsWith("mst_")){
					owner = "佐藤";
				}
			}else if(this.classname.startsWith("MyUpload")){
				if(this.mid.startsWith("mst_")){
					owner = "佐藤";
				}
			}else if(this.classname.startsWith("MyUpdateList")){
				owner = "佐藤";
			}else if(this.classname.startsWith("MyUpdate")){
				owner = "佐藤";
			}else if(this.classname.startsWith("MyInsert")){
				owner = "佐藤";
			}else if(this.classname.startsWith("MyCopy")){
				owner = "佐藤";
			}else if(this.classname.startsWith("MyDelete")){
				owner = "佐藤";
			}
		}
		// Any value other than the four names assigned above becomes "", so owner is never null
		// afterwards.
		if(this.owner == null
				|| (!this.owner.equals("山本")
						&& !this.owner.equals("佐藤")
						&& !this.owner.equals("高橋")
						&& !this.owner.equals("鈴木")	)){
			this.owner = "";
		}
	}

}

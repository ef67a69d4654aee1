/*
 * Derives a model ID from a path, either from the part between "/init/" and the last slash or from
 * the last path segment. A few fixed IDs are then mapped to replacements.
 */
package jp.dravovio.jfc.initdb;

/**
 * パスからモデルIDを取得するユーティリティです。
 */
public class PathUtil {

	/**
	 * モデルIDを取得したいパスを通知することでモデルIDを返します。
	 * @param zipEntryPath モデルIDを取得したいパス
	 * @return モデルIDを返します。もしモデルIDが取得できない場合にはそのまま返します。
	 */
	public static String getModelIdFromPath(String zipEntryPath) {
		int ptr = zipEntryPath.indexOf("/init/");
		if (ptr < 0) {
			return zipEntryPath;
		}
		// Example: "a/init/hour_m/x.xml" gives "hour_m/x.xml", the part before its last slash is
		// "hour_m", and the table turns that into "hourM". A path with no "/init/", or with no
		// slash after it, is returned unchanged.
		String postpart = zipEntryPath.substring(ptr + "/init/".length());
		ptr = postpart.lastIndexOf("/");
		if (ptr < 0) {
			return zipEntryPath;
		}
		return replaceSpecialModelId(postpart.substring(0, ptr));
	}

	/**
	 * モデルIDを取得する場合に、特別に扱うモデルIDと、その置き換え先のモデルIDの組です。
	 */
	private static String[][] replaceSpecialModelId = new String[][]{
		new String[]{"jpermission_m","jpermissionm"},
		new String[]{"movestep_m","movestepM"},
		new String[]{"hour_m","hourM"},
		new String[]{"minute_m","minuteM"}
	};

	/**
	 * モデルIDを取得する場合に、特別に扱うモデルIDを、モデルIDに置き換えます。
	 */
	private static String replaceSpecialModelId(String id){
		// The first column must match exactly, including case; an ID that is not listed is
		// returned as is.
		for(int i=0;i<replaceSpecialModelId.length;i++){
			String s = replaceSpecialModelId[i][0];
			if(s.equals(id)) return replaceSpecialModelId[i][1];
		}
		return id;
	}

	/**
	 * ディレクトリ構造の指定から、モデルIDを取得します。
	 * 例えば、"/init/HOGE/FOO"はFOO、"/BAR/BAAR"はBAARというモデルIDが返ってきます。
	 */
	public final static String getModelIdFromDirectoryContent(String content){
		int ptr = content.lastIndexOf("/");
		if(ptr>0){
			String s = content.substring(ptr + 1);
			return replaceSpecialModelId(s);
		}else{
			return replaceSpecialModelId(content);
		}
	}
}

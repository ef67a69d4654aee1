/*
 * Source for a JS file that keeps a mid value taken from the directory part of its relative
 * filename.
 */
package jp.dravovio.designreport;

public class CustomizeJSSource extends CustomizeSource {
	private String mid;

	public CustomizeJSSource(String fullfilename, String filename) {
		super(fullfilename, filename);
	}

	// ファイル名のディレクトリ部分を mid とする（"/" が無ければファイル名そのもの）
	@Override
	protected void init() {
		int lastptr = filename.lastIndexOf("/");
		if (lastptr < 0) {
			this.mid = filename;
		} else {
            // For example, "action/backdoor/x.js" gives mid "action/backdoor".
            this.mid = filename.substring(0, lastptr);
        }
	}

	public String getMid() {
		return mid;
	}
}

/*
 * Builds Javadoc blocks as strings for generated source, each line prefixed with basetab and ended
 * with CR. The shorter gComment overloads pass null for missing sections and a four-space indent
 * to the five-argument version. The summary, each parameter, the return text and each exception
 * are wrapped by StringUtil.separateLine at MAX_STATEMENT_LENGTH. Continuation lines of a tag
 * start with " * " and repeat no tag.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.util.StringUtil;

/**
 * JavaDocコメントを作成するためのコマンド集です。<br>
 * JavaDocのコメントのステートメントを生成します。
 */

public class CommentGenerator implements ISourceVariable {

	/**
	 * Width passed to StringUtil.separateLine for every wrapped section.
	 */
	public static final int MAX_STATEMENT_LENGTH = 20;

	public static String gComment(String comment) {

		return gComment(comment, null, null, null, "    ");
	}

	public static String gComment(String comment, String[] msg_param, String msg_return) {

		return gComment(comment, msg_param, msg_return, null, "    ");
	}

	public static String gComment(String comment, String[] msg_param,
			String msg_return, String[] msg_exception) {

		return gComment(comment, msg_param, msg_return, msg_exception,
				"    ");
	}

	/**
	 * 
	 * @param comment
	 *            目的：コメントを記す
	 * @param msg_param
	 *            引数目的：引数を定義し、その目的を書く
	 * @param msg_return
	 *            戻り値目的：戻り値の使用目的を書く
	 * @param msg_exception
	 *            例外目的：例外のスローされる条件を書く
	 * @param basetab
	 *            タブ文字を指定する
	 * @return javadocコメントのステートメント
	 */

	public static String gComment(String comment, String[] msg_param,
			String msg_return, String[] msg_exception, String basetab) {

		StringBuilder sb = new StringBuilder();

		int max_length = MAX_STATEMENT_LENGTH;

		// A null comment yields an empty string even when tags are supplied, so no block is
		// produced.
		if (comment == null) {
			return sb.toString();
		}

		sb.append(basetab);
		sb.append("/**");
		sb.append(CR);
		String[] comment_str = StringUtil.separateLine(comment, max_length);
		if (comment_str != null) {
			for (int i = 0; i < comment_str.length; i++) {
				sb.append(basetab);
				sb.append(" * ");
				sb.append(comment_str[i]);
				sb.append(CR);
			}
		}
		sb.append(basetab);
		sb.append(" *");
		sb.append(CR);

		if (msg_param != null) {
			for (int i = 0; i < msg_param.length; i++) {
				sb.append(basetab);
				sb.append(" * @param ");
				String[] ss = StringUtil.separateLine(msg_param[i], max_length);
				if (ss != null) {
					for (int j = 0; j < ss.length; j++) {
						sb.append(ss[j]);
						if (j < ss.length - 1) {
							// 改行して次の行の先頭を出力
							sb.append(CR);
							sb.append(basetab);
							sb.append(" * ");
						}
					}
					sb.append(CR);
				}
			}
		}

		// The return section is written only when msg_return is non-null.
		if (msg_return != null) {
			sb.append(basetab);
			sb.append(" * @return ");
			String[] ss = StringUtil.separateLine(msg_return, max_length);
			if (ss != null) {
				for (int j = 0; j < ss.length; j++) {
					sb.append(ss[j]);
					if (j < ss.length - 1) {
						// 改行して次の行の先頭を出力
						sb.append(CR);
						sb.append(basetab);
						sb.append(" * ");
					}
				}
				sb.append(CR);
			}
		}

		// Exception conditions are tagged "@exception", each on its own wrapped entry.
		if (msg_exception != null) {
			for (int i = 0; i < msg_exception.length; i++) {
				sb.append(basetab);
				sb.append(" * @exception ");
				String[] ss = StringUtil.separateLine(msg_exception[i], max_length);
				if (ss != null) {
					for (int j = 0; j < ss.length; j++) {
						sb.append(ss[j]);
						if (j < ss.length - 1) {
							// 改行して次の行の先頭を出力
							sb.append(CR);
							sb.append(basetab);
							sb.append(" * ");
						}
					}
					sb.append(CR);
				}
			}
		}

		sb.append(basetab);
		sb.append(" */");
		sb.append(CR);

		return sb.toString();
	}

}

/*
 * Builds the HTML fragment for one page of full-text search results from a result array carried on
 * the request: status line, prev/next forms, numbered page links above and below, and one table
 * row per hit. The public static entry makes a new instance and delegates to the private builder.
 * The builder reads paging sizes from the session, clamps the current offset and aligns it to a
 * page start, then appends the markup in a fixed order. It stores SID and PID on the request
 * before creating TextsearchPageUtil, which turns each result map into a title, digest, file links
 * and detail rows.
 */
package jp.dravovio.jfc.textsearch.servlet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.textsearch.TextsearchPageUtil;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds no instance fields; all working state lives in locals of the builder, so each call starts
 * fresh.
 */
public class TextsearchUI {
	private final static Logger logger = LogManager.getLogger(TextsearchUI.class.getName());

	/**
	 * Every line break in the emitted HTML uses the platform separator.
	 */
	private final static String CR = System.getProperty("line.separator");

	/**
	 * A null sid falls back to the request's model id, and a null pid becomes sid plus "_lp"; an
	 * empty string comes back when there is nothing to show.
	 */
	public final static String getHTMLContent(HttpServletRequest request, String sid, String pid, String form,
			String showUrl, String showListUrl, String showListFormname) {
		return new TextsearchUI().getHTMLContent0(request, sid, pid, form, showUrl,
				showListUrl, showListFormname);
	}

	@SuppressWarnings("unchecked")
	private final String getHTMLContent0(HttpServletRequest request, String sid, String pid, String form,
			String showUrl, String SHOWLISTURL, String showListFormname) {

		// 条件に対するトップページ（検索一覧ページ）のHTMLコードを生成して返す
		StringBuilder sb = new StringBuilder();

		HttpSession session = request.getSession();
		// The unchecked cast expects an array of string maps; an attribute of any other type fails
		// with ClassCastException, while a null or empty array yields an empty string.
		Map<String, String>[] TEXTSEARCH_RESULT = (Map<String, String>[]) request.getAttribute("TEXTSEARCH_RESULT");
		if ((TEXTSEARCH_RESULT == null) || (TEXTSEARCH_RESULT.length == 0)) {
			return "";
		}

		// NumberUtils.toLong gives 0 for a missing or unparsable value, so absent, zero or
		// negative settings all fall back to 20.
		long PAGE_SIZE = NumberUtils.toLong((String) session.getAttribute("PAGE_SIZE"));
		if (PAGE_SIZE <= 0) {
			PAGE_SIZE = 20;
		}
		long PAGE_INDEX_SIZE = NumberUtils.toLong((String) session.getAttribute("PAGE_INDEX_SIZE"));
		if (PAGE_INDEX_SIZE <= 0) {
			PAGE_INDEX_SIZE = 20;
		}
		long TEXTSEARCH_CURRENT = 0;
		// A zero-based result offset; a blank or missing value leaves it at 0.
		String TEXTSEARCH_CURRENT_STR = (String) request.getAttribute("TEXTSEARCH_CURRENT");
		if (StringUtils.isNotBlank(TEXTSEARCH_CURRENT_STR)) {
			TEXTSEARCH_CURRENT = NumberUtils.toLong(TEXTSEARCH_CURRENT_STR);
		}
		// Clamps the offset into 0 to length-1; length is at least 1 here because of the early
		// return.
		if (TEXTSEARCH_CURRENT >= TEXTSEARCH_RESULT.length) {
			TEXTSEARCH_CURRENT = TEXTSEARCH_RESULT.length - 1;
		} else if (TEXTSEARCH_CURRENT < 0) {
			TEXTSEARCH_CURRENT = 0;
		}
		// Rounds down to the first result of its page, e.g. offset 47 with page size 20 becomes
		// 40.
		TEXTSEARCH_CURRENT = TEXTSEARCH_CURRENT - (TEXTSEARCH_CURRENT % PAGE_SIZE);

		long TO_INDEX = 0;
		// Last index on the page, capped at the last result: with 95 results, start 40 gives 59
		// and start 80 gives 94.
		if ((TEXTSEARCH_CURRENT + PAGE_SIZE - 1) < (TEXTSEARCH_RESULT.length - 1)) {
			TO_INDEX = TEXTSEARCH_CURRENT + PAGE_SIZE - 1;
		} else {
			TO_INDEX = TEXTSEARCH_RESULT.length - 1;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("** PAGE_SIZE=" + PAGE_SIZE);
			logger.debug("** PAGE_INDEX_SIZE=" + PAGE_INDEX_SIZE);
			logger.debug("** TEXTSEARCH_CURRENT=" + TEXTSEARCH_CURRENT);
			logger.debug("** TO_INDEX=" + TO_INDEX);
		}

		String FORM_PREV = form + "Prev";
		String FORM_NEXT = form + "Next";
		if (sid == null) {
			sid = (String) request.getAttribute("__jfc_modelId");
			if (sid == null) {
				return "";
			}
		}
		if (pid == null) {
			pid = sid + "_lp";
		}
		String locale = (String) session.getAttribute("__jfc_locale");
		// The message arguments are the total count and the one-based first and last positions
		// shown, e.g. 95, 41 and 60.
		String msg = JFCUtils.getRValue("__jfc_common.search.status", String.valueOf(TEXTSEARCH_RESULT.length),
				String.valueOf(TEXTSEARCH_CURRENT + 1), String.valueOf(TO_INDEX + 1), locale);
		if (logger.isDebugEnabled()) {
			logger.debug("** FORM_PREV=" + FORM_PREV);
			logger.debug("** FORM_NEXT=" + FORM_NEXT);
			logger.debug("** SHOWLISTURL=" + SHOWLISTURL);
			logger.debug("** sid=" + sid);
			logger.debug("** pid=" + pid);
			logger.debug("** msg=" + msg);
		}

		sb.append(msg).append(CR);
		sb.append("<table width=\"100%\">").append(CR);
		sb.append("<tr align=\"center\">").append(CR);
		sb.append("<td>").append(CR);
		// Prev is a working form only when a full page precedes this one; at start 0 the test 0-20
		// fails, and a disabled button keeps the cell layout.
		if ((TEXTSEARCH_CURRENT - PAGE_SIZE) >= 0) {
			sb.append("<form name=\"").append(StringEscapeUtils.escapeHtml4(FORM_PREV)).append("\" action=\"")
				.append(StringEscapeUtils.escapeHtml4(SHOWLISTURL))
				.append("\" method=\"post\" onSubmit=\"buttonOff(); return true;\" style=\"margin:0;padding:0\">")
				.append(CR);
			sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
			// The form posts an MD5 hash of the session id rather than the raw id.
			sb.append("<input type=\"hidden\" name=\"sessionId\" value=\"").append(StringUtil.getMD5Hash(session.getId())).append("\"/>")
				.append(CR);
			sb.append("<input type=\"hidden\" name=\"TEXTSEARCH_QMODE\" value=\"index\"/>").append(CR);
			sb.append("<input type=\"hidden\" name=\"TEXTSEARCH_CURRENT\" value=\"").append(TEXTSEARCH_CURRENT - PAGE_SIZE).append("\"/>")
				.append(CR);
			sb.append("<input type=\"hidden\" name=\"TO_INDEX\" value=\"").append(TO_INDEX).append("\"/>");
			// The click handler renames the hidden SENDACTION input to action_Prev, so the posted
			// field name tells the server which button was used.
			sb.append("<button type=\"submit\" name=\"btnPrev\" data-dojo-type=\"dijit/form/Button\" onClick=\"this.valueNode.form.SENDACTION.name='action_Prev'\">");
			sb.append(JFCUtils.getRValue("__jfc_common.textsearch.prev", locale));
			sb.append("</button>").append(CR);
			sb.append("</form>").append(CR);
		} else {
			sb.append("<button type=\"button\" name=\"btnPrev\" disabled=\"disabled\" data-dojo-type=\"dijit/form/Button\">");
			sb.append(JFCUtils.getRValue("__jfc_common.textsearch.prev", locale));
			sb.append("</button>").append(CR);
		}
		sb.append("</td>").append(CR);
		sb.append("<td>").append(CR);
		// Next is enabled only if a result lies past this page: with 95 results, start 80 gives
		// 100, which is not below 95, so it is disabled.
		if ((TEXTSEARCH_CURRENT + PAGE_SIZE) < TEXTSEARCH_RESULT.length) {
			sb.append("<form name=\"").append(StringEscapeUtils.escapeHtml4(FORM_NEXT)).append("\" action=\"").append(StringEscapeUtils.escapeHtml4(SHOWLISTURL)).append("\" method=\"post\" onSubmit=\"buttonOff(); return true;\" style=\"margin:0;padding:0\">").append(CR);
			sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
			sb.append("<input type=\"hidden\" name=\"sessionId\" value=\"").append(StringUtil.getMD5Hash(session.getId())).append("\"/>").append(CR);
			sb.append("<input type=\"hidden\" name=\"TEXTSEARCH_QMODE\" value=\"index\"/>").append(CR);
			sb.append("<input type=\"hidden\" name=\"TEXTSEARCH_CURRENT\" value=\"").append(TEXTSEARCH_CURRENT + PAGE_SIZE).append("\"/>").append(CR);
			sb.append("<button type=\"submit\" name=\"btnNext\" data-dojo-type=\"dijit/form/Button\" onClick=\"this.valueNode.form.SENDACTION.name='action_Next'\">");
			sb.append(JFCUtils.getRValue("__jfc_common.textsearch.next", locale));
			sb.append("</button>").append(CR);
			sb.append("</form>").append(CR);
		} else {
			sb.append("<button type=\"button\" name=\"btnNext\" disabled=\"disabled\" data-dojo-type=\"dijit/form/Button\">");
			sb.append(JFCUtils.getRValue("__jfc_common.textsearch.next", locale));
			sb.append("</button>").append(CR);
		}
		sb.append("</td>").append(CR);
		sb.append("</tr>").append(CR);
		sb.append("</table>").append(CR);

		// page number links around the current page
		long PAGE_SIZE_NONZ = PAGE_SIZE > 0 ? PAGE_SIZE : 1;
		long startVal;
		// startVal is the one-based first page link, set half of PAGE_INDEX_SIZE pages before the
		// current one. With 1000 results, size 10, index size 10 and offset 500, the page is 50
		// and startVal is 46.
		if (((TEXTSEARCH_CURRENT / PAGE_SIZE_NONZ) - (PAGE_INDEX_SIZE / 2)) <= 0) {
			startVal = 1;
		} else {
			startVal = (TEXTSEARCH_CURRENT / PAGE_SIZE_NONZ) - (PAGE_INDEX_SIZE / 2) + 1;
		}
		long endVal;
		// When the window would pass the last page, it ends at the last page and start moves back;
		// with 95 results and size 20 the pages run 1 to 5. Otherwise the 1000-result example ends
		// at 55.
		if (((startVal - 1) + PAGE_INDEX_SIZE) > ((TEXTSEARCH_RESULT.length - 1) / PAGE_SIZE_NONZ)) {
			endVal = ((TEXTSEARCH_RESULT.length - 1) / PAGE_SIZE_NONZ) + 1;
			if (((endVal - 1) - PAGE_INDEX_SIZE) <= 0) {
				startVal = 1;
			} else {
				startVal = endVal - PAGE_INDEX_SIZE;
			}
		} else {
			endVal = (startVal + PAGE_INDEX_SIZE) - 1;
		}
		// A single page of results produces no page links.
		if (endVal > 1) {
			for (long pageNum = startVal; pageNum <= endVal; pageNum++) {
				if (pageNum > startVal) {
					sb.append(" | ");
				}
				// The current page number is written as plain text instead of a link; in the
				// 1000-result example that is page 51, since (51-1)*10 equals 500.
				if (((pageNum - 1) * PAGE_SIZE) == TEXTSEARCH_CURRENT) {
					sb.append(pageNum);

				} else {
					// Each link carries its page's zero-based start offset, e.g. page 3 with size
					// 20 sends 40.
					sb.append("<a href=\"").append(StringEscapeUtils.escapeHtml4(SHOWLISTURL)).append("?TEXTSEARCH_QMODE=index&TEXTSEARCH_CURRENT=")
						.append((pageNum - 1) * PAGE_SIZE)
						.append("\">").append(pageNum)
						.append("</a>");
				}
			}
		}

		// Both values are stored on the request before the page helper is built from it.
		request.setAttribute("SID", sid);
		request.setAttribute("PID", pid);
		TextsearchPageUtil textsearchPageUtil = new TextsearchPageUtil(request, session);
		sb.append("<table width=\"95%\" cellspacing=\"1\">").append(CR);
		sb.append("<tr align=\"center\"><td>").append(CR);
		// This toggle's id and each row's toggle and detail div ids share the sid prefix; rows add
		// their one-based position.
		sb.append("<button id=\"").append(sid).append("_showDetail\" data-dojo-type=\"dijit/form/ToggleButton\" iconClass=\"plusIcon\">").append(CR);
		sb.append(JFCUtils.getRValue("__jfc_common.textsearch.show_detail", locale)).append(CR);
		sb.append("</button>").append(CR);
		sb.append("</td></tr>").append(CR);
		sb.append("</table>").append(CR);

		sb.append("<table width=\"95%\" cellspacing=\"1\">").append(CR);
		// Walks the page's inclusive slice; the int casts hold because every index is below the
		// array length.
		for (long i = TEXTSEARCH_CURRENT; i <= TO_INDEX; i++) {
			Map<String, String> result = TEXTSEARCH_RESULT[(int) i];
			if (logger.isDebugEnabled()) {
				logger.debug("RESULT[" + i + "]=" + result);
			}
			sb.append("<tr>").append(CR);
			sb.append(
					"<td style=\"padding:1em 0px 1em 0px;border-bottom:1px solid #CCCCCC;text-align:left;\">")
				.append(CR);
			long positionIndex = i;
			TextsearchPageUtil.TextsearchResult tResult = textsearchPageUtil
				.createTextsearchResult(result, (int) positionIndex);
			String title = tResult.getTitle();
			String digest = tResult.getDigest();

			// Each entry whose key begins with __jfc_urlencoded_ becomes a query parameter named
			// by the rest of the key, e.g. __jfc_urlencoded_id yields id=value.
			List<String> pkeylist = new ArrayList<>();
			for (String key : result.keySet()) {
				if (key.startsWith("__jfc_urlencoded_")) {
					pkeylist.add(key.substring("__jfc_urlencoded_".length()));
				}
			}
			sb.append(i + 1).append(".");
			// The link target is "show" plus sid passed through StringUtil.capFirst plus ".do",
			// carrying the zero-based position i.
			sb.append("<a href=\"").append("show").append(StringUtil.capFirst(sid))
					.append(".do?TEXTSEARCH_CURRENT=").append(i).append("&");
			for (String pkeyname : pkeylist) {
				sb.append(pkeyname).append("=")
						.append(ExcelFunction.SANITIZING(result.get("__jfc_urlencoded_" + pkeyname)))
						.append("&");
			}
			//trim the last &
			sb.delete(sb.length() - 1, sb.length());
			// Deleting the last character removes the trailing & after the final parameter, or
			// after TEXTSEARCH_CURRENT when the row has no such keys.
			sb.append("\">").append(ExcelFunction.SANITIZING(title)).append("</a>").append(CR);
			sb.append("<button id=\"").append(sid).append("_").append(i + 1)
					.append("_btn\" data-dojo-type=\"dijit/form/ToggleButton\" iconClass=\"plusIcon\" showLabel=\"false\"></button>")
					.append(CR);
			sb.append("<br/>").append(CR);
			sb.append(digest).append(CR);
			// File links appear only when the helper returned some; a break goes between entries
			// but not before the first.
			if (tResult.getFilecontent().size() > 0) {
				sb.append("<br/>").append(CR);
				sb.append("<span style=\"font-size:80%;\">").append(CR);
				boolean isfirst = true;
				for (TextsearchPageUtil.Iteminfo filecontent : tResult.getFilecontent()) {
					//if not first contains new line before
					if (isfirst) {
						isfirst = false;
					} else {
						sb.append("<br/>").append(CR);
					}
					// The escaped file name serves as both the icon's alt text and the link text.
					String filename = StringEscapeUtils.escapeHtml4(filecontent.getFilename());
					sb.append("<img style=\"width:16px;height:16px;\" src=\"img/" + filecontent.getFileIconPath()
							+ "\" alt=\"" + filename + "\"/>").append(CR);
					sb.append("<a href=\"" + filecontent.getFileUrl() + "\">" + filename + "</a>");
				}
				sb.append("</span>").append(CR);
			}
			// Detail rows sit in a div hidden with display:none whose id equals the row toggle's
			// id without the _btn suffix.
			if (tResult.getDetail().size() > 0) {
				//add new lines
				sb.append("<br/>").append(CR);
				sb.append("<div id=\"").append(sid).append("_").append(i + 1)
						.append("\" style=\"height:auto;display:none;\">").append(CR);
				sb.append("<table>").append(CR);
				for (TextsearchPageUtil.DetailItem detail : tResult.getDetail()) {
					sb.append("<tr>").append(CR);
					sb.append(
							"<th class=\"display_label\" align=\"left\" style=\"width:30%;font-size:80%;\">"
									+ StringEscapeUtils.escapeHtml4(detail.getLabel()) + "</th>")
							.append(CR);
					sb.append(
							"<td class=\"display_field_noalign\" style=\"font-size:80%;text-align:left;\">"
									+ detail.getContent() + "</td>")
							.append(CR);
					sb.append("</tr>").append(CR);
				}
				sb.append("</table>").append(CR);
				sb.append("</div>").append(CR);
			}
			sb.append("</td>").append(CR);
			sb.append("</tr>").append(CR);
		}
		sb.append("</table>").append(CR);

		// Recomputes the page window from the same values, so the links under the results match
		// those above.
		long PAGE_SIZE_NONZ1 = PAGE_SIZE > 0 ? PAGE_SIZE : 1;
		long startVal1;
		if (((TEXTSEARCH_CURRENT / PAGE_SIZE_NONZ1) - (PAGE_INDEX_SIZE / 2)) <= 0) {
			startVal1 = 1;
		} else {
			startVal1 = (TEXTSEARCH_CURRENT / PAGE_SIZE_NONZ1) - (PAGE_INDEX_SIZE / 2) + 1;
		}
		long endVal1;
		if (((startVal1 - 1) + PAGE_INDEX_SIZE) > ((TEXTSEARCH_RESULT.length - 1) / PAGE_SIZE_NONZ1)) {
			endVal1 = ((TEXTSEARCH_RESULT.length - 1) / PAGE_SIZE_NONZ1) + 1;
			if (((endVal1 - 1) - PAGE_INDEX_SIZE) <= 0) {
				startVal1 = 1;
			} else {
				startVal1 = endVal1 - PAGE_INDEX_SIZE;
			}
		} else {
			endVal1 = (startVal1 + PAGE_INDEX_SIZE) - 1;
		}
		if (endVal1 > 1) {
			for (long pageNum = startVal1; pageNum <= endVal1; pageNum++) {
				if (pageNum > startVal1) {
					sb.append(" | ");
				}
				if (((pageNum - 1) * PAGE_SIZE) == TEXTSEARCH_CURRENT) {
					sb.append(pageNum);
				} else {
					sb.append("<a href=\"").append(StringEscapeUtils.escapeHtml4(SHOWLISTURL))
						.append("?TEXTSEARCH_QMODE=index&TEXTSEARCH_CURRENT=")
						.append((pageNum - 1) * PAGE_SIZE)
						.append("\">").append(pageNum)
						.append("</a>");
				}
			}
		}

		// The fragment holds no enclosing page markup.
		return sb.toString();
	}
}

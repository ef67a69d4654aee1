/*
 * Builds the JSP fragment that shows a search result count for one panel item: a JSTL c:choose
 * wrapped in a table cell on desktop or a div on mobile. process picks one of three count emitters
 * from the configured result bean name, the item's textsearch flag and isTextSearch(), then, for
 * most beans, adds "no data" and "no action" branches to the same c:choose. Message text from the
 * Displaycount or its Resultcase entries is mapped to resource keys through
 * JFCAppResourceGenerator, registering new keys, and the JSP refers to them with fmt:message. Link
 * content of a Resultcase becomes a form button or an anchor placed after the message. Markup
 * accumulates in one StringBuilder handed down the calls, and instance state is just the
 * Displaycount and the flag given to the constructor.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Displaycount;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IResultcaseChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Resultcase;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspPanelContent_displaycount extends JspPanelContentBase
{
	protected Logger
		logger = LogManager.getLogger(JspPanelContent_displaycount.class.getName());

	private Displaycount
		displaycount;
	/**
	 * When false, generated button ids get a "BOTTOM" suffix, keeping them distinct from the ids
	 * of the block built with the flag set.
	 */
	private boolean
		firstDisplayCountFlag;


	public JspPanelContent_displaycount(IPanelChoice ipc, boolean firstDisplayCountFlag, JspGenerator jspgen)
	{
		super(jspgen);
		this.firstDisplayCountFlag = firstDisplayCountFlag;
		// The caller must pass a Displaycount here; any other IPanelChoice fails this cast with a
		// ClassCastException.
		displaycount = (Displaycount)ipc;
	}

	@Override
	public String process(String basetab)
	{
		StringBuilder
			sb;
		String
			rbeanName;
		boolean
			isOutputNormalResult,
			isOutputResultcase;

		sb = new StringBuilder();

		rbeanName = displaycount.getResultbeanname();
		// Without a configured bean name the JSP reads "jfc_result", and the choice below falls
		// through to the textsearch checks instead of going straight to the normal count.
		if (rbeanName == null)
		{
			rbeanName = "jfc_result";
			isOutputNormalResult = false;
		}
		else
		{
			isOutputNormalResult = true;
		}

		sb.append(jspgen.gComment("JspPanelContent_displaycount::process"));
		// The Velocity init template is prepended ahead of the wrapper markup, so it sits outside
		// the table or div.
		if(displaycount.getTextsearch()) {
			process_tsearch_init(sb);
		}
		sb.append(basetab);

        // The closing tags near the end of process must mirror this branch; both test isMobile()
        // the same way.
        if (!jspgen.isMobile()) {
            sb.append("<table width=\"100%\">").append(CR);
            sb.append(basetab).append("  ");
            sb.append("<tr align=\"center\">").append(CR);
            sb.append(basetab).append("    ");
            sb.append("<td class=\"display_resultcount\">").append(CR);
        } else {
            sb.append("<div class=\"display_resultcount\">").append(CR);
        }
		sb.append(basetab).append("      ");
		sb.append("<c:choose>");
		sb.append(CR);
		sb.append(basetab + "        ");

		// Branch order matters: an explicit bean name always gets the normal count; with no name,
		// the item's textsearch flag wins over isTextSearch(). The tab variant writes its own
		// c:otherwise, and a c:choose allows one otherwise after its whens, so isOutputResultcase
		// is false there to keep a second one from being written.
		if (isOutputNormalResult) {
			outputNormalResultCount(basetab,sb,rbeanName);
			isOutputResultcase = true;
		}else if(displaycount.getTextsearch()){
			outputTextsearchTabResultCount(basetab,sb,rbeanName);
			isOutputResultcase = false;
		}else{
			if(isTextSearch()){
				outputTextsearchResultCount(basetab,sb,rbeanName);
				isOutputResultcase = true;
			}else{
				outputNormalResultCount(basetab,sb,rbeanName);
				isOutputResultcase = true;
			}
		}


		// Foreign-key result beans get no "no data" / "no action" cases
		if (isOutputResultcase && !rbeanName.startsWith("jfc_result_fkey_")) {
			String
				msg,
				additional_msg,
				rkey;
			Resultcase
				rcases[],
				rcase;

			msg = additional_msg = rkey = null;
			// Resultcase entries override the plain nodata/noaction attributes; when the array
			// exists those attributes are ignored even if no entry matches.
			rcases = displaycount.getResultcase();

			// This when follows the size > 0 when from the count emitter, so together they cover a
			// non-empty and an empty list.
			sb.append(basetab + "        ");
			sb.append("<c:when test=\"${");
			sb.append(rbeanName);
			sb.append(".size == 0}\">");
			sb.append(CR);

			msg = additional_msg = rkey = null;
			if (rcases == null)
			{
				msg = displaycount.getNodata();
			}
			else
			{
				rcase = null;
				// The loop does not stop at a match, so with two "nodata" entries the last one
				// supplies both the message and the links.
				for (int i=0; i<rcases.length; i++)
				{
					rcase = rcases[i];
					if ("nodata".equals(rcase.getType()))
					{
						msg = rcase.getMsg();
						additional_msg = gResultcaseContent(rcase,basetab + "          ");
					}
				}
			}
			// An empty or missing message uses the shared notfound key. Otherwise an existing
			// common key is reused, and only when none exists is a new "search.notfound" key made
			// and its text registered with put.
			if (msg == null || msg.length() == 0) {
				rkey = "__jfc_common.search.notfound";
			} else {
				rkey = JFCAppResourceGenerator.getCommonKey(msg);
				if(rkey == null){
					rkey = JFCAppResourceGenerator.createMessageResourceKey("search.notfound", msg, jspgen);
					JFCAppResourceGenerator.put(rkey, msg);
				}
			}
			sb.append(basetab + "          ");
			sb.append("<fmt:message key=\"");
			sb.append(rkey);
			sb.append("\"/>");
			sb.append(CR);
			if (additional_msg != null) {
				sb.append(additional_msg);
			}
			// A line break is written even when there is no link content, so the closing tag
			// always starts on its own line.
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("</c:when>");
			sb.append(CR);
			// EL treats a null operand as neither > 0 nor == 0, so this branch is reached, for
			// instance, when the result bean is not in scope at all.
			sb.append(basetab + "        ");
			sb.append("<c:otherwise>");
			sb.append(CR);
			msg = additional_msg = rkey = null;
			// Same selection as the nodata case above, now for type "noaction" and the noaction
			// attribute, with the last matching entry winning.
			if (rcases == null)
			{
				msg = displaycount.getNoaction();
			}
			else
			{
				rcase = null;
				for (int i=0; i<rcases.length; i++)
				{
					rcase = rcases[i];
					if ("noaction".equals(rcase.getType()))
					{
						msg = rcase.getMsg();
						additional_msg = gResultcaseContent(rcase,basetab + "          ");
					}
				}
			}
			// Falls back to the shared action prompt key, or registers a new "search.action" key
			// for custom text.
			if (msg == null || msg.length() == 0) {
				rkey = "__jfc_common.search.action";
			} else {
				rkey = JFCAppResourceGenerator.getCommonKey(msg);
				if(rkey == null){
					rkey = JFCAppResourceGenerator.createMessageResourceKey("search.action", msg, jspgen);
					JFCAppResourceGenerator.put(rkey, msg);
				}
			}
			sb.append(basetab + "          ");
			sb.append("<fmt:message key=\"");
			sb.append(rkey);
			sb.append("\"/>");
			sb.append(CR);
			if (additional_msg != null) {
				sb.append(additional_msg);
			}
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("</c:otherwise>");
			sb.append(CR);
		}
		sb.append(basetab + "      ");
		sb.append("</c:choose>");
		sb.append(CR);
        sb.append(basetab + "    ");

        if (!jspgen.isMobile()) {
            sb.append("</td>").append(CR);
            sb.append(basetab).append("  ");
            sb.append("</tr>").append(CR);
            sb.append(basetab);
            sb.append("</table>").append(CR);
        } else {
            sb.append("</div>").append(CR);
        }			

		return sb.toString();
	}
	
	/**
	 * Emits a three-way choice on the request value TEXTSEARCH_RESULT: null gives the action
	 * prompt, a present TEXTSEARCH_RESULT_SIZE gives notfound for an empty result or the count
	 * message with that size, and anything else gives the action prompt again. All keys are fixed
	 * common keys and no Resultcase links are added. Indentation is hard-coded rather than built
	 * from basetab.
	 */
	protected void outputTextsearchTabResultCount(String basetab, StringBuilder sb, String rbeanName){
		sb.append("<c:when test=\"${TEXTSEARCH_RESULT == null}\">");
		sb.append(CR);
		sb.append("          ");
		sb.append("<fmt:message key=\"__jfc_common.search.action\"/>");
		sb.append(CR);
		sb.append("        ");
		sb.append("</c:when>");
		sb.append(CR);
		sb.append("        ");
		sb.append("<c:when test=\"${TEXTSEARCH_RESULT_SIZE != null}\">");
		sb.append(CR);
		sb.append("          ");
		sb.append("<c:if test=\"${fn:length(TEXTSEARCH_RESULT) == 0}\">");
		sb.append(CR);
		sb.append("          ");
		sb.append("<fmt:message key=\"__jfc_common.search.notfound\"/>");
		sb.append(CR);
		sb.append("          ");
		sb.append("</c:if>");
		sb.append(CR);
		sb.append("          ");
		sb.append("<c:if test=\"${fn:length(TEXTSEARCH_RESULT) > 0}\">");
		sb.append(CR);
		sb.append("          ");
		sb.append("<fmt:message key=\"__jfc_common.search.count\">");
		sb.append(CR);
		sb.append("            ");
		sb.append("<fmt:param value=\"${TEXTSEARCH_RESULT_SIZE}\"/>");
		sb.append(CR);
		sb.append("          ");
		sb.append("</fmt:message>");
		sb.append(CR);
		sb.append("          ");
		sb.append("</c:if>");
		sb.append(CR);
		sb.append("        ");
		sb.append("</c:when>");
		sb.append(CR);
		sb.append("        ");
		sb.append("<c:otherwise>");
		sb.append(CR);
		sb.append("          ");
		sb.append("<fmt:message key=\"__jfc_common.search.action\"/>");
		sb.append(CR);
		sb.append("        ");
		sb.append("</c:otherwise>");
		sb.append(CR);

	}
	
	protected void process_tsearch_init(StringBuilder sb){
		// The template is merged with a null context, so it cannot depend on values from this
		// panel item.
		sb.append(VelocityUtils.mergeContent("template/javasrc/textsearch/showlistjsp_init.vm",null));
	}
	
	/**
	 * Writes the size > 0 branch for a text search page, nested in a second c:choose: a positive
	 * session match size selects the index-mode wording with that size as the first parameter,
	 * otherwise the bean's own size is used with the no-index-mode wording. Both branches reuse
	 * the one status key computed here.
	 */
	protected void outputTextsearchResultCount(String basetab, StringBuilder sb, String rbeanName){
		sb.append("<c:when test=\"${");
		sb.append(rbeanName);
		sb.append(".size > 0}\">");
		sb.append(CR);
		sb.append(basetab + "          ");
		sb.append("<c:choose>");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("<c:when test=\"${sessionScope.SESSION_PARAM_MATCH_SIZE > 0}\">");
		sb.append(CR);
		String
			msg,
			additional_msg,
			rkey;
		Resultcase
			rcases[],
			rcase;

		msg = additional_msg = null;
		rcases = displaycount.getResultcase();
		if (rcases == null) {
			msg = displaycount.getMsg();
		} else {
			rcase = null;
			for (int i=0; i<rcases.length; i++) {
				rcase = rcases[i];
				if ("found".equals(rcase.getType())) {
					msg = rcase.getMsg();
					additional_msg = gResultcaseContent(rcase,basetab + "          ");
				}
			}
		}
		rkey = null;
		if (msg == null || msg.length() == 0) {
			rkey = "__jfc_common.search.status";
		} else {
			// The placeholders become MessageFormat indexes matching the param order below.
			// Example: "$all hits ($start-$end)" becomes "{0} hits ({1}-{2})"; with params 120, 1
			// and 20 it renders as "120 hits (1-20)".
			msg = StringUtil.replace(msg, "$all", "{0}");
			msg = StringUtil.replace(msg, "$start", "{1}");
			msg = StringUtil.replace(msg, "$end", "{2}");
			rkey = JFCAppResourceGenerator.getCommonKey(msg);
			if(rkey == null){
				rkey = JFCAppResourceGenerator.createMessageResourceKey("search.status", msg, jspgen);
				JFCAppResourceGenerator.put(rkey, msg);
			}
		}
		sb.append(basetab + "              ");
		sb.append("<fmt:message key=\"");
		sb.append(rkey);
		sb.append("\">");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("<fmt:param value=\"${sessionScope.SESSION_PARAM_MATCH_SIZE}\"/>");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("<fmt:param value=\"${"+rbeanName+".current}\"/>");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("<fmt:param value=\"${"+rbeanName+".next}\"/>");
		sb.append(CR);
		sb.append(basetab + "              ");
		sb.append("</fmt:message>");
		sb.append(CR);
		sb.append(basetab + "              ");
		sb.append("<fmt:message key=\"__jfc_common.textsearch.indexmode\"/>");
		sb.append(CR);
		// The link content is appended in both inner branches, so the same buttons or anchors
		// appear whichever count is shown.
		if (additional_msg != null) {
			sb.append(additional_msg);
			sb.append(CR);
		}
		sb.append(basetab + "            ");
		sb.append("</c:when>");
		sb.append(CR);
		
		sb.append(basetab + "            ");
		sb.append("<c:otherwise>");
		sb.append(CR);
		sb.append(basetab + "              ");
		sb.append("<fmt:message key=\"");
		sb.append(rkey);
		sb.append("\">");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("<fmt:param value=\"${"+rbeanName+".size}\"/>");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("<fmt:param value=\"${"+rbeanName+".current}\"/>");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("<fmt:param value=\"${"+rbeanName+".next}\"/>");
		sb.append(CR);
		sb.append(basetab + "              ");
		sb.append("</fmt:message>");
		sb.append(CR);
		sb.append(basetab + "              ");
		sb.append("<fmt:message key=\"__jfc_common.textsearch.noindexmode\"/>");
		sb.append(CR);
		if (additional_msg != null) {
			sb.append(additional_msg);
			sb.append(CR);
		}
		sb.append(basetab + "            ");
		sb.append("</c:otherwise>");
		sb.append(CR);
		sb.append(basetab + "          ");
		sb.append("</c:choose>");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("</c:when>");
		sb.append(CR);

	}

	/**
	 * Writes the size > 0 branch for an ordinary result bean: a status message fed with the bean's
	 * size, current and next values, followed by any links from the last "found" Resultcase. With
	 * no Resultcase array the Displaycount's own msg is used, and an empty one falls back to the
	 * shared status key.
	 */
	protected void outputNormalResultCount(String basetab, StringBuilder sb, String rbeanName){
		sb.append("<c:when test=\"${");
		sb.append(rbeanName);
		sb.append(".size > 0}\">");
		sb.append(CR);
		String
			msg,
			additional_msg,
			rkey;
		Resultcase
			rcases[],
			rcase;

		msg = additional_msg = null;
		rcases = displaycount.getResultcase();
		if (rcases == null)
		{
			msg = displaycount.getMsg();
		}
		else
		{
			rcase = null;
			for (int i=0; i<rcases.length; i++)
			{
				rcase = rcases[i];
				if ("found".equals(rcase.getType()))
				{
					msg = rcase.getMsg();
					additional_msg = gResultcaseContent(rcase,basetab + "          ");
				}
			}
		}
		rkey = null;
		if (msg == null || msg.length() == 0) {
			rkey = "__jfc_common.search.status";
		} else {
			// Same $all/$start/$end to {0}/{1}/{2} rewrite as for text search, before the key
			// lookup, so registered text already carries MessageFormat indexes.
			msg = StringUtil.replace(msg, "$all", "{0}");
			msg = StringUtil.replace(msg, "$start", "{1}");
			msg = StringUtil.replace(msg, "$end", "{2}");
			rkey = JFCAppResourceGenerator.getCommonKey(msg);
			if(rkey == null){
				rkey = JFCAppResourceGenerator.createMessageResourceKey("search.status", msg, jspgen);
				JFCAppResourceGenerator.put(rkey, msg);
			}
		}
		sb.append(basetab + "          ");
		sb.append("<fmt:message key=\"");
		sb.append(rkey);
		sb.append("\">");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("<fmt:param value=\"${"+rbeanName+".size}\"/>");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("<fmt:param value=\"${"+rbeanName+".current}\"/>");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("<fmt:param value=\"${"+rbeanName+".next}\"/>");
		sb.append(CR);
		sb.append(basetab + "          ");
		sb.append("</fmt:message>");
		sb.append(CR);
		if (additional_msg != null) {
			sb.append(additional_msg);
		}
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("</c:when>");
		sb.append(CR);		
	}

	/**
	 * Of the Resultcase content, only Link items produce output; other IResultcaseChoice types are
	 * skipped, and a null Resultcase or content array gives an empty string.
	 */
	protected String gResultcaseContent(Resultcase rcase, String basetab)
	{
		if (rcase == null) return "";
		StringBuilder sb = new StringBuilder();

		IResultcaseChoice[] irc = rcase.getContent();
		if (irc != null)
		{
			for (int i=0; i<irc.length; i++)
			{
				if (irc[i] instanceof Link)
				{
					sb.append(gResultcaseContent_link((Link)irc[i],basetab));
				}
			}
		}

		return sb.toString();
	}

	protected String gResultcaseContent_link(Link link, String basetab)
	{
		if (link == null) return "";

		// A link without a forward target cannot build a URL, so it is logged with its text form
		// and contributes nothing to the page.
		String forward = link.getForward();
		if (forward == null || forward.length() == 0)
		{
			Object[] o = {link.makeTextDocument()};
			logger.error(rman.getValue("jsp.illegal.link.forward", o));
			return "";
		}

		String rkey = null;
		String label = link.getLabel();
		// An empty label uses the shared default link key; otherwise a common key is reused, or a
		// new "addmessage" key built from forward, action and label is registered with the label
		// text.
		if (label == null || label.length() == 0) {
			rkey = "__jfc_common.link.default";
		} else {
			rkey = JFCAppResourceGenerator.getCommonKey(label);
			if(rkey==null){
				rkey = JFCAppResourceGenerator.createLinkResourceKey("addmessage", null, forward, link.getAction(), label, jspgen);
				JFCAppResourceGenerator.put(rkey, label);
			}
		}

		String type = link.getType();
		// Type matching is exact and case-sensitive; any other value, including null, is logged
		// and the link is dropped.
		if ("button".equals(type))
		{
			return gResultcaseContent_link_button(forward,rkey,link,basetab);
		}
		else if ("anchor".equals(type))
		{
			return gResultcaseContent_link_anchor(forward, rkey, link, basetab);
		}
		else
		{
			Object[] o = {link.makeTextDocument(),type};
			logger.error(rman.getValue("jsp.illegal.link.type", o));
			return "";
		}
	}

	protected String gResultcaseContent_link_button(String forward, String rkey, Link link, String basetab)
	{
		// On mobile, button links produce no markup, while anchor links are still emitted.
		if (jspgen.isMobile()) return "";

		StringBuilder sb = new StringBuilder();

		sb.append(basetab);
		// The form posts to the forward name plus ".do", using the forward name also as the form
		// name.
		sb.append("<form name=\"" + forward + "\"");
		sb.append(" action=\"");
		sb.append(forward);
		sb.append(".do\" method=\"post\" ");
		sb.append("onSubmit=\"buttonOff(); return true;\" novalidate>");
		sb.append(CR);

		sb.append(basetab + "  ");
		// SENDACTION starts without a value; the onClick below renames it so the submitted request
		// carries a parameter named action_Search.
		sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
		sb.append(basetab + "  ");
		sb.append("<input type=\"hidden\" name=\"sessionId\" value=\"<jfc:MD5Hash/>\"/>").append(CR);
		sb.append(basetab + "  ");
		// Copies the incoming jfc_use_cb request parameter into the form via c:out, so it is
		// passed on with the submit.
		sb.append("<input type=\"hidden\" name=\"").append("jfc_use_cb").append("\"").append(" value=\"<c:out value='${param[\"").append("jfc_use_cb").append("\"]}'/>\"/>").append(CR);

		String btnValue = "<fmt:message key=\"" + rkey + "\"/>";
		sb.append(basetab + "  ");
		sb.append("<button type=\"submit\" ");
		sb.append("id=\"btn").append(forward);
		// Suffixing keeps ids unique when two count blocks on one page render buttons for the same
		// forward.
		if(!firstDisplayCountFlag){
			sb.append("BOTTOM");
		}
		sb.append("\"");
		sb.append(" name=\"btn").append(forward).append("\" ");
		sb.append(" data-dojo-type=\"wagby/Button\"");
		if (StringUtils.isNotBlank(link.getIconClass())) {
			sb.append(" faIconClass=\"").append(link.getIconClass()).append("\"");
		}
		String selfRefString = "this.valueNode";
		// The handler reaches the enclosing form through the widget's valueNode and renames
		// SENDACTION before the submit goes out.
		sb.append(" onClick=\"").append(selfRefString).append(".form.SENDACTION.name='action_Search';\">");
		sb.append(btnValue);
		sb.append("</button>");
		sb.append(CR);

		sb.append(basetab);
		sb.append("</form>");
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Produces a plain link to the forward name plus ".do", adding a class attribute only when
	 * linkClass is non-empty, with the label resolved through fmt:message.
	 */
	protected String gResultcaseContent_link_anchor(String forward, String rkey, Link link, String basetab)
	{
		StringBuilder sb = new StringBuilder();

		sb.append(basetab);
		sb.append("<a href=\"");
		sb.append(forward);
		sb.append(".do\"");
		String linkClass = link.getLinkClass();
		if (linkClass != null && linkClass.length() > 0) {
			sb.append(" class=\"");
			sb.append(linkClass);
			sb.append("\"");
		}
		sb.append(">");
		sb.append("<fmt:message key=\"" + rkey + "\"/>");
		sb.append("</a>");
		sb.append(CR);

		return sb.toString();
	}
}

<%-- tags:pagination_fkey: the moves of the list of a model panel's referring records inside the
     form of its page (JspPanelContent_displaymodel): the previous and the next page of its result
     bean (resultbean), posted as the actions Prev and Next between the panel's actionheader and
     actionfooter; the page index beside it gives the pages between. --%>
<%@ tag pageEncoding="UTF-8" %>
<%@ attribute name="resultbean" type="java.lang.Object" %>
<%@ attribute name="actionheader" %>
<%@ attribute name="actionfooter" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:if test="${resultbean.prevPage}"><button type="submit" name="action_${fn:escapeXml(actionheader)}Prev${fn:escapeXml(actionfooter)}">&lt;</button></c:if>
<c:if test="${resultbean.nextPage}"><button type="submit" name="action_${fn:escapeXml(actionheader)}Next${fn:escapeXml(actionfooter)}">&gt;</button></c:if>

<%-- tags:page_index_mobile: the page index of a model panel's list on a phone page, or of the list
     of the records that refer to the record of a page other than a show page, inside its form
     (JspPanelContent_displaymodel): as page_index, and with useButton each page a button that posts
     the form formName with the action Jump_ and the page's first row, between actionheader and
     actionfooter (doSubmitForm). --%>
<%@ tag pageEncoding="UTF-8" %>
<%@ attribute name="current" required="true" type="java.lang.Integer" %>
<%@ attribute name="size_per_page" required="true" type="java.lang.Integer" %>
<%@ attribute name="size" required="true" type="java.lang.Integer" %>
<%@ attribute name="url" required="true" %>
<%@ attribute name="formName" %>
<%@ attribute name="actionheader" %>
<%@ attribute name="actionfooter" %>
<%@ attribute name="useButton" type="java.lang.Boolean" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:if test="${size_per_page > 0 && size > size_per_page}">
<div class="pageindex"><c:forEach var="first" begin="0" end="${size - 1}" step="${size_per_page}" varStatus="page"> <c:set var="action" value="action_${fn:escapeXml(actionheader)}Jump_${first}${fn:escapeXml(actionfooter)}"/><c:choose>
<c:when test="${current > first && current <= first + size_per_page}"><span>${page.count}</span></c:when>
<c:when test="${useButton}"><button type="button" onClick="doSubmitForm(document.forms['${formName}'], '${action}', true);">${page.count}</button></c:when>
<c:otherwise><a href="${url}?${action}">${page.count}</a></c:otherwise>
</c:choose></c:forEach></div>
</c:if>

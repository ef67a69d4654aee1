<%-- tags:page_index: the page index of a model panel's list (JspPanelContent_displaymodel): a link to
     each page of the result, current being the number of its first row shown, size the rows found
     and size_per_page the rows of a page. A link asks url for the page with the action Jump_ and the
     page's first row, between the panel's actionheader and actionfooter (DbShowListBaseController
     shows the page of that row); the page shown is a number without a link. --%>
<%@ tag pageEncoding="UTF-8" %>
<%@ attribute name="current" required="true" type="java.lang.Integer" %>
<%@ attribute name="size_per_page" required="true" type="java.lang.Integer" %>
<%@ attribute name="size" required="true" type="java.lang.Integer" %>
<%@ attribute name="url" required="true" %>
<%@ attribute name="actionheader" %>
<%@ attribute name="actionfooter" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:if test="${size_per_page > 0 && size > size_per_page}">
<div class="pageindex"><c:forEach var="first" begin="0" end="${size - 1}" step="${size_per_page}" varStatus="page"> <c:choose>
<c:when test="${current > first && current <= first + size_per_page}"><span>${page.count}</span></c:when>
<c:otherwise><a href="${url}?action_${fn:escapeXml(actionheader)}Jump_${first}${fn:escapeXml(actionfooter)}">${page.count}</a></c:otherwise>
</c:choose></c:forEach></div>
</c:if>

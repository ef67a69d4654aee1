<%-- tags:calendarview_includecontent: the calendar of a search panel's calendar view
     (JspPanelContent_displaycondition), drawn from the request's jcalendar_lp that the calendar
     view's controller makes (DbShowListByJcalendarViewBaseController): a week a row from Sunday,
     each day its date, its holiday and the titles of its records, each linked to its show page. --%>
<%@ tag pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<table class="calendarview">
<tr><c:forEach var="day" items="${requestScope.jcalendar_lp.item}" end="6"><fmt:parseDate var="date" value="${day.date}" pattern="yyyy-MM-dd"/><th><fmt:formatDate value="${date}" pattern="EEE"/></th></c:forEach></tr>
<c:forEach var="day" items="${requestScope.jcalendar_lp.item}" varStatus="cell"><c:if test="${cell.index % 7 == 0}"><tr></c:if>
<fmt:parseDate var="date" value="${day.date}" pattern="yyyy-MM-dd"/>
<td id="calendarview_${day.date}"<c:if test="${not empty day.holiday}"> class="holiday"</c:if>><div class="date"><fmt:formatDate value="${date}" pattern="d"/></div>
<c:if test="${not empty day.holiday}"><div class="holidayname">${fn:escapeXml(day.holiday)}</div></c:if>
<c:forEach var="record" items="${day.calendaritem}"><div class="calendaritem"><c:choose>
<c:when test="${not empty record.showurl}"><a href="${record.showurl}<c:forEach var="key" items="${record.primarykeynames}" varStatus="k">${k.first ? '?' : '&amp;'}${key}=${fn:escapeXml(record.primarykeyvalues[k.index])}</c:forEach>">${fn:escapeXml(record.title)}</a></c:when>
<c:otherwise>${fn:escapeXml(record.title)}</c:otherwise>
</c:choose></div></c:forEach></td>
<c:if test="${cell.index % 7 == 6}"></tr></c:if></c:forEach>
</table>

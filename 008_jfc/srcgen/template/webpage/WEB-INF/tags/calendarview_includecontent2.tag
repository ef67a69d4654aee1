<%-- tags:calendarview_includecontent2: the calendar of a calendar panel (JspPanelContent_displaycalendar)
     in its center pane: the records of the calendar view of modelId that its controller gives in
     the request's icalendar_lp (DbShowListByJcalendarViewBaseController), each with its start and
     end, its summary linked to its show page. The hours of the column views are taken without output. --%>
<%@ tag pageEncoding="UTF-8" %>
<%@ attribute name="modelId" required="true" %>
<%@ attribute name="jfcCalendarColumnViewMinHours" %>
<%@ attribute name="jfcCalendarColumnViewMaxHours" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<ul id="jfcModernCalendar" class="calendarview"><c:forEach var="day" items="${requestScope.icalendar_lp.item}"><c:forEach var="record" items="${day.calendaritem}">
<li class="calendaritem"><span class="start">${fn:escapeXml(record.start)}</span> - <span class="end">${fn:escapeXml(record.end)}</span> <c:choose>
<c:when test="${not empty record.showurl}"><a href="${record.showurl}<c:forEach var="key" items="${record.primarykeynames}" varStatus="k">${k.first ? '?' : '&amp;'}${key}=${fn:escapeXml(record.primarykeyvalues[k.index])}</c:forEach>">${fn:escapeXml(record.summary)}</a></c:when>
<c:otherwise>${fn:escapeXml(record.summary)}</c:otherwise>
</c:choose></li></c:forEach></c:forEach></ul>

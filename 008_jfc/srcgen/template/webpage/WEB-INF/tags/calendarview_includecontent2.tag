<%-- tags:calendarview_includecontent2: the calendar of a calendar panel (JspPanelContent_displaycalendar)
     in its center pane, a column view of the records of the calendar view of modelId that its
     controller gives in the request's icalendar_lp (DbShowListByJcalendarViewBaseController): a column
     a day on which records start, in date order, a row an hour from jfcCalendarColumnViewMinHours up
     to jfcCalendarColumnViewMaxHours, the end of the view (8 and 24 when empty or "null", as the
     definition's compiler and the Thymeleaf calendar panel set them). Each record stands in the cell of its day
     and its start hour (before the first row in the first row, from the end on in the last row), with
     its start and end times, its summary linked to its show page. The holiday entries (an item with a holiday)
     are no records: as in tags:calendarview_includecontent, their day's column is marked as a holiday with its name. --%>
<%@ tag pageEncoding="UTF-8" %>
<%@ attribute name="modelId" required="true" %>
<%@ attribute name="jfcCalendarColumnViewMinHours" %>
<%@ attribute name="jfcCalendarColumnViewMaxHours" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="minHours" value="${empty jfcCalendarColumnViewMinHours || jfcCalendarColumnViewMinHours == 'null' ? 8 : jfcCalendarColumnViewMinHours + 0}"/>
<c:set var="maxHours" value="${empty jfcCalendarColumnViewMaxHours || jfcCalendarColumnViewMaxHours == 'null' ? 24 : jfcCalendarColumnViewMaxHours + 0}"/>
<jsp:useBean id="days" class="java.util.TreeSet"/>
<jsp:useBean id="holidays" class="java.util.HashMap"/>
<c:forEach var="item" items="${requestScope.icalendar_lp.item}"><c:forEach var="record" items="${item.calendaritem}"><c:choose><c:when test="${not empty item.holiday}"><c:set target="${holidays}" property="${fn:substring(record.start, 0, 10)}" value="${item.holiday}"/></c:when><c:when test="${days.add(fn:substring(record.start, 0, 10))}"></c:when></c:choose></c:forEach></c:forEach>
<table id="jfcModernCalendar" class="calendarview">
<tr><th></th><c:forEach var="day" items="${days}"><th<c:if test="${not empty holidays[day]}"> class="holiday"</c:if>>${fn:escapeXml(day)}<c:if test="${not empty holidays[day]}"><div class="holidayname">${fn:escapeXml(holidays[day])}</div></c:if></th></c:forEach></tr>
<c:forEach var="hour" begin="${minHours}" end="${maxHours - 1}"><tr><th class="hour">${hour}:00</th><c:forEach var="day" items="${days}">
<td id="jfcModernCalendar_${fn:escapeXml(day)}_${hour}"><c:forEach var="item" items="${requestScope.icalendar_lp.item}"><c:forEach var="record" items="${item.calendaritem}"><c:set var="start" value="${fn:substring(record.start, 11, 13) + 0}"/><c:if test="${empty item.holiday && fn:substring(record.start, 0, 10) == day && (start == hour || hour == minHours && start < minHours || hour == maxHours - 1 && start >= maxHours)}">
<div class="calendaritem"><span class="start">${fn:substring(record.start, 11, 16)}</span> - <span class="end">${fn:substring(record.end, 11, 16)}</span> <c:choose><c:when test="${not empty record.showurl}"><a href="${record.showurl}<c:forEach var="key" items="${record.primarykeynames}" varStatus="k">${k.first ? '?' : '&amp;'}${key}=${fn:escapeXml(record.primarykeyvalues[k.index])}</c:forEach>">${fn:escapeXml(record.summary)}</a></c:when><c:otherwise>${fn:escapeXml(record.summary)}</c:otherwise></c:choose></div></c:if></c:forEach></c:forEach></td></c:forEach></tr></c:forEach>
</table>

<%@ page pageEncoding="UTF-8" %>
<%-- Log analytics: the range AnalyticsLogController puts on the request; the figures come from
     /rest/statistics/* --%>
<form name="analyticsLog" method="get" action="analyticsLog.do">
  <select name="analyticsRange">
  <c:forEach var="r" items="${_analytics_range}"><option value="<c:out value='${r}'/>"<c:if test="${r == _analytics_range_selected}"> selected</c:if>><c:out value="${r}"/></option></c:forEach>
  </select>
  <input type="submit" value="Show"/>
</form>
<p id="range"><c:out value="${_from_day}"/> - <c:out value="${_to_day}"/></p>
<p><a href="rest/statistics/userIds?date=<c:out value='${_to_day}'/>">userIds</a></p>

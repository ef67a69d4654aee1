<%@ page pageEncoding="UTF-8" %>
<%-- System log: the search form ShowListLogController reads (action_Search with the day, the log file, the
     level and a keyword) and the lines of the log it puts on the request --%>
<form name="showListLog" method="post" action="showListLog.do">
  <input type="hidden" name="sessionId" value="<jfc:MD5Hash/>"/>
  <input type="text" name="target_day" value="<fmt:formatDate value='${_log_target_day}' pattern='yyyy-MM-dd'/>"/>
  <select name="logfilename">
  <c:forEach var="k" items="${_log_kind_map}"><option value="<c:out value='${k.value}'/>"<c:if test="${k.value == _log_file_selected}"> selected</c:if>><c:out value="${k.key}"/></option></c:forEach>
  </select>
  <select name="logType">
  <c:forEach var="t" items="${_log_type}"><option value="<c:out value='${t}'/>"<c:if test="${t == _log_type_selected}"> selected</c:if>><c:out value="${t}"/></option></c:forEach>
  </select>
  <input type="text" name="keyword" value="<c:out value='${_log_keyword}'/>"/>
  <input type="submit" name="action_Search" value="Search"/>
</form>
<p id="logcount"><c:out value="${_log_begin}"/> - <c:out value="${_log_end}"/> / <c:out value="${_log_count}"/></p>
<table class="display_table">
<tr><th>Date</th><th>Level</th><th>User</th><th>Class</th><th>Message</th></tr>
<c:forEach var="l" items="${_logdata}">
<tr><td><c:out value="${l.dateTimeAsString}"/></td><td><c:out value="${l.type}"/></td><td><c:out value="${l.username}"/></td><td><c:out value="${l.classname}"/></td><td><c:out value="${l.message}"/></td></tr>
</c:forEach>
</table>

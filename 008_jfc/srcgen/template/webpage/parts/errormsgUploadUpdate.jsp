<%@ page pageEncoding="UTF-8" %>
<%-- The messages of the rows of the last upload update (the monitor's, __jfc_DbUploadUpdateAction_process_jfcerrors) --%>
<c:forEach var="m" items="${requestScope['__jfc_DbUploadUpdateAction_process_jfcerrors'].jfcerror}"><p class="error"><c:out value="${m.content}"/></p></c:forEach>
<c:forEach var="m" items="${requestScope['__jfc_DbUploadUpdateAction_process_jfcerrors'].jfcwarn}"><p class="warn"><c:out value="${m.content}"/></p></c:forEach>
<c:forEach var="m" items="${requestScope['__jfc_DbUploadUpdateAction_process_jfcerrors'].jfcinfo}"><p class="info"><c:out value="${m.content}"/></p></c:forEach>

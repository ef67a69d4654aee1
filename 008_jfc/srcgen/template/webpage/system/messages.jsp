<%@ page pageEncoding="UTF-8" %>
<%-- the messages a framework screen's controller leaves on the request (__jfc_jfcerrors) --%>
<c:forEach var="m" items="${requestScope['__jfc_jfcerrors'].jfcerror}"><p class="error"><c:out value="${m.content}"/></p></c:forEach>
<c:forEach var="m" items="${requestScope['__jfc_jfcerrors'].jfcwarn}"><p class="warn"><c:out value="${m.content}"/></p></c:forEach>
<c:forEach var="m" items="${requestScope['__jfc_jfcerrors'].jfcinfo}"><p class="info"><c:out value="${m.content}"/></p></c:forEach>

<%@ page pageEncoding="UTF-8" %>
<%-- The logon released by ReleaseLogonUserController --%>
<c:choose>
<c:when test="${not empty oldUserId}"><p id="released">Released: <c:out value="${oldUserId}"/></p></c:when>
<c:otherwise><p id="released">No logon was released.</p></c:otherwise>
</c:choose>
<p><a href="showListLogonUsers.do">Logged-on users</a></p>

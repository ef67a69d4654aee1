<%@ page contentType="text/html; charset=$block{webencoding}" pageEncoding="$block{webencoding}" %>
<%@ taglib prefix="tiles" uri="http://tiles.apache.org/tags-tiles" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="$block{webencoding}">
<tiles:insertAttribute name="title"/>
<tiles:insertAttribute name="stylesheet" ignore="true"/>
<tiles:insertAttribute name="javascript"/>
</head>
<body>
<jsp:include page="/header.jsp"/>
<c:forEach var="e" items="${requestScope.__jfc_jfcerrors.jfcerror}"><p class="error"><c:out value="${e.content}"/></p></c:forEach>
<c:forEach var="w" items="${requestScope.__jfc_jfcerrors.jfcwarn}"><p class="warn"><c:out value="${w.content}"/></p></c:forEach>
<c:forEach var="i" items="${requestScope.__jfc_jfcerrors.jfcinfo}"><p class="info"><c:out value="${i.content}"/></p></c:forEach>
<tiles:insertAttribute name="body"/>
</body>
</html>

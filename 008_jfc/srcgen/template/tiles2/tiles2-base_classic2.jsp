<%@ page contentType="text/html; charset=$block{webencoding}" pageEncoding="$block{webencoding}" %>
<%@ taglib prefix="tiles" uri="http://tiles.apache.org/tags-tiles" %>
<%-- tiles2: marks an attribute whose default component is /parts/NAME.jsp (TilesDefs2Generator) --%>
<%@ taglib prefix="tiles2" uri="http://tiles.apache.org/tags-tiles" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="$block{webencoding}">
<tiles:insertAttribute name="title"/>
<tiles:insertAttribute name="stylesheet" ignore="true"/>
<tiles:insertAttribute name="css" ignore="true"/>
<tiles:insertAttribute name="javascript"/>
</head>
<body>
<tiles:insertAttribute name="beandef" ignore="true"/>
<jsp:include page="/header.jsp"/>
<tiles2:insertAttribute name="pankuzu" ignore="true"/>
<tiles:insertAttribute name="pagetitle" ignore="true"/>
<tiles:insertAttribute name="description" ignore="true"/>
<tiles:insertAttribute name="navigationbar" ignore="true"/>
<c:forEach var="e" items="${requestScope.__jfc_jfcerrors.jfcerror}"><p class="error"><c:out value="${e.content}"/></p></c:forEach>
<c:forEach var="w" items="${requestScope.__jfc_jfcerrors.jfcwarn}"><p class="warn"><c:out value="${w.content}"/></p></c:forEach>
<c:forEach var="i" items="${requestScope.__jfc_jfcerrors.jfcinfo}"><p class="info"><c:out value="${i.content}"/></p></c:forEach>
<table class="contents"><tr>
<td class="sidebar"><tiles:insertAttribute name="sidebar" ignore="true"/></td>
<td id="contents"><tiles:insertAttribute name="body"/></td>
</tr></table>
<tiles:insertAttribute name="endbody" ignore="true"/>
</body>
</html>

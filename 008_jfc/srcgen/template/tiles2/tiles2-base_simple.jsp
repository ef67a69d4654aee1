<%@ page contentType="text/html; charset=$block{webencoding}" pageEncoding="$block{webencoding}" %>
<%@ taglib prefix="tiles" uri="http://tiles.apache.org/tags-tiles" %>
<%-- the simple layout: a layout type that jsplayoutlist.xml does not list (LayoutJspGenerator), the
     page's body under the header, without the classic layout's side bar --%>
<%-- tiles2: marks an attribute whose default component is /parts/NAME.jsp (TilesDefs2Generator) --%>
<%@ taglib prefix="tiles2" uri="http://tiles.apache.org/tags-tiles" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="$block{webencoding}">
<tiles:insertAttribute name="title"/>
<%-- the shared scripts and style sheets, as JspGenerator names them for its pages --%>
<fmt:setBundle basename="jfcapp"/>
<c:set var="css" value="${sessionScope.__jfc_cssfilename}"/>
<c:set var="release" value="${applicationScope.__jfc_releaseTimestamp}"/>
<link rel="stylesheet" type="text/css" href="css/normalize.css?${release}">
<link rel="stylesheet" type="text/css" href="<fmt:message key='__jfc_common.dojo_webpage_dir'/>/dijit/themes/${css}/${css}.css">
<link rel="stylesheet" type="text/css" href="css/common.css?${release}">
<link rel="stylesheet" type="text/css" href="css/${sessionScope.__jfc_fontsizefilename}.css?${release}">
<link rel="stylesheet" type="text/css" href="css/${css}.css?${release}">
<link rel="stylesheet" type="text/css" href="css/mycommon.css?${applicationScope.__jfc_buildTimestamp}">
<link rel="stylesheet" type="text/css" href="css/all.min.css?${release}">
<script type="text/javascript" src="<fmt:message key='__jfc_common.dojo_webpage_dir'/>/dojo/dojo.js" data-dojo-config="async: true, parseOnLoad: false, locale: '<c:out value='${sessionScope.__jfc_browserLocale}'/>'"></script>
<script type="text/javascript" src="system/common.js"></script>
<script type="text/javascript" src="system/jquery.min.js"></script>
<tiles:insertAttribute name="stylesheet" ignore="true"/>
<tiles:insertAttribute name="css" ignore="true"/>
<tiles:insertAttribute name="javascript"/>
</head>
<body class="${css}">
<tiles:insertAttribute name="beandef" ignore="true"/>
<jsp:include page="/header.jsp"/>
<tiles2:insertAttribute name="pankuzu" ignore="true"/>
<tiles:insertAttribute name="pagetitle" ignore="true"/>
<tiles:insertAttribute name="description" ignore="true"/>
<tiles:insertAttribute name="navigationbar" ignore="true"/>
<c:forEach var="e" items="${requestScope.__jfc_jfcerrors.jfcerror}"><p class="error"><c:out value="${e.content}"/></p></c:forEach>
<c:forEach var="w" items="${requestScope.__jfc_jfcerrors.jfcwarn}"><p class="warn"><c:out value="${w.content}"/></p></c:forEach>
<c:forEach var="i" items="${requestScope.__jfc_jfcerrors.jfcinfo}"><p class="info"><c:out value="${i.content}"/></p></c:forEach>
<div id="contents"><tiles:insertAttribute name="body"/></div>
<tiles:insertAttribute name="endbody" ignore="true"/>
<%-- dojo's parser makes the page's widgets, then the page's scripts start (Initializer) --%>
<script type="text/javascript">
require(["dojo/parser"], function(parser) {
  parser.parse().then(function() {
    Initializer.initList.forEach(function(init) { init(); });
    Initializer.finList.forEach(function(fin) { fin(); });
  });
});
</script>
</body>
</html>

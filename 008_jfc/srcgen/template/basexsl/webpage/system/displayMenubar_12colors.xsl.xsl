<?xml version="1.0" encoding="UTF-8"?>
<!-- writes webpage/system/displayMenubar_12colors.xsl, the stylesheet of the menu bar that the Excel
     compiler names system/displayMenubar_12colors.jsp (the pages take it as .xsl): the
     main menu's page (the "menu" presentation) renders the user's menu bar (request attribute
     __jfc_menubar, the menus of WEB-INF/menu.xml that the user may use, titles read from the bundle)
     through it -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/">
    <xsl:text><![CDATA[<?xml version="1.0" encoding="UTF-8"?>
<!-- the menu bar of the main menu: each menu with its title and its items, in their order; an item
     opens its screen through the main menu (mainMenu.do?name=...), or its own url -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="__jfc_locale"/>
  <xsl:template match="/menubar">
    <div class="menubar">
      <xsl:apply-templates select="menu">
        <xsl:sort select="@order" data-type="number"/>
      </xsl:apply-templates>
    </div>
  </xsl:template>
  <xsl:template match="menu">
    <div class="menu">
      <h2><xsl:value-of select="title"/></h2>
      <ul>
        <xsl:for-each select="item">
          <xsl:sort select="@order" data-type="number"/>
          <li>
            <a>
              <xsl:attribute name="href">
                <xsl:choose>
                  <xsl:when test="@url"><xsl:value-of select="@url"/></xsl:when>
                  <xsl:otherwise>mainMenu.do?name=<xsl:value-of select="@name"/></xsl:otherwise>
                </xsl:choose>
              </xsl:attribute>
              <xsl:if test="@target"><xsl:attribute name="target"><xsl:value-of select="@target"/></xsl:attribute></xsl:if>
              <xsl:value-of select="@desc"/>
            </a>
          </li>
        </xsl:for-each>
      </ul>
      <xsl:apply-templates select="menu">
        <xsl:sort select="@order" data-type="number"/>
      </xsl:apply-templates>
    </div>
  </xsl:template>
</xsl:stylesheet>
]]></xsl:text>
  </xsl:template>
</xsl:stylesheet>

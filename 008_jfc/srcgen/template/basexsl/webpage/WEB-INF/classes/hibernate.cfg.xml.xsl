<?xml version="1.0" encoding="UTF-8"?>
<!-- the Hibernate settings of the application and its data loader, from the project's database and store models (WEB-INF/classes/<id>.hbm.xml) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes" doctype-public="-//Hibernate/Hibernate Configuration DTD 3.0//EN"
              doctype-system="http://www.hibernate.org/dtd/hibernate-configuration-3.0.dtd"/>
  <xsl:param name="hbmfilename1"/>
  <xsl:param name="hbmfilename2"/>
  <xsl:param name="hbmfilename3"/>
  <xsl:param name="hbmfilename4"/>
  <xsl:param name="hbmfilename5"/>
  <xsl:param name="hbmfilename6"/>
  <xsl:param name="hbmfilename7"/>
  <xsl:param name="hbmfilename8"/>
  <xsl:param name="hbmfilename9"/>
  <xsl:param name="hbmfilename10"/>
  <xsl:template match="/project">
    <xsl:variable name="db" select="environment/database[1]"/>
    <hibernate-configuration>
      <session-factory>
        <property name="hibernate.connection.driver_class"><xsl:value-of select="$db/@driver"/></property>
        <property name="hibernate.connection.url"><xsl:value-of select="$db/@url"/></property>
        <property name="hibernate.connection.username"><xsl:value-of select="$db/@user"/></property>
        <property name="hibernate.connection.password"><xsl:value-of select="$db/@password"/></property>
        <property name="hibernate.dialect"><xsl:value-of select="$db/@hibernate_dialect"/></property>
        <!-- as applicationContext.xml's session factory: no JPA metamodel, which cannot hold composite keys -->
        <property name="hibernate.ejb.metamodel.population">disabled</property>
        <xsl:for-each select="model[@type='store']">
          <mapping resource="{@id}.hbm.xml"/>
        </xsl:for-each>
        <xsl:call-template name="custom"><xsl:with-param name="f" select="$hbmfilename1"/></xsl:call-template>
        <xsl:call-template name="custom"><xsl:with-param name="f" select="$hbmfilename2"/></xsl:call-template>
        <xsl:call-template name="custom"><xsl:with-param name="f" select="$hbmfilename3"/></xsl:call-template>
        <xsl:call-template name="custom"><xsl:with-param name="f" select="$hbmfilename4"/></xsl:call-template>
        <xsl:call-template name="custom"><xsl:with-param name="f" select="$hbmfilename5"/></xsl:call-template>
        <xsl:call-template name="custom"><xsl:with-param name="f" select="$hbmfilename6"/></xsl:call-template>
        <xsl:call-template name="custom"><xsl:with-param name="f" select="$hbmfilename7"/></xsl:call-template>
        <xsl:call-template name="custom"><xsl:with-param name="f" select="$hbmfilename8"/></xsl:call-template>
        <xsl:call-template name="custom"><xsl:with-param name="f" select="$hbmfilename9"/></xsl:call-template>
        <xsl:call-template name="custom"><xsl:with-param name="f" select="$hbmfilename10"/></xsl:call-template>
      </session-factory>
    </hibernate-configuration>
  </xsl:template>
  <!-- a customised mapping file, when one is given -->
  <xsl:template name="custom">
    <xsl:param name="f"/>
    <xsl:if test="string-length($f) &gt; 0"><mapping resource="{$f}"/></xsl:if>
  </xsl:template>
</xsl:stylesheet>

/*
 * Implements the JDBC Driver contract. parseURL splits a jdbc:linter URL on colons into protocol,
 * host, port and node properties, layered over the caller's properties, and connect passes them to
 * LinterConnectionImpl. A URL that does not start with jdbc:linter yields null, which connect and
 * acceptsURL use to decline it.
 */
package com.melnovan.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.StringTokenizer;

class LinterDriverImpl implements Driver {

    public Connection connect(String url, Properties props) throws SQLException {
        Properties defaults = parseURL(url, props);
        // Returning null for a URL meant for another driver lets DriverManager try other drivers.
        if (defaults == null)
            return null;
        return new LinterConnectionImpl(defaults);
    }

    public Connection connect(String url, String user, String password)
            throws SQLException {
        Properties props = parseURL(url, null);
        props.put("user", user);
        props.put("password", password);
        return new LinterConnectionImpl(props);
    }

    public boolean acceptsURL(String url) throws SQLException {
        return parseURL(url, null) != null;
    }

    public Properties parseURL(String url, Properties defaults)
            throws SQLException {

        // StringTokenizer skips empty segments, so jdbc:linter::db1 sets protocol to db1, not
        // host.
        StringTokenizer tkz = new StringTokenizer(url, ":");
        // The caller's properties act as defaults: URL parts override them, and missing parts fall
        // back to them and then to LinterConnectionImpl's own defaults.
        Properties urlProps = new Properties(defaults);

        // jdbc url prefix
        if (!tkz.hasMoreTokens())
            return null;
        if (!new String(tkz.nextToken()).equalsIgnoreCase("jdbc"))
            return null;

        // jdbc:linter
        if (!tkz.hasMoreTokens())
            return null;
        if (!new String(tkz.nextToken()).equalsIgnoreCase("linter"))
            return null;

        // jdbc:linter:*
        if (!tkz.hasMoreTokens())
            return urlProps;
        // jdbc:linter:linapid:db1:1070:local gives protocol linapid, host db1, port 1070 and node
        // local; tokens after the node are ignored.
        urlProps.put("protocol", new String(tkz.nextToken()));

        // jdbc:linter:protocol:host
        if (!tkz.hasMoreTokens())
            return urlProps;
        urlProps.put("host", new String(tkz.nextToken()));

        // jdbc:linter:protocol:host:port
        if (!tkz.hasMoreTokens())
            return urlProps;
        urlProps.put("port", new String(tkz.nextToken()));

        // jdbc:linter:protocol:host:port:node
        if (!tkz.hasMoreTokens())
            return urlProps;
        urlProps.put("node", new String(tkz.nextToken()));

        return urlProps;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties props)
            throws SQLException {
        // Always six entries whatever the url and props; their values are null and no protocol
        // entry is listed.
        DriverPropertyInfo[] props_info = new DriverPropertyInfo[6];
        props_info[0] = propInfo("user", "User name");
        props_info[1] = propInfo("password", "User password");
        props_info[2] = propInfo("encoding",
                "Connection default encoding");
        props_info[3] = propInfo("host", "Server hostname/IP address");
        props_info[4] = propInfo("port", "Server port");
        props_info[5] = propInfo("node", "Node name");
        return props_info;
    }

    private static DriverPropertyInfo propInfo(String name, String description) {
        DriverPropertyInfo dpi = new DriverPropertyInfo(name, null);
        dpi.description = description;
        return dpi;
    }

    public int getMajorVersion() {
        // The major version comes from LinterDriverImplVar, which holds 3; the minor version is
        // fixed at 0.
        return LinterDriverImplVar.majorVersion;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

}

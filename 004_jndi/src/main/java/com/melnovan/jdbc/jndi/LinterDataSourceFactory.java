/*
 * Rebuilds a LinterDataSource from a JNDI Reference, such as the one LinterDataSource.getReference
 * produces. For each setting it tries one or more address keys in a fixed order and applies the
 * first one present through the matching setter. A Reference naming any other class yields null.
 */
package com.melnovan.jdbc.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.naming.spi.ObjectFactory;

public class LinterDataSourceFactory
  implements ObjectFactory
{
  public Object getObjectInstance(Object obj, Name name, Context ctx, Hashtable hash)
    throws Exception
  {
    // Any obj that is not a Reference raises ClassCastException here.
    Reference ref = (Reference)obj;
    LinterDataSource bds = null;
    if (ref.getClassName().equals("com.melnovan.jdbc.jndi.LinterDataSource"))
    {
      bds = new LinterDataSource();
      if (bds == null) {
        return bds;
      }
      LinterDataSource bs = (LinterDataSource)bds;
      StringRefAddr addr;
      // A url address makes the URL explicit, so server, port and database set below no longer
      // change it.
      if ((addr = (StringRefAddr)ref.get("url")) != null) {
        bs.setURL((String)addr.getContent());
      }
      // The || stops at the first key found, so "username" wins over "user" and "userName" when
      // several are present.
      if (((addr = (StringRefAddr)ref.get("username")) != null) || ((addr = (StringRefAddr)ref.get("user")) != null) || 
 ((addr = (StringRefAddr)ref.get("userName")) != null)) {
        bs.setUser((String)addr.getContent());
      }
      if (((addr = (StringRefAddr)ref.get("passWord")) != null) || ((addr = (StringRefAddr)ref.get("password")) != null)) {
        bs.setPassword((String)addr.getContent());
      }
      if ((addr = (StringRefAddr)ref.get("description")) != null) {
        bs.setDescription((String)addr.getContent());
      }
      if (((addr = (StringRefAddr)ref.get("driverType")) != null) || ((addr = (StringRefAddr)ref.get("driver")) != null)) {
        bs.setDriverType((String)addr.getContent());
      }
      if (((addr = (StringRefAddr)ref.get("serverName")) != null) || ((addr = (StringRefAddr)ref.get("host")) != null)) {
        bs.setServerName((String)addr.getContent());
      }
      if (((addr = (StringRefAddr)ref.get("databaseName")) != null) || ((addr = (StringRefAddr)ref.get("node")) != null)) {
        bs.setDatabaseName((String)addr.getContent());
      }
      // Port and timeout are parsed with Integer.parseInt; a non-numeric value throws
      // NumberFormatException out of getObjectInstance.
      if (((addr = (StringRefAddr)ref.get("portNumber")) != null) || ((addr = (StringRefAddr)ref.get("port")) != null)) {
        bs.setPortNumber(Integer.parseInt((String)addr.getContent()));
      }			
      if ((addr = (StringRefAddr)ref.get("encoding")) != null) {
          bs.setEncoding((String)addr.getContent());
      }
      if ((addr = (StringRefAddr)ref.get("timeout")) != null) {
          bs.setTimeout(Integer.parseInt((String)addr.getContent()));
      }            
    }
    return bds;
  }
}

package com.melnovan.jdbc.jndi;

import com.melnovan.jdbc.Debug;

import java.util.HashMap;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.spi.ObjectFactory;

//==========================================================================================
public class LinterJndiContext implements javax.naming.Context {
//==========================================================================================
/*-------------------------------------------Data members-----------------------------------*/
    private Hashtable m_props; 
/**
 * Add a new mapping between an object and a name
 * @param Name               name     a name
 * @param java.lang.Object   obj      an object
 */     
    public void bind(Name name, Object obj) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			hm.put("obj",obj);
			Debug.trcEnter(hm);
		}
        // Only the first component of the name is used and the rest is ignored. Binding goes
        // through rebind, so an existing binding under that name is replaced rather than rejected.
        rebind(name.get(0),obj);
		if (Debug.debug) { 
			Debug.trcReturn();
		}
    }
/**
 * Add a new mapping between an object and a name
 * @param java.lang.String   name     a name
 * @param java.lang.Object   obj      an object
 */     
    public void bind(String name, Object obj) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			hm.put("obj",obj);
			Debug.trcEnter(hm);
		}
        // Delegates to rebind, so binding a name that is already bound overwrites the old object.
        rebind(name ,obj);
		if (Debug.debug) { 
			Debug.trcReturn();
		}
    }
/**
 * Set a property in the environment
 * @param java.lang.String   propName name of property
 * @param java.lang.Object   propVal  new value of property
 * @return java.lang.Object          old value of property
 */     
    public Object addToEnvironment(String propName, Object propVal) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("propName",propName);
			hm.put("propVal",propVal);
			Debug.trcEnter(hm);
		}
        // Hashtable rejects null keys and values with a NullPointerException; checking both here
        // reports them as NamingException instead.
        if(propName == null){
            String s = "The propName should be not null";
            if (Debug.debug) { 
                Debug.trcThrowException(NamingException.class,s);
            }
            throw new NamingException(s);
        }
        if(propVal == null){
            String s = "The propVal should be not null";
            if (Debug.debug) { 
                Debug.trcThrowException(NamingException.class,s);
            }
            throw new NamingException(s);
        }
        // Properties share one table with the bindings, so a property can replace a bound object
        // of the same name and the other way round. Returns the previous value, or null if there
        // was none.
        Object ret = m_props.get(propName);
        m_props.put(propName,propVal);
		if (Debug.debug) { 
			Debug.trcReturn(ret);
		}
        return(ret);
    }
/**
 Closes this context.
 */      
    public void close() throws NamingException {
		if (Debug.debug) { 
			Debug.trcSimpleFunction(null);
		}
        // After close, every method that reads or writes the table throws NullPointerException,
        // and nothing here creates the table again.
        m_props = null;
    }
/**
 * Returns a copy of the name; the prefix is ignored.
 * @param Name name of context
 * @param Name name of "this"
 */
    public Name composeName(Name name, Name prefix) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			hm.put("prefix",prefix);
			Debug.trcEnter(hm);
		}
        // The clone keeps later changes to the caller's name out of the result. With prefix "a"
        // and name "b", the result is still "b".
        Name res = (Name)name.clone();
				if (Debug.debug) { 
			Debug.trcReturn(res);
		}
        return(res);
    }
/**
 * Returns the name unchanged; the prefix is ignored.
 * @param java.lang.String name of context
 * @param java.lang.String name of "this"
 */   
    public String composeName(String name, String prefix)  throws NamingException {
        if (Debug.debug) {
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			hm.put("prefix",prefix);
			Debug.trcSimpleFunction(hm,name);
        }
        if (Debug.debug) { 
			Debug.trcReturn(name);
		}
        return(name);
    }
/**
 * Subcontexts are not supported; always returns null.
 * @param Name the name of the new context to create
 */
    public Context createSubcontext(Name name) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			Debug.trcEnter(hm);
		}
        if (Debug.debug) { 
			Debug.trcReturn(null);
		}
        return(null);
    }
/**
 * Subcontexts are not supported; always returns null.
 * @param java.lang.String the name of the new context to create
 */
    public Context createSubcontext(String name) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			Debug.trcEnter(hm);
		}
        if (Debug.debug) { 
			Debug.trcReturn(null);
		}
        return(null);
    }
/**
 * Add a new mapping between an object and a name
 * @param Name               name     a name
 * @param java.lang.Object   obj      an object
 */     
    public void rebind(Name name, Object obj) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			hm.put("obj",obj);
			Debug.trcEnter(hm);
		}
        // As in bind, only name.get(0) is used. An empty name fails in get(0) before anything is
        // stored.
        rebind(name.get(0),obj);
		if (Debug.debug) { 
			Debug.trcReturn();
		}
    }
/**
 * Add a new mapping between an object and a name
 * @param java.lang.String   name     a name
 * @param java.lang.Object   obj      an object
 */     
    public void rebind(String name, Object obj) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			hm.put("obj",obj);
			Debug.trcEnter(hm);
		}
        // There is no null check here. A null name or object makes the Hashtable throw
        // NullPointerException, not NamingException.
        m_props.put(name,obj);
		if (Debug.debug) { 
			Debug.trcReturn();
		}
    }
/**
 * Subcontexts are not supported; does nothing.
 * @param Name name The name of the context to destroy
 */
    public void destroySubcontext(Name name) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			Debug.trcEnter(hm);
		}
		if (Debug.debug) { 
			Debug.trcReturn();
		}
    }
/**
 * Subcontexts are not supported; does nothing.
 * @param java.lang.String name The name of the context to destroy
 */
    public void destroySubcontext(String name) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			Debug.trcEnter(hm);
		}
		if (Debug.debug) { 
			Debug.trcReturn();
		}
    }
/**
 * Listing is not supported; always returns null.
 * @param Name name The Name of a context
 */
    public NamingEnumeration list(Name name) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			Debug.trcEnter(hm);
		}
            String listName = name.get(0);
            String className = (m_props.get(listName) == null) ? null : m_props.get(listName).getClass().getName();
            NameClassPair pair = new NameClassPair(listName,className);
			if (Debug.debug) { 
				Debug.trcReturn(null);
			}
            return(null);
    }
/**
 * Listing is not supported; always returns null.
 * @param java.lang.String name The full name of a context
 */
    public NamingEnumeration list(String name) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			Debug.trcEnter(hm);
		}
		if (Debug.debug) { 
			Debug.trcReturn(null);
		}
        return(null);
    }
/**
 * Listing bindings is not supported; always returns null.
 * @param Name name The Name of a context
 */
    public NamingEnumeration listBindings(Name name) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			Debug.trcEnter(hm);
		}
		if (Debug.debug) { 
			Debug.trcReturn(null);
		}
        return(null);
    }
/**
 * Listing bindings is not supported; always returns null.
 * @param java.lang.String name The full name of a context
 */
    public NamingEnumeration listBindings(String name) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			Debug.trcEnter(hm);
		}
		if (Debug.debug) { 
			Debug.trcReturn(null);
		}
        return(null);
    }
/**
 * Retrieves the object bound to the first component of the name.
 * @param Name name The Name of a named object in this context
 */
    public Object lookup(Name name) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			Debug.trcEnter(hm);
		}
        Object ret = lookup(name.get(0));
		if (Debug.debug) { 
			Debug.trcReturn(ret);
		}
        return(ret);
    }
/**
 * Retrieves the object bound to the name. The bound object must be Referenceable;
 * a new instance is created through the factory named in its reference.
 * Returns null if nothing is bound to the name.
 * @param java.lang.String name The name of a named object in this context
 */
    public Object lookup(String name) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			Debug.trcEnter(hm);
		}
        // Bindings and environment properties live in the same table, so a property name finds its
        // value here too. Such a value is usually not Referenceable and ends in the exception
        // below.
        Object obj = m_props.get(name);
        // An unbound name yields null, not NameNotFoundException.
        if(obj == null){
			if (Debug.debug) {
				Debug.trcReturn(null);
			}
            return(null);
        }
        if(obj instanceof Referenceable){
            Referenceable ref = (Referenceable)obj;
            Reference refer = ref.getReference();
            try {
                // The factory class is loaded and instantiated on every lookup. The caller gets
                // whatever the factory builds from the reference, not the bound object itself.
                Class classFactory = Class.forName(refer.getFactoryClassName());
                ObjectFactory factoryObj = (ObjectFactory)classFactory.newInstance();
                // Name and environment are passed as null, so the factory sees only the reference
                // and this context.
                Object retObj = factoryObj.getObjectInstance(refer,null,this,null);
				if (Debug.debug) {
					Debug.trcReturn(retObj);
				}
                return(retObj);
            } catch(Exception e){
				if (Debug.debug) {
					Debug.trcCatchException(e);
					Debug.trcThrowException(NamingException.class,e.toString());
				}
                // Every failure, such as a missing class, a class that is not an ObjectFactory, or
                // a factory error, becomes a NamingException that keeps only the original message
                // text.
                throw new NamingException(e.toString());
            }
        } else {
            String s = "Object " + obj.getClass() + " should be Referenceable";
            if (Debug.debug) {
                Debug.trcThrowException(NamingException.class,s);
            }
            throw new NamingException(s);
        }
    }
/**
 * Links are not supported; always returns null.
 * @param Name name The Name of a named object in this context
 */
    public Object lookupLink(Name name) throws NamingException {
		if (Debug.debug) {
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			Debug.trcEnter(hm);
		}
		if (Debug.debug) {
			Debug.trcReturn(null);
		}
        return(null);
    }
/**
 * Links are not supported; always returns null.
 * @param java.lang.String name The name of a named object in this context
 */
    public Object lookupLink(String name) throws NamingException {
		if (Debug.debug) {
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			Debug.trcEnter(hm);
		}
		if (Debug.debug) {
			Debug.trcReturn(null);
		}
        return(null);
    }
/**
 * Name parsers are not supported; always returns null.
 * @param Name name The Name of a named object in this context
 */
    public NameParser getNameParser(Name name) throws NamingException {
		if (Debug.debug) {
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			Debug.trcEnter(hm);
		}
		if (Debug.debug) { 
			Debug.trcReturn(null);
		}
        return(null);
    }
/**
 * Name parsers are not supported; always returns null.
 * @param java.lang.String  name The name of a named object in this context
 */
    public NameParser getNameParser(String name) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			Debug.trcEnter(hm);
		}
		if (Debug.debug) { 
			Debug.trcReturn(null);
		}
        return(null);
    }
/**
 * Not supported; always returns null.
 */
    public String getNameInNamespace() throws NamingException {
        if (com.melnovan.jdbc.Debug.debug) {
	    com.melnovan.jdbc.Debug.trcSimpleFunction(null,null);
        }
		if (com.melnovan.jdbc.Debug.debug) { 
			com.melnovan.jdbc.Debug.trcReturn(null);
		}			
        return(null);
    }
/**
 * Returns the environment hashtable itself
 */
    public Hashtable getEnvironment() throws NamingException {
        if (com.melnovan.jdbc.Debug.debug) {
	    com.melnovan.jdbc.Debug.trcSimpleFunction(null,m_props);
        }
        // This is the live table that also holds the bindings. Changes the caller makes through it
        // alter this context's bindings.
        return(m_props);
    }
/**
 * Remove property from environment
 * @param java.lang.String  propName name of a property
 * @return java.lang.Object property value
 */
    public Object removeFromEnvironment(String propName) throws NamingException {
        if (com.melnovan.jdbc.Debug.debug) {
	    HashMap<String,Object> hm = new HashMap<String,Object>();
	    hm.put("propName",propName);
	    com.melnovan.jdbc.Debug.trcEnter(hm);
        }
        if(propName == null){
            String s = "The propName should be not null";
            if (com.melnovan.jdbc.Debug.debug) {
                com.melnovan.jdbc.Debug.trcThrowException(NamingException.class,s);
            }
            throw new NamingException(s);
        }
        // Returns the removed value, or null if there was none. Because the table is shared, this
        // also removes a binding of the same name.
        Object ret = m_props.get(propName);
        m_props.remove(propName);
        if (com.melnovan.jdbc.Debug.debug) { 
		   com.melnovan.jdbc.Debug.trcReturn(ret);
	}
        return(ret);
    }
/**
 * Rename a bound object
 * @param Name  oldName the name of a old object in this context
 * @param Name  newName the name of a new object in this context
 */
    public void rename(Name oldName, Name newName) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("oldName",oldName);
			hm.put("newName",newName);
			Debug.trcEnter(hm);
		}
        rename(oldName.get(0),newName.get(0));
		if (Debug.debug) { 
			Debug.trcReturn();
		}
    }
/**
 * Rename a bound object
 * @param java.lang.String  oldName the name of a old object in this context
 * @param java.lang.String  newName the name of a new object in this context
 */
    public void rename(String oldName, String newName) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("oldName",oldName);
			hm.put("newName",newName);
			Debug.trcEnter(hm);
		}
        // The remove runs before the put, so renaming a name to itself keeps the binding. If
        // oldName is unbound, remove yields null and put throws NullPointerException. An existing
        // binding under newName is overwritten.
        m_props.put(newName,m_props.remove(oldName));
		if (Debug.debug) { 
			Debug.trcReturn();
		}
    }
/**
 * Remove the binding of a name
 * @param Name name        a name
 */
    public void unbind(Name name) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			Debug.trcEnter(hm);
		}
        unbind(name.get(0));
		if (Debug.debug) { 
			Debug.trcReturn();
		}
    }
/**
 * Remove the binding of a name
 * @param java.lang.String name        a name
 */
    public void unbind(String name) throws NamingException {
		if (Debug.debug) { 
			HashMap<String,Object> hm = new HashMap<String,Object>();
			hm.put("name",name);
			Debug.trcEnter(hm);
		}
        // Unbinding a name that is not bound does nothing.
        m_props.remove(name);
		if (Debug.debug) { 
			Debug.trcReturn();
		}
    }
/*------------------------------------------Constructors------------------------------------*/
/**
 * Construct Context instance(LinterJndiContext)
 */
	public LinterJndiContext() {
		if (com.melnovan.jdbc.Debug.debug) {
			com.melnovan.jdbc.Debug.trcEnter();
		}
		// One table serves both as the environment and as the store of bindings.
		m_props = new Hashtable();
		if (com.melnovan.jdbc.Debug.debug) {
			com.melnovan.jdbc.Debug.trcReturn();
		}
	}
}
//==========================================================================================
//    End Class LinterJndiContext
//==========================================================================================

/*
 * Large-object class exposed both as LinterBlobInterface and as NClob, built on LinterBlobBase;
 * one constructor copies from an existing LinterBlobBase, another can turn on the blobToClob
 * setting.
 */
package com.melnovan.jdbc;

import com.melnovan.jdbc.interfaces.LinterBlobInterface;
import com.melnovan.jdbc.jdbc2.LinterBlobBase;

import java.sql.NClob;
import java.sql.SQLException;
import java.util.HashMap;

public class LinterBlob extends LinterBlobBase implements LinterBlobInterface, NClob {
	public LinterBlob() {
		super();
		if (Debug.debug) {
			Debug.trcConstructor(this, null);
		}
	}
 
	public LinterBlob(LinterBlobBase linterBlob) throws SQLException {
		super(linterBlob);
		if (Debug.debug) {
			HashMap params = new HashMap();
			params.put("linBlob", linterBlob);
			Debug.trcConstructor(this, params);
		}
	}
	public LinterBlob(boolean blobToClob)
	{
		super();
		if (Debug.debug) {
			Debug.trcConstructor(this, null);
		}
		// Passing false skips the setter, leaving whatever state the no-argument base constructor
		// set.
		if (blobToClob){
			setBlobToClob(true);
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}
}

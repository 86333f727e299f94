package relex.common;

public class Version {
	public static final String COPYRIGHT_BUILD=ver_defs.COPYRIGHT_US ? "Copyright (C) 1990-2022 Northwind Data US, LLC. All rights reserved.":"Copyright (C) 1990-2022 Northwind Data, Inc. All rights reserved.";
        public static final String PRODUCT_STRING = "RDBMS Linter SQL";

	public static final int VERSION_STRING = 0;
	public static final int COPYRIGHT_STRING = 1;
	public static final int BRIEF_VERSION=2;

	/**
	 * Part ids reuse the values 0 to 2 of the string ids; only getVersionNum reads them.
	 */
	public static final int VER_MAJOR = 0;
	public static final int VER_MINOR = 1;
	public static final int VER_BUILD = 2;
	public static final int VER_SUBBUILD = 3;

	public Version() {
	}
	public static final String getVersion(int id) {
		if (id == VERSION_STRING) return PRODUCT_STRING+" v. "+
			ver_defs.VER_MAJOR+"."+
			ver_defs.VER_MINOR+"."+
			ver_defs.VER_BUILD+"."+
			ver_defs.VER_SUBBUILD+" for "+
			ver_defs.OS_BUILD+" "+ver_defs.INTERTASK_BUILD;
		if (id == BRIEF_VERSION) return ver_defs.VER_MAJOR+"."+
			ver_defs.VER_MINOR+"."+
			ver_defs.VER_BUILD+"."+
			ver_defs.VER_SUBBUILD;


		if (id == COPYRIGHT_STRING) return COPYRIGHT_BUILD;
			// Any other id yields an empty string rather than an error.
			return "";
   	}

	/*  getVersionNum(int id) - To get particular part of version  */

	public static final int getVersionNum(int id){
		if (id==VER_MAJOR) return ver_defs.VER_MAJOR;
		if (id==VER_MINOR) return ver_defs.VER_MINOR;
		if (id==VER_BUILD) return ver_defs.VER_BUILD;
		// Any other id returns 0, as does VER_MINOR at present.
		if (id==VER_SUBBUILD) return ver_defs.VER_SUBBUILD;
		else return 0;
	}
}

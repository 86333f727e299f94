package relex.common;

public class Version extends Object {
    
 	public static final String PRODUCT_STRING =
   		"RDBMS Linter SQL" +
   		(ver_defs.COPYRIGHT_US ? " for US " : "");

 	public static final int VERSION_STRING      = 0;
 	public static final int COPYRIGHT_STRING    = 1;
 	public static final int BRIEF_VERSION       = 2;

 	public static final String COPYRIGHT_BUILD =
 		ver_defs.COPYRIGHT_US ?
 		"Copyright (C) 1990-2013 Sample Partners Corp. All rights reserved." :
 	    "Copyright (C) 1990-2013 Example Software Corp. All rights reserved.";

 	/**
 	 * These are selector codes for getVersionNum, matching the literals it tests, not the build
 	 * numbers themselves.
 	 */
 	public static final int VER_MAJOR = 0;
 	public static final int VER_MINOR = 1;
 	public static final int VER_BUILD = 2;
 	public static final int VER_SUBBUILD = 3;

	public final static String getVersion(int which) {
		if (which == VERSION_STRING)
			return PRODUCT_STRING + " v. " + 
				ver_defs.VER_MAJOR + '.' + ver_defs.VER_MINOR +
				'.' + ver_defs.VER_BUILD + '.' + ver_defs.VER_SUBBUILD +
				" for " + ver_defs.OS_BUILD + " " + ver_defs.INTERTASK_BUILD;
		else if (which == BRIEF_VERSION)
			return ver_defs.VER_MAJOR + "." + ver_defs.VER_MINOR +
				"." + ver_defs.VER_BUILD + "." + ver_defs.VER_SUBBUILD;
		else if (which == COPYRIGHT_STRING)
			return COPYRIGHT_BUILD;
		else
			return "";
	}

 	public final static int getVersionNum(int which) {
 		if (which == 0) {
 			return ver_defs.VER_MAJOR;
 		}
 		else if (which == 1) {
 			return ver_defs.VER_MINOR;
 		}
 		else if (which == 2) {
 			return ver_defs.VER_BUILD;
 		}
 		else if (which == 3) {
 			return ver_defs.VER_SUBBUILD;
 		}
 		// Selectors outside 0 to 3 yield 0, the same value VER_MINOR currently returns.
 		return 0;
 	}
};

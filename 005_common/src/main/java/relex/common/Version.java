package relex.common;

public class Version  {    
    public static final int VERSION_STRING = 0;    
    public static final int COPYRIGHT_STRING = 1;    
    public static final int BRIEF_VERSION = 2;  
    
    public static final String PRODUCT_STRING = "RDBMS Linter SQL";
    public static final String COPYRIGHT_BUILD = "Copyright (C) 1995-2010 Example Corp. All rights reserved.";
    
    /**
     * These four are selectors for getVersionNum, not version values. The actual numbers come from
     * ver_defs.
     */
    public static final int VER_MAJOR = 0;
    public static final int VER_MINOR = 1;
    public static final int VER_BUILD = 2;
    public static final int VER_SUBBUILD = 3;
    
    public static final String getVersion( int iTypeVersion ) {        
        if ( iTypeVersion == VERSION_STRING ) {
            return PRODUCT_STRING + " v. " + ver_defs.VER_MAJOR + "." + ver_defs.VER_MINOR + 
                    "." + ver_defs.VER_BUILD + "." + ver_defs.VER_SUBBUILD + " for " +
                    ver_defs.OS_BUILD + " " + ver_defs.INTERTASK_BUILD;
        } 
        else if ( iTypeVersion == BRIEF_VERSION ) {
            // With the current ver_defs values this yields 6.0.15.20.
            return ver_defs.VER_MAJOR + "." + ver_defs.VER_MINOR + "." + ver_defs.VER_BUILD + "." + ver_defs.VER_SUBBUILD;
        }
        else if ( iTypeVersion == COPYRIGHT_STRING ) {
            return COPYRIGHT_BUILD;            
        }
        else return "";
    }

    /**
     * For example, getVersionNum(VER_BUILD), which passes 2, returns 15.
     */
    public static final int getVersionNum( int iTypeVersion ) {        
        if ( iTypeVersion == Version.VER_MAJOR ) {
            return ver_defs.VER_MAJOR;
        } 
        else if ( iTypeVersion == Version.VER_MINOR ) {
            return ver_defs.VER_MINOR;
            
        }
            else if ( iTypeVersion == Version.VER_BUILD ) {
                return ver_defs.VER_BUILD;
                
            }
            else if ( iTypeVersion == Version.VER_SUBBUILD ) {
                return ver_defs.VER_SUBBUILD;                
            } 
            else return 0;
    }
    
}

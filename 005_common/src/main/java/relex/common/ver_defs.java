/*
 * Holds the build's version numbers and platform label as constants that Version reads to compose
 * its strings and numbers.
 */
package relex.common;

public interface ver_defs {
	
    public final boolean COPYRIGHT_US = false;    
    final String DATE_BUILD = "";
    
    public final int VER_MAJOR = 6;
    public final int VER_MINOR = 0;
    public final int VER_BUILD = 15;
    public final int VER_SUBBUILD = 20;
    
    public final String OS_BUILD = "Win32";
    public final String INTERTASK_BUILD = "";
}

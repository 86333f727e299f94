package relex.common;

public interface ver_defs
{	
	public static final boolean COPYRIGHT_US = false;

	public static final String DATE_BUILD = "20150202-11-22";
	/**
	 * These are compile-time constants inlined into referencing classes, so dependents see changes
	 * only after recompiling.
	 */
	public static final int VER_MAJOR = 6;	
	public static final int VER_MINOR = 0;
	public static final int VER_BUILD = 17;
	public static final int VER_SUBBUILD = 19;
	public static final String OS_BUILD = "LINUX";

	public static final String INTERTASK_BUILD = "(IPC)";
};

package relex.common;

/**
 * Compile-time constants are inlined into Version; recompile it after changing any.
 */
public interface ver_defs {
	static final boolean COPYRIGHT_US    = false;

	static final String  DATE_BUILD      = "20150202-12-20";

	static final String  OS_BUILD        = "LINUX";

	static final int 	 VER_MAJOR 		 = 6;
	static final int 	 VER_MINOR 		 = 0;
	static final int 	 VER_BUILD 		 = 17;
	static final int	 VER_SUBBUILD	 = 19;
	static final String  INTERTASK_BUILD = "(IPC)";
 }

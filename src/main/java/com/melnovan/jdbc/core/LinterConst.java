/*
 * Groups numeric and string constants by purpose: server command codes, option selectors for those
 * commands, return and error codes, column data types, cursor moves, statement kinds, mode flags
 * and bit masks. Values repeat across groups and even inside one, so a number has meaning only in
 * its own field. For example, tInteger and tInt are both 2, tDecimal, tDec and tNumeric are all 5,
 * and each cmdServer group starts again at 1. Because 49152 contains both the 16384 and 32768
 * bits, a test (mode & mAnsi) != 0 also holds for mCp866.
 */
package com.melnovan.jdbc.core;

/**
 * This class contains constants for JDBC driver. All the constants
 * which are server-dependent are highlighted.
 */
public final class LinterConst {

    /**
     * Cp866 is the Java charset name of the DOS Cyrillic code page 866, so it can be given
     * directly to String and Charset methods that take a charset name. It is not among the
     * charsets every JVM must support, so a runtime without it throws UnsupportedEncodingException
     * or UnsupportedCharsetException on lookup. mCp866 is the mode flag with the matching name.
     */
    public static final String base_cp = "Cp866";

    /**
     * Declared int, though a TCP port must stay within 0 to 65535. 1070 lies in the registered
     * range 1024 to 49151, above the privileged ports below 1024.
     */
    public static final int defaultPort =  1070;

    // server-dependent:
    public static final int defaultProtocolVersion = 300;

    // request (command) codes for server:
    public static final short
        oNone                   = 2010,
        oOpenConn               = 0,
        oCloseCon               = 3,
        oGetConOpt              = 4,
        oGetDBDesc              = 5,
        oGetObjDesc             = 6,
        oSetConOpt              = 8,
        oCommitCon              = 9,
        oRollbackCon            = 10,
        oOpenCurs               = 30,
        oCloseCurs              = 31,
        oGetCurOpt              = 32,
        oSetCurOpt              = 33,
        oExecDirect             = 34,
        oGetAnsDesc             = 35,
        oCommitCursor           = 36,
        oRollbackCursor         = 37,
        oLockRow                = 38,
        oUnLockRow              = 39,
        oFetch                  = 40,
        oNext                   = 41,
        oAppendBlob             = 42,
        oClearBlob              = 43,
        oGetBlob                = 44,
        oSetBlobType            = 45,
        oGetBlobDesc            = 46,
        oGetCurName             = 47,
        oGetStmtOpt             = 51,
        oFree                   = 54,
        oExecutePrepared        = 55,
        oCreateFromFile         = 56,
        oAddBlob                = 60,
        oPurgeBlob              = 61,
        oFetchBlob              = 62,
        oGetBlobInfo            = 63,
        oExecutePreparedBatch   = 64,
        oGetDBDescription       = 1000,
        oGetTableDescription    = 1001,
        oGetLevelsDescription   = 1002,
        oGetUserDescription     = 1003,
        oBatchExecute           = 1004,
        oGetTriggerInfo         = 1005,
        oGetProcDescription     = 1006,
        oGetGroupDescription    = 1007,
        oGetAuditBaseInfo       = 1008,
        oGetAuditUserTableSetup = 1009,
        oGetAuditUserSetup      = 1010,
        oGetAuditTableSetup     = 1011,
        oGetLinterInfo          = 1012,
        oGetNativeSQL           = 1013,
        oExecDirect3            = 1014,
        oCreateStmt3            = 1015,
        oGetAnsDesc2            = 1016,
        oGetColumnInfo          = 2000,
        oGetRow                 = 2001,
        oExecuteBatch           = 2002,
        oCreateStatement        = 2003,
        oFreeStatement          = 2004,
        oGetParameterInfo       = 2005,
        oGetOutputParameters    = 2007,
        oMoveToRow              = 2008,
        oCancel                 = 2009,
        oExecuteControlQuery = 2011,

        oServerCtrl                 = 3000,
        oServerVersion              = 3001,
        oServerProtocolVersion      = 3002;

    // server-dependent (for applicable commands):
    public static final int
        cmdServerCtrl_SetProtocol                   = 1,
        cmdServerVersion_Full                       = 1,
        cmdServerVersion_Major                      = 2,
        cmdServerVersion_Minor                      = 3,
        cmdServerVersion_Micro                      = 4,
        cmdServerProtocolVersion_Full               = 1,
        cmdServerProtocolVersion_Major              = 2,
        cmdServerProtocolVersion_Minor              = 3;

    /**
     * This is the only protocol flag defined. Its value 1 is bit 0, so any second flag would need
     * another bit, such as 2, for the two to be combined with |. Of the return codes that follow,
     * LINAPI_ERROR and LINAPI_INV_ID are negative while LINAPI_NO_MEM, JDBC_ERROR and
     * ESC_PROCESSING_ERROR are positive. A test of result < 0 therefore misses the positive ones,
     * and only result != LINAPI_SUCCESS separates success from all of them. The JDBC exception
     * codes start at 16000 and the error codes at 14000, so the two ranges do not overlap.
     */
    public static final short
        protoFlags_EnableLargeBuffer                = 1;

    // general return codes:
    public static final int
        LINAPI_SUCCESS          = 0,
        LINAPI_ERROR            = -1,
        LINAPI_INV_ID           = -2,
        LINAPI_NO_MEM           = 3,
        JDBC_ERROR              = 4,
        ESC_PROCESSING_ERROR    = 5,

        JDBC_Unknown_Except     = 16000,
        JDBC_SQL_Except         = 16001,
        JDBC_IO_Except          = 16002,
        JDBC_NumbFormat_Except  = 16003;


    // error codes for LINAPI_ERROR:
    public static final int
        eLinterError            = 14000,
        eNoMemory               = 14001,
        eIllegalBufferLength    = 14002,
        eNullPointer            = 14003,
        eIllegalSequence        = 14004,
        eSmallBuffer            = 14005,
        eIllegalDirection       = 14006,
        eFunctionNotAvailable   = 14007,
        eIllegalParameterNumber = 14009,
        eIllegalParam           = 14010,
        eInvalidBlobOperation   = 14011,
        eExistActiveChannel     = 14012,
        eMaxIDNumberExceeded    = 14013,
        eInvalidContext         = 14014,
        eErrorInternalDiagnostic    = 14015, /* internal error */
        eConnectNotFound        = 14100,
        eTooLongUserName        = 14101,
        eTooLongPassWord        = 14102,
        eTooLongServerName      = 14103,
        eIllegalConnectOption   = 14104,
        eConnectIsBusy          = 14105,
        eCursorNotFound         = 14200,
        eIllegalCursorOption    = 14201,
        eCursorIsBusy           = 14202,
        eStatementNotFound      = 14300,
        eIllegalStatementOption = 14301,
        eInvalidConnectID       = 14302,
        eStatementIsBusy        = 14303,
        eQueryTooLong           = 14400,
        eQueryNotSelect         = 14401,
        eNoAnswer               = 14402,
        eNoBlobColumn           = 14403,
        eIllegalObjectType      = 14500,
        eObjectNotView          = 14501;

    // server-dependent:
    // data types for JDBC columns, parameters, etc.
    public static final byte
        tChar                   = 1,
        tInteger                = 2,
        tInt                    = 2,
        tReal                   = 3,
        tDate                   = 4,
        tTimeStamp              = 4,
        tDecimal                = 5,
        tDec                    = 5,
        tNumeric                = 5,
        tBlob                   = 7,
        tByte                   = 6,
        tSmallInt               = 8,
        tDouble                 = 9,
        tBigInt                 = 10,
        tVarChar                = 11,
        tVarByte                = 12,
        tBoolean                = 13,
        tString                 = 15,
        tNChar                  = 16,
        tNVarChar               = 17,
        tExtFile                = 18;

    // server-dependent:
    // types for MoveToRow function:
    public static final short
        toNext                  = 1,
        toPrevious              = 2,
        toFirst                 = 3,
        toLast                  = 4,
        toAbsNumber             = 5,
        toRelNumber             = 6,
        toFromEnd               = 7;

    // server-dependent:
    // types for GetDBDescription function:
    public static final int
        cDBDesc                 = 101,
        cNodeName               = 102,
        cConnFlag               = 104;

    // server-dependent:
    // types for GetStmtOption function:
    public static final short
        cSelectRowCount         = 200,
        cRowCount               = 201,
        cColumnCount            = 202,
        cStmtType               = 203,
        cCurrentRow             = 204,
        cCurrentRowID           = 205,
        cExecStmt               = 206,
        cExecRow                = 207,
        cAnswerDesc             = 208,
        cStmtNumber             = 209,
        cParamNumber            = 210,
        cConnectID              = 211,
        cAnswerSize             = 212,
        cCursorName             = 213,
        cIsAutoInc              = 215;

	// server-dependent:
    // types for GetCurOption function:
	public static final int
        cTransMode              = 300,
        cPriority               = 301,
        cLinCode                = 302,
        cSysCode                = 303,
        cStrNumber              = 304,
        cPosNumber              = 305;

    // server-dependent:
    // types for GetObjDescription function:
    public static final int
        sParamCount             = 401,
        sAnswerDesc             = 402,
        sColumnCount            = 403,
        sParamDesc              = 404,
        sConnectID              = 405,
        sStmtType               = 408;

    // server-dependent:
    // types for GetObjTypeFlag function:
    public static final int
        oView                   = 501;

    // field status (possible)
    public static final int
        fNULL                   = 2,
        fCursor                 = 4,
        fName                   = 8;

    // server dependent:
    // statement types:
    public static final short
        sySelect                = 12,
        syInsert                = 13,
        syUpdate                = 14,
        syDelete                = 15,
        syCreate                = 16,
        syAlter                 = 17,
        syDrop                  = 18,
        syGrant                 = 19,
        syRevoke                = 20,
        sySet                   = 21,
        syCommit                = 22,
        syRollBack              = 23,
        syPress                 = 24,
        syRebuild               = 25,
        syWait                  = 26,
        syClear                 = 27,
        syLock                  = 28,
        syUnlock                = 29,
        syExecute               = 30,
        syStartAppend           = 31,
        syEndAppend             = 32,
        syTestTable             = 33;

    // client dependent:
    // connection options

	public static final int
        mAutocommit             = 0,
        mOptimistic             = 256,
        mExclusive              = 1024,
        mAnsi                   = 16384,
        mKoi8                   = 32768,
        mCp866                  = 49152; // mAnsi+mKoi8

    // client dependent:
    // length's constants:
    public static final int
        linNameLen              = 66, // user and server names length
        linDBNameLen            = 18; // database names length

    // client config's:
    public static final int
        ODBC_VER                = 30; // ODBC SQL version

    // debugging switch
    public static final boolean
        debug                   = false;

    // server-dependent:
    // parameter flags:
    public static final short
        pInput                  = 0x0000,
        pInputOutput            = 0x0100,
        pOutput                 = 0x0200;

    /**
     * how many bytes of data must be reserved for external file name.
     */
    public static final int tExtFile_Length = 512;

    // escape processing mode flags
    public static final byte
        mEscapeProc = 0x01,
        mBLOBParamInfoReq = 0x02;

    // bit mask for kernel version flags
    public static final byte
        KERNEL_INVBYTEORD               = 0x01,
        KERNEL_DEMOLIC                  = 0x02,
        KERNEL_DEMOLICEXP               = 0x04,
        KERNEL_ENG_LOCALE               = 0x08,
        KERNEL_STANDARD_MODE            = 0x10,
        KERNEL_GEOPREFIX_MODE           = 0x20,
        KERNEL_READONLY_MODE            = 0x40;

    /**
     * Value 8 is bit 3 (0x08) of a byte. The same number is KERNEL_ENG_LOCALE in the kernel mask,
     * and it does not overlap mEscapeProc (0x01) or mBLOBParamInfoReq (0x02). Its meaning
     * therefore comes only from the field it is tested against.
     */
    public static final byte
        OPENDESC_BLOB_BIND = 8;
	/**
	 * 63 * 1024 + 256 = 64512 + 256 = 64768 bytes, which is 768 below 65536, so a length up to
	 * this size fits in an unsigned 16-bit field. Split into pieces of this size, a 1,000,000-byte
	 * blob takes 16 pieces: 15 full ones of 64768 (971520 bytes) and a last one of 28480.
	 */
	public static final int BLOB_CHUNK_SIZE = 63 * 1024 + 256;
    /**
     * 506 * 4 = 2024 bytes, exactly one thirty-second of BLOB_CHUNK_SIZE (2024 * 32 = 64768). In
     * pieces of this size a 10,000-byte value needs 5 of them: four of 2024 (8096 bytes) and a
     * last one of 1904.
     */
    public static final int BLOB_CHUNK_SIZE_BIND = 506 * 4;
}

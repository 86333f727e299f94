/*
 * Holds one database LOB value that can be read as bytes or, when the Clob flag is set, as
 * UTF-16LE characters at two bytes per char. Once open() binds it to a connection, cursor and
 * column, length queries, appends, clears and fetches go to the server through LinterRequest
 * objects. Otherwise the object keeps data locally, as a pending input stream for a later write()
 * or as an in-memory copy in m_bytes. A set connection that does not create LOB copies is called
 * direct mode here: appends and clears then reach the server even when the object is not opened.
 * Reads use one shared BlobInputStream and writes use one shared BlobOutputStream; flushStreams
 * closes them, and lengthStream keeps the cached byte length m_length current. Positions are
 * 1-based, and truncate only allows clearing to zero or keeping the current length, so writes
 * start at position 1 or append at length + 1.
 */
package com.melnovan.jdbc.jdbc2;

import com.melnovan.jdbc.Debug;
import com.melnovan.jdbc.LinterBlob;
import com.melnovan.jdbc.core.LinterError;
import com.melnovan.jdbc.core.LinterRequest;
import com.melnovan.jdbc.interfaces.LinterBlobInterface;
import com.melnovan.jdbc.interfaces.LinterConnectionInterface;
import com.melnovan.jdbc.streams.BinaryToAsciiFilter;
import com.melnovan.jdbc.streams.BlobInputStream;
import com.melnovan.jdbc.streams.BlobOutputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Holds one LOB value and its mode flags; many methods first test m_isOpened to choose between the
 * server path and the local pending or in-memory path.
 */
public abstract class LinterBlobBase
        implements LinterBlobInterface
{
    /**
     * True from open() until close(); while it is true, m_connection, m_cursor and m_column
     * address a value on the server. The copy constructor takes it over as it is.
     */
    protected boolean m_isOpened = false;

    /**
     * Cached byte length of the value, -1 when unknown. lengthStream fills it, open() and server
     * appends reset it to -1, and truncate(0) sets it to 0.
     */
    int m_length;
    /**
     * Cursor and column, sent with every server request to select the LOB value.
     */
    short m_cursor;
    short m_column;
    /**
     * Null after loadParams until open() or the copy constructor sets it; isLOBCreateOnCopy treats
     * null as direct mode off.
     */
    LinterConnectionInterface m_connection;
    /**
     * One input and one output stream per object, reopened on each use rather than created anew.
     */
    BlobInputStream m_blobInputStream;
    BlobOutputStream m_blobOutputStream;
    /**
     * Data given while not opened, kept until write() sends it through writeIn; close() closes it
     * but leaves the reference in place.
     */
    protected InputStream m_binaryStream = null;
    /**
     * Byte count of the pending stream; lengthStream reports it as the length while a pending
     * stream exists, and addBytes only wraps new bytes while it is 0.
     */
    protected int m_binaryStreamLength = 0;
    /**
     * Set by setBinaryStream: true means writeIn reads the pending stream to its end in 512-byte
     * chunks, false means at most m_binaryStreamLength bytes in 4048-byte chunks.
     */
    private boolean m_binaryStream_isAll = false;
    /**
     * Clob view flag: when true, length() counts two bytes per character and setBytes(pos, bytes,
     * offset, len) doubles the position.
     */
    private boolean m_BlobClob;
    /**
     * In-memory copy of the value, built by the setBytes overloads and read only while
     * m_isSetBytes is true.
     */
    private byte[] m_bytes = new byte[0];
    /**
     * Cleared by setBinaryStream(long), setAsciiStream and setCharacterStream, because bytes
     * written through those streams are not copied into m_bytes.
     */
    private boolean m_isSetBytes = false;

    /**
     * Copies another LOB's binding and mode but gets fresh shared streams. The length is asked
     * from the server, so a source that is not opened gives -1. loadParams runs first because it
     * resets m_connection and m_length, which are then overwritten.
     */
    public LinterBlobBase(LinterBlobBase linBlob)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("linBlob", linBlob);


            Debug.trcConstructor(this, prms);
        }
        loadParams();
        this.m_connection = linBlob.m_connection;
        try {

            // The length comes from the source's server query, not from its cache.
            this.m_length = ((int) linBlob.getBlobLength());
            this.m_BlobClob = linBlob.m_BlobClob;
            this.m_isOpened = linBlob.m_isOpened;
            this.m_cursor = linBlob.m_cursor;
            this.m_column = linBlob.m_column;
        } catch (SQLException e) {
            if (Debug.debug) {
                Debug.trcCatchException(e);
            }
            if (Debug.debug) {
                Debug.trcThrowException(e.getClass(), e.getMessage());
            }
            // A failed length query aborts the copy; the exception is passed on unchanged.
            throw e;
        }
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Starts not opened, with no connection, unknown length -1 and the Blob view.
     */
    public LinterBlobBase() {
        if (Debug.debug) {
            Debug.trcConstructor(this, null);
        }
        loadParams();


        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Resets the state both constructors share: fresh stream objects, no connection, length -1
     * meaning unknown, and the Blob view.
     */
    private void loadParams() {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        this.m_connection = null;
        this.m_blobInputStream = new BlobInputStream();
        this.m_blobOutputStream = new BlobOutputStream();

        this.m_length = -1;
        this.m_BlobClob = false;

        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Asks the server for the byte length of the bound value, sending the cursor and column.
     * Returns -1 without any request when not opened; the server's int answer is widened to long.
     */
    public long getBlobLength()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        if (!this.m_isOpened) {
            if (Debug.debug) {
                Debug.trcReturn(new Long(-1L));
            }

            return -1L;
        }
        LinterRequest req = this.m_connection.getRequest((short) 63, this.m_cursor, (short) 0);
        req.out.writeShort(this.m_column);
        req.process();
        int result = req.readInt();
        if (Debug.debug) {
            Debug.trcReturn(new Long(result));
        }

        return result;
    }

    /**
     * Reads up to length bytes at pos from the server. The reply starts with the count actually
     * available and exactly that many bytes follow, so the array can be shorter than length.
     * Returns null when not opened.
     */
    public byte[] fetch(int pos, int length)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("pos", new Integer(pos));
            prms.put("length", new Integer(length));
            Debug.trcEnter(prms);
        }
        if (!this.m_isOpened) {
            if (Debug.debug) {
                Debug.trcReturn(null);
            }
            return null;
        }
        byte[] out = null;
        LinterRequest req = this.m_connection.getRequest((short) 62, this.m_cursor, (short) 0);
        req.out.writeShort(this.m_column);
        req.out.writeInt(pos);
        req.out.writeInt(length);
        req.process();
        int availableLength = req.readInt();
        out = req.readBytes(availableLength);
        if (Debug.debug) {
            Debug.trcReturn(out);
        }

        return out;
    }

    /**
     * Empties the value. When not opened, the pending stream becomes an empty one, and the server
     * value is cleared as well only in direct mode; when opened, only the server request runs.
     */
    public void clear()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        if (!this.m_isOpened) {
            byte[] temp = new byte[0];
            // Offset 0 and length 0 over an empty array give an empty pending stream.
            this.m_binaryStream = new ByteArrayInputStream(temp, 0, 0);
            this.m_binaryStreamLength = 0;

            if (!isLOBCreateOnCopy()) {
                if (Debug.debug) {
                    Debug.trcReturn();
                }
                return;
            }
        }
        // Reached when opened, or in direct mode.
        LinterRequest req = this.m_connection.getRequest((short) 61, this.m_cursor, (short) 0);
        req.out.writeShort(this.m_column);
        req.process();
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Appends the first len bytes of buf. When opened or in direct mode they are sent to the
     * server at once. Otherwise the array itself is wrapped as the pending stream, which
     * ByteArrayInputStream does without copying, but only while no pending length is recorded.
     */
    public void addBytes(byte[] buf, int len)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("bytes", buf);
            prms.put("length", new Integer(len));
            Debug.trcEnter(prms);
        }
        if ((this.m_isOpened) || (isLOBCreateOnCopy())) {
            LinterRequest req = this.m_connection.getRequest((short) 60, this.m_cursor, (short) 0);
            if (Debug.debug) {
                Debug.trcTrace(" m_column = " + this.m_column);
            }

            req.out.writeShort(this.m_column);
            req.out.writeInt(len);
            req.out.write(buf, 0, len);
            req.process();
            // The server's length has changed, so the next length() asks it again.
            this.m_length = -1;
        } else if (this.m_binaryStreamLength == 0) {
            this.m_binaryStream = new ByteArrayInputStream(buf, 0, len);
            this.m_binaryStreamLength = len;
        }
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Replaces the value with data read from in; clear() runs first so the appended chunks start
     * from an empty value. In bounded mode each read asks for the remaining length capped at 4048:
     * for length 5000 the reads ask for 4048 and then 952, after which the request size is 0 and
     * the loop ends. End of stream also ends it.
     */
    public void writeIn(InputStream in, int length)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("in", in);
            prms.put("length", new Integer(length));
            Debug.trcEnter(prms);
        }
        clear();
        try {
            int maxLenght;
            int readed;
            if (Debug.debug) {
                Debug.trcTrace("Start try");
            }
            if (!this.m_binaryStream_isAll) {
                byte[] buf = new byte[4048];
                if (Debug.debug) {
                    Debug.trcTrace("buf = " + buf.toString());
                }

                // With length 0 the first read asks for nothing and returns 0, so nothing is
                // appended.
                maxLenght = Math.min(length, buf.length);
                if (Debug.debug) {
                    Debug.trcTrace("Before while: readed = " + String.valueOf(maxLenght));
                }

                while ((readed = in.read(buf, 0, maxLenght)) != -1) {
                    if (Debug.debug) {
                        Debug.trcTrace("After while: readed = " + String.valueOf(readed));
                    }
                    // A zero-byte read ends the loop; in the bounded branch this is how reaching
                    // the length stops it, since read with a zero length returns 0.
                    if (readed == 0) {
                        break;
                    }
                    addBytes(buf, readed);
                    length -= readed;
                    maxLenght = Math.min(length, buf.length);
                    if (Debug.debug) {
                        Debug.trcTrace("After addBytes: readed = " + String.valueOf(maxLenght));
                    }

                }

            } else {
                byte[] buf = new byte[512];
                maxLenght = buf.length;
                // Read-all mode: no length bound, so only end of stream or a zero-byte read stops
                // the loop.
                while ((readed = in.read(buf, 0, maxLenght)) != -1) {
                    if (readed == 0) {
                        break;
                    }
                    addBytes(buf, readed);
                }

            }
            if (Debug.debug) {
                Debug.trcTrace("End try");
            }
        } catch (IOException ex) {
            if (Debug.debug) {
                Debug.trcCatchException(ex);
                Debug.trcThrowLinterErrorException(ex);
            }
            // IOExceptions from the source stream are reported as LinterError.
            throw new LinterError(ex);
        }
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Binds this object to a server value. No request is sent here; the cached length is reset so
     * the next lengthStream asks the server.
     */
    public void open(LinterConnectionInterface connection, short cursor, short column)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("connection", connection);
            prms.put("cursor", new Short(cursor));
            prms.put("column", new Short(column));
            Debug.trcEnter(prms);
        }
        this.m_connection = connection;
        this.m_cursor = cursor;
        this.m_column = column;

        this.m_length = -1;

        this.m_isOpened = true;
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Sends the pending stream, if any, through writeIn and then drops it. The stream is passed as
     * an argument, so clear() inside writeIn replacing the field does not affect the data being
     * read.
     */
    public void write()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        if (this.m_binaryStream != null) {
            writeIn(this.m_binaryStream, this.m_binaryStreamLength);
            this.m_binaryStream = null;
            this.m_binaryStreamLength = 0;
        }
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Does nothing in this class.
     */
    public void writeTail()
            throws SQLException {
    }

    /**
     * Closes whichever of the shared input and output streams is open, so a following read,
     * truncate or close starts with both closed. Does nothing when not opened.
     */
    protected void flushStreams()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        if (!this.m_isOpened) {
            if (Debug.debug) {
                Debug.trcReturn();
            }
            return;
        }
        try {
            if (this.m_blobInputStream.isOpened()) {
                this.m_blobInputStream.close();
            }
            if (this.m_blobOutputStream.isOpened()) {
                this.m_blobOutputStream.close();
            }
        } catch (IOException ex) {
            if (Debug.debug) {
                Debug.trcCatchException(ex);
                Debug.trcThrowLinterErrorException(ex);
            }
            throw new LinterError(ex);
        }
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Closes the shared streams and the pending stream, zeroes the pending length and marks the
     * object not opened, so later calls take the local paths. The pending stream reference itself
     * is kept.
     */
    public void close()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        flushStreams();
        try {
            if (this.m_binaryStream != null) {
                this.m_binaryStream.close();
                this.m_binaryStreamLength = 0;
            }
        } catch (IOException ex) {
            if (Debug.debug) {
                Debug.trcCatchException(ex);
                Debug.trcThrowLinterErrorException(ex);
            }
            throw new LinterError(ex);
        }
        this.m_isOpened = false;
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Read-all form: the whole stream is taken, with 0 recorded as its length.
     */
    public void setBinaryStream(InputStream in)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("in", in);
            Debug.trcEnter(prms);
        }
        setBinaryStream(in, 0, true);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Bounded form: at most len bytes are taken.
     */
    public void setBinaryStream(InputStream in, int len)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("in", in);
            prms.put("len", new Integer(len));
            Debug.trcEnter(prms);
        }
        setBinaryStream(in, len, false);
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }


    /**
     * When opened, the value is replaced at once: setBinaryStream(1L) clears it and opens the
     * shared output stream, then bytes are copied in 4048-byte chunks. In bounded mode each read
     * asks for min(remaining, 4048), so len 5000 reads 4048 and then 952 and stops when remaining
     * reaches 0; read-all mode reads until end of stream. When not opened the stream is only
     * stored as pending, and written at once in direct mode.
     */
    private void setBinaryStream(InputStream in, int len, boolean getAll)
            throws SQLException {
        if (Debug.debug) {
            HashMap paramsT = new HashMap();
            paramsT.put("in", in);
            paramsT.put("len", new Integer(len));
            paramsT.put("isAll", new Boolean(getAll));
            Debug.trcEnter(paramsT);
        }
        if (this.m_isOpened) {
            byte[] buf = new byte[4048];

            // Position 1 makes truncate clear the whole value before the copy.
            OutputStream out = setBinaryStream(1L);
            try {
                int remaining = len;
                int readed;
                while ((getAll || (remaining > 0))
                        && ((readed = in.read(buf, 0, getAll ? buf.length : Math.min(remaining, buf.length))) != -1)) {
                    out.write(buf, 0, readed);
                    remaining -= readed;
                }
                // Flushed but not closed; the output stream stays open until a later flushStreams
                // closes it.
                out.flush();
            } catch (IOException ex) {
                if (Debug.debug) {
                    Debug.trcCatchException(ex);
                    Debug.trcThrowLinterErrorException(ex);
                }
                throw new LinterError(ex);
            }
        } else {
            this.m_binaryStream = in;
            this.m_binaryStreamLength = len;
            this.m_binaryStream_isAll = getAll;
            // In direct mode the pending data is sent now instead of waiting for a write() call.
            if (isLOBCreateOnCopy()) {
                write();
            }
        }
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * When opened, closes any open shared stream, reopens the shared input stream on this object
     * and returns it, or a new BlobInputStream built from it when the connection creates LOB
     * copies. When not opened, only the in-memory copy is returned; a pending stream is not read
     * here, and without an in-memory copy LinterError 15038 is thrown.
     */
    public InputStream getBinaryStream()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        if (this.m_isOpened) {
            flushStreams();
            this.m_blobInputStream.open(this);
            // Returns null when the length is not positive and the connection maps empty LOBs to
            // null. m_blobInputStream.open() above has already filled an unknown length through
            // lengthStream().
            if ((this.m_length > 0) || (!this.m_connection.isEmptyBlobAsNull())) {
                BlobInputStream out = null;
                if (this.m_connection.isLOBCreateOnCopy()) {
                    out = new BlobInputStream(this.m_blobInputStream);
                } else {
                    // The shared instance itself is returned, so the next flushStreams on this
                    // object closes the caller's stream.
                    out = this.m_blobInputStream;
                }

                if (Debug.debug) {
                    Debug.trcReturn(out);
                }

                return out;
            }
        } else {
            if (this.m_isSetBytes) {
                // Reads m_bytes directly; ByteArrayInputStream does not copy the array.
                ByteArrayInputStream out = new ByteArrayInputStream(this.m_bytes);
                if (Debug.debug) {
                    Debug.trcReturn(out);
                }

                return out;
            }

            if (Debug.debug) {
                Debug.trcThrowLinterErrorException();
            }

            throw new LinterError(15038);
        }

        if (Debug.debug) {
            Debug.trcReturn(null);
        }

        return null;
    }

    /**
     * Returns up to length bytes from 1-based byte position pos; pos below 1 gives LinterError
     * 15044. With an in-memory copy the bytes come straight from m_bytes. Otherwise the value is
     * read through getBinaryStream, and a null stream counts as empty.
     */
    public byte[] getBytes(long pos, int length)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("pos", new Long(pos));
            prms.put("length", new Integer(length));
            Debug.trcEnter(prms);
        }
        if (pos < 1L) {
            if (Debug.debug) {
                Debug.trcThrowLinterErrorException(15044);
            }
            throw new LinterError(15044);
        }
        // From here pos is a 0-based offset.
        pos -= 1L;
        try {
            if (this.m_isSetBytes) {
                byte[] ret = new byte[length];
                System.arraycopy(this.m_bytes, (int) pos, ret, 0, ret.length);
                if (Debug.debug) {
                    Debug.trcReturn(ret);
                }

                return ret;
            }

            InputStream in = getBinaryStream();
            if (in == null) {
                in = new ByteArrayInputStream(new byte[0]);
            }
            // in.available() serves as the total size. With 10 available, pos 4 (offset 3) and
            // length 20, maxLength is min(20, 7) = 7; an offset past the end gives a negative
            // value and error 15044.
            int maxLength = (int) Math.min(length, in.available() - pos);
            if (maxLength < 0) {
                in.close();
                if (Debug.debug) {
                    Debug.trcThrowLinterErrorException(15044);
                }

                throw new LinterError(15044);
            }
            byte[] ret = new byte[maxLength];
            // Skips to the offset, then reads until maxLength bytes arrive or the stream ends; on
            // an early end the rest of ret stays zero.
            if (maxLength > 0) {
                in.skip(pos);
                int off = 0;
                while (off < maxLength) {
                    int n = in.read(ret, off, maxLength - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }
            }
            // The stream is closed even when it is the shared input stream.
            in.close();
            if (Debug.debug) {
                Debug.trcReturn(ret);
            }

            return ret;
        } catch (IOException ex) {
            if (Debug.debug) {
                Debug.trcCatchException(ex);
                Debug.trcThrowLinterErrorException(ex);
            }
            throw new LinterError(ex);
        }
    }

    /**
     * Gives the length in the unit of the current view: bytes for a Blob, characters for a Clob,
     * where each UTF-16LE char takes two bytes. For example, 10 bytes give 5 characters, 11 also
     * give 5 because the division truncates, and an unknown length of -1 gives 0 in the Clob view.
     */
    public long length()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        int bytesLength = lengthStream();
        int res = 0;
        if (this.m_BlobClob) {
            res = bytesLength / 2;
        } else {
            res = bytesLength;
        }
        if (Debug.debug) {
            Debug.trcReturn(new Integer(res));
        }

        return res;
    }

    /**
     * Reads the whole pattern Blob into bytes and searches with position(byte[], long).
     */
    public long position(Blob pattern, long start)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("pattern", pattern);
            prms.put("start", new Long(start));
            Debug.trcEnter(prms);
        }
        long res = position(pattern.getBytes(1L, (int) pattern.length()), start);
        if (Debug.debug) {
            Debug.trcReturn(new Long(res));
        }

        return res;
    }

    /**
     * Writes bytes at 1-based position pos and returns their count. truncate(pos - 1) runs first,
     * so pos - 1 must be 0, which clears the value, or the current length, which appends; other
     * positions raise an error there. The bytes then go to the server when opened or in direct
     * mode, and otherwise become the pending stream.
     */
    public int putBytes(long pos, byte[] bytes)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("pos", new Long(pos));
            prms.put("bytes", bytes);
            Debug.trcEnter(prms);
        }
        truncate(pos - 1L);

        if ((this.m_isOpened) || (isLOBCreateOnCopy())) {
            addBytes(bytes, bytes.length);
        } else {
            ByteArrayInputStream in = new ByteArrayInputStream(bytes);
            setBinaryStream(in, bytes.length);
        }
        if (Debug.debug) {
            Debug.trcReturn(new Integer(bytes.length));
        }

        return bytes.length;
    }

    /**
     * Closes the object first, so it is no longer opened, then rebuilds m_bytes: the first pos - 1
     * old bytes are kept and bytes follow them. For old bytes ABCDE, pos 3 and bytes xy, the copy
     * becomes ABxy. A pos beyond the old end leaves zero bytes in the gap. putBytes then stores
     * the same bytes as pending data, or sends them in direct mode.
     */
    public int setBytes(long pos, byte[] bytes)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("pos", new Long(pos));
            prms.put("bytes", bytes);
            Debug.trcEnter(prms);
        }
        close();

        byte[] oldBytes = this.m_bytes;
        this.m_bytes = new byte[(int) (pos - 1L + bytes.length)];
        System.arraycopy(oldBytes, 0, this.m_bytes, 0, Math.min(oldBytes.length, (int) pos - 1));
        System.arraycopy(bytes, 0, this.m_bytes, (int) pos - 1, bytes.length);
        this.m_isSetBytes = true;

        int res = putBytes(pos, bytes);
        if (Debug.debug) {
            Debug.trcReturn(new Integer(res));
        }

        return res;
    }

    /**
     * Finds the 1-based position of pattern in the value, from start, or returns -1 when start is
     * outside 1..length() or nothing matches. The whole value is fetched with getBytes and scanned
     * naively: after a mismatch the scan restarts one byte after the start of the failed attempt.
     */
    public long position(byte[] pattern, long start)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("pattern", pattern);
            prms.put("start", new Long(start));
            Debug.trcEnter(prms);
        }
        long length = length();
        if ((start < 1L) || (start > length)) {
            if (Debug.debug) {
                Debug.trcReturn(new Long(-1L));
            }

            return -1L;
        }

        int i = (int) start - 1;
        int j = 0;

        long l = pattern.length;

        byte[] bts = getBytes(1L, (int) length);

        // Example: value abcabd, pattern abd, start 1. The attempt at index 0 fails at c, i goes
        // back to 1, later attempts fail until index 3, and the match completes at i = 5, giving 5
        // + 1 - 2 = 4.
        while (i < length) {
            if (pattern[j] == bts[i]) {
                if (j + 1 == l) {
                    // i indexes the last matched byte, so subtracting l - 1 gives the first, and
                    // adding 1 makes it 1-based.
                    long res = i + 1 - (l - 1L);
                    if (Debug.debug) {
                        Debug.trcReturn(new Long(res));
                    }

                    return res;
                }
                j++;
                i++;
            } else if (pattern[j] != bts[i]) {
                i = i - j + 1;
                j = 0;
            }
        }

        if (Debug.debug) {
            Debug.trcReturn(new Long(-1L));
        }

        return -1L;
    }

    /**
     * Returns the shared output stream for writing at pos. truncate(pos - 1) limits pos to 1,
     * which clears the value, or length() + 1, which appends. The in-memory flag is cleared
     * because bytes written through this stream do not reach m_bytes.
     */
    public OutputStream setBinaryStream(long pos)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("pos", new Long(pos));
            Debug.trcEnter(prms);
        }

        this.m_isSetBytes = false;
        truncate(pos - 1L);
        this.m_blobOutputStream.open(this);
        if (Debug.debug) {
            Debug.trcReturn(this.m_blobOutputStream);
        }

        return this.m_blobOutputStream;
    }

    /**
     * Writes len bytes of bytes from offset at position pos and returns len. Opened or direct mode
     * writes them through the shared output stream; otherwise the pending stream becomes head plus
     * the new bytes. m_bytes is rebuilt in both cases, and m_isSetBytes is set again at the end
     * after setBinaryStream(pos) cleared it.
     */
    public int setBytes(long pos, byte[] bytes, int offset, int len)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("pos", new Long(pos));
            prms.put("bytes", bytes);
            prms.put("offset", new Integer(offset));
            prms.put("len", new Integer(len));
            Debug.trcEnter(prms);
        }
        try {
            // The in-memory copy is built before streaming, so it survives even when the LOB is
            // closed. pos counts like length(), so in the Clob view each character is two bytes.
            int at = (int) (this.m_BlobClob ? 2L * (pos - 1L) : pos - 1L);
            // A pending stream takes the bytes before pos from the current value, so that pos
            // length+1 appends.
            byte[] head = ((pos > 1L) && !this.m_isOpened && !isLOBCreateOnCopy())
                    ? getBytes(1L, at) : new byte[0];
            // head is read before m_bytes is replaced, because getBytes reads m_bytes while the
            // in-memory flag is set. In the Clob view pos 3 gives at = 4, so the copy keeps 4 old
            // bytes and the new bytes start at index 4.
            byte[] oldBytes = this.m_bytes;
            this.m_bytes = new byte[at + len];
            System.arraycopy(oldBytes, 0, this.m_bytes, 0, Math.min(oldBytes.length, at));
            System.arraycopy(bytes, offset, this.m_bytes, at, len);

            // truncate(pos - 1) runs inside, so pos must be 1 or length() + 1 here too.
            OutputStream out = setBinaryStream(pos);
            if ((this.m_isOpened) || (isLOBCreateOnCopy())) {
                out.write(bytes, offset, len);
            } else {
                byte[] all = new byte[head.length + len];
                System.arraycopy(head, 0, all, 0, head.length);
                System.arraycopy(bytes, offset, all, head.length, len);
                this.m_binaryStream = new ByteArrayInputStream(all);
                this.m_binaryStreamLength = all.length;
            }
            // The output stream is closed in every mode; in the pending mode nothing was written
            // to it.
            out.close();
            this.m_isSetBytes = true;

            if (Debug.debug) {
                Debug.trcReturn(new Integer(len));
            }

            return len;
        } catch (IOException ex) {
            if (Debug.debug) {
                Debug.trcCatchException(ex);
                Debug.trcThrowLinterErrorException(ex);
            }
            throw new LinterError(ex);
        }
    }

    /**
     * Accepts only two cases. len 0 clears the value, sets the cached length to 0 and opens,
     * clears and closes the shared output stream; len equal to length() changes nothing. With a
     * length of 10, truncate(5) raises 15002 and truncate(12) or truncate(-1) raises 15005.
     */
    public void truncate(long len)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("len", new Long(len));
            Debug.trcEnter(prms);
        }
        // Open shared streams are closed before any length check.
        flushStreams();
        if (len == 0L) {
            clear();
            this.m_length = 0;
            try {
                this.m_blobOutputStream.open(this);
                this.m_blobOutputStream.clear();
                this.m_blobOutputStream.close();
            } catch (IOException ex) {
                if (Debug.debug) {
                    Debug.trcCatchException(ex);
                    Debug.trcThrowLinterErrorException(ex);
                }
                throw new LinterError(ex);
            }
        } else if ((len > 0L) && (len < length())) {
            if (Debug.debug) {
                Debug.trcThrowLinterErrorException(15002);
            }
            throw new LinterError(15002);
        } else if ((len != length())) {
            if (Debug.debug) {
                Debug.trcThrowLinterErrorException(15005);
            }
            throw new LinterError(15005);
        }
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Wraps the byte stream from getBinaryStream in BinaryToAsciiFilter; no length or position
     * handling happens here.
     */
    public InputStream getAsciiStream()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        InputStream in = getBinaryStream();
        BinaryToAsciiFilter out = new BinaryToAsciiFilter(in);

        if (Debug.debug) {
            Debug.trcReturn(out);
        }

        return out;
    }

    /**
     * Decodes the byte stream as UTF-16LE, two bytes per char. When getBinaryStream returns null,
     * as for an empty value the connection maps to null, the reader wraps a fresh BlobInputStream
     * with the platform default charset and the pending length is zeroed.
     */
    public Reader getCharacterStream()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        InputStream in = getBinaryStream();
        InputStreamReader out = null;
        if (in != null) {
            try {
                out = new InputStreamReader(in, "UTF-16LE");
            } catch (UnsupportedEncodingException ex) {
                if (Debug.debug) {
                    Debug.trcCatchException(ex);
                    Debug.trcThrowLinterErrorException(15003);
                }
                throw new LinterError(15003);
            }
        } else {
            in = new BlobInputStream();
            out = new InputStreamReader(in);
            this.m_binaryStreamLength = 0;
        }
        if (Debug.debug) {
            Debug.trcReturn(out);
        }

        return out;
    }

    /**
     * Returns length characters from 1-based character position pos. With an in-memory copy the
     * range is turned into bytes: pos 2 and length 3 read 6 bytes from byte position 3, that is
     * characters 2 to 4. Otherwise pos outside 1..length() raises 15045 and a range past the end
     * raises 15046; for a length of 10, pos 8 with length 4 reaches 11.
     */
    public String getSubString(long pos, int length)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("pos", new Long(pos));
            prms.put("length", new Integer(length));
            Debug.trcEnter(prms);
        }
        if (this.m_isSetBytes) {
            byte[] ret = getBytes(pos * 2L - 1L, length * 2);
            try {
                // If decoding fails, the method goes on with the stream path below.
                String retStr = new String(ret, "UTF-16LE");
                if (Debug.debug) {
                    Debug.trcReturn(retStr);
                }

                return retStr;
            } catch (UnsupportedEncodingException ex) {
                if (Debug.debug) {
                    Debug.trcCatchException(ex);
                }
            }
        }
        // The reader is obtained before the range checks.
        Reader in = getCharacterStream();
        String out = null;
        if ((pos < 1L) || (pos > length())) {
            if (Debug.debug) {
                Debug.trcThrowLinterErrorException(15045);
            }
            throw new LinterError(15045);
        }
        if (pos - 1L + length > length()) {
            if (Debug.debug) {
                Debug.trcThrowLinterErrorException(15046);
            }
            throw new LinterError(15046);
        }
        char[] buf = new char[length];
        try {
            // The reader skips pos - 1 characters, then one read fills buf.
            in.skip(pos - 1L);
            in.read(buf);
        } catch (IOException ex) {
            if (Debug.debug) {
                Debug.trcCatchException(ex);
                Debug.trcThrowLinterErrorException(ex);
            }
            throw new LinterError(ex);
        }
        out = new String(buf);
        if (Debug.debug) {
            Debug.trcReturn(out);
        }

        return out;
    }

    /**
     * Reads the whole value as a string and uses String.indexOf from start - 1, turning the
     * 0-based result into a 1-based position; -1 stays -1. Searching hello for ll from start 1
     * gives index 2, returned as 3.
     */
    public long position(String searchStr, long start)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("searchStr", searchStr);
            prms.put("start", new Long(start));
            Debug.trcEnter(prms);
        }
        long length = length();
        if ((start < 1L) || (start > length)) {
            if (Debug.debug) {
                Debug.trcReturn(new Integer(-1));
            }

            return -1L;
        }
        long ret = getSubString(1L, (int) length).indexOf(searchStr, (int) start - 1);
        ret = ret < 0L ? ret : ret + 1L;
        if (Debug.debug) {
            Debug.trcReturn(new Long(ret));
        }

        return ret;
    }

    /**
     * Reads the search Clob through its reader into a buffer of its length, then searches for that
     * text with position(String, long). An IOException becomes LinterError 15047.
     */
    public long position(Clob searchStr, long start)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("searchStr", searchStr);
            prms.put("start", new Long(start));
            Debug.trcEnter(prms);
        }
        char[] buf;
        try {
            Reader in = searchStr.getCharacterStream();
            buf = new char[(int) searchStr.length()];
            in.read(buf);
        } catch (IOException ex) {
            if (Debug.debug) {
                Debug.trcCatchException(ex);
                Debug.trcThrowLinterErrorException(15047);
            }
            throw new LinterError(15047);
        }
        long res = position(new String(buf), start);
        if (Debug.debug) {
            Debug.trcReturn(new Long(res));
        }

        return res;
    }

    /**
     * Returns the same stream as setBinaryStream(pos): bytes written go into the value unchanged,
     * with no character conversion.
     */
    public OutputStream setAsciiStream(long pos)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("pos", new Long(pos));
            Debug.trcEnter(prms);
        }
        this.m_isSetBytes = false;
        OutputStream out = setBinaryStream(pos);
        if (Debug.debug) {
            Debug.trcReturn(out);
        }

        return out;
    }

    /**
     * As in setBinaryStream(long), truncate(pos - 1) limits pos to 1 or length() + 1.
     * OutputStreamWriter buffers encoded bytes, so the caller has to flush or close the writer
     * before they reach the shared output stream.
     */
    public Writer setCharacterStream(long pos)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("pos", new Long(pos));
            Debug.trcEnter(prms);
        }
        this.m_isSetBytes = false;
        truncate(pos - 1L);
        this.m_blobOutputStream.open(this);
        // Characters are encoded as UTF-16LE, the same charset used for reading.
        Writer out = new OutputStreamWriter(this.m_blobOutputStream, Charset.forName("UTF-16LE"));
        if (Debug.debug) {
            Debug.trcReturn(out);
        }

        return out;
    }

    /**
     * Writes the whole string through the four-argument form.
     */
    public int setString(long pos, String str)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("pos", new Long(pos));
            prms.put("str", str);
            Debug.trcEnter(prms);
        }
        int length = setString(pos, str, 0, str.length());
        if (Debug.debug) {
            Debug.trcReturn(new Integer(length));
        }

        return length;
    }

    /**
     * offset must be in 0..str.length(), else 15048, and pos in 1..length() + 1, else 15045;
     * substring then throws if offset + len exceeds the string. The chars are encoded and written
     * through setBytes, and len, a char count, is returned.
     */
    public int setString(long pos, String str, int offset, int len)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("pos", new Long(pos));
            prms.put("str", str);
            prms.put("offset", new Integer(offset));
            prms.put("len", new Integer(len));
            Debug.trcEnter(prms);
        }
        if ((offset < 0) || (offset > str.length())) {
            if (Debug.debug) {
                Debug.trcThrowLinterErrorException(15048);
            }
            throw new LinterError(15048);
        }
        if ((pos < 1L) || (pos > length() + 1L)) {
            if (Debug.debug) {
                Debug.trcThrowLinterErrorException(15045);
            }
            throw new LinterError(15045);
        }
        String toWrite = str.substring(offset, offset + len);
        try {
            byte[] bts = null;
            // Each char becomes two bytes. For example, "ab" gives 4 bytes. pos is handed to
            // setBytes in characters, as length() counts, and the return value counts chars too.
            bts = toWrite.getBytes("UTF-16LE");
            setBytes(pos, bts, 0, bts.length);
        } catch (UnsupportedEncodingException ex) {
            if (Debug.debug) {
                Debug.trcCatchException(ex);
                Debug.trcThrowLinterErrorException(15003);
            }
            throw new LinterError(15003);
        }
        if (Debug.debug) {
            Debug.trcReturn(new Integer(len));
        }

        return len;
    }

    /**
     * Refreshes the cached length from the server and keeps the old value if the query fails. A
     * length of 0 or less returns null when the connection maps empty LOBs to null; an object that
     * is not opened counts as -1 here. Otherwise switches this object to the Blob view and returns
     * it, or a LinterBlob copy when the connection creates copies. m_connection must be set.
     */
    public Blob getBlob()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        LinterBlobBase out = null;
        try {
            this.m_length = ((int) getBlobLength());
        } catch (SQLException e) {
            if (Debug.debug) {
                Debug.trcCatchException(e);
            }
        }
        if ((this.m_length <= 0) && (this.m_connection.isEmptyBlobAsNull())) {
            if (Debug.debug) {
                Debug.trcReturn(null);
            }

            return null;
        }
        // The flag is set before copying so the copy constructor carries the Blob view over.
        this.m_BlobClob = false;
        if (this.m_connection.isLOBCreateOnCopy()) {
            out = new LinterBlob(this);
        } else {
            out = this;
        }
        if (Debug.debug) {
            Debug.trcReturn(out);
        }

        return out;
    }

    /**
     * Same steps as getBlob, but switches this object to the Clob view, so length() and the
     * setBytes positions then count two-byte characters.
     */
    public Clob getClob()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        LinterBlobBase out = null;
        try {
            this.m_length = ((int) getBlobLength());
        } catch (SQLException e) {
            if (Debug.debug) {
                Debug.trcCatchException(e);
            }
        }
        if ((this.m_length <= 0) && (this.m_connection.isEmptyBlobAsNull())) {
            if (Debug.debug) {
                Debug.trcReturn(null);
            }

            return null;
        }
        // Set before copying so the copy gets the Clob view too.
        this.m_BlobClob = true;
        if (this.m_connection.isLOBCreateOnCopy()) {
            out = new LinterBlob(this);
        } else {
            out = this;
        }
        if (Debug.debug) {
            Debug.trcReturn(out);
        }

        return out;
    }

    /**
     * Same as close().
     */
    public void free()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        close();
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Returns length bytes from 1-based pos. When opened, the shared input stream is reopened,
     * skipped to pos - 1 and given setMaxReadBytes(length + pos - 1), an end offset counted from
     * the start of the value: pos 4 and length 7 skip 3 bytes and set 10. A range outside the
     * available bytes raises LinterError. When not opened, the slice comes from the in-memory
     * copy, or 15038 is thrown without one.
     */
    public InputStream getBinaryStream(long pos, long length)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("pos", new Long(pos));
            prms.put("length", new Long(length));
            Debug.trcEnter(prms);
        }
        if (this.m_isOpened) {
            flushStreams();
            this.m_blobInputStream.open(this);

            // The range is checked against the bytes available. For example, with 10 available,
            // pos 4 and length 7 pass, because 3 + 7 = 10.
            if ((pos < 1L) || (pos > this.m_blobInputStream.available())
                    || (pos - 1L + length > this.m_blobInputStream.available())) {
                if (Debug.debug) {
                    Debug.trcThrowLinterErrorException();
                }
                throw new LinterError();
            }
            try {
                this.m_blobInputStream.skip(pos - 1L);
                this.m_blobInputStream.setMaxReadBytes(length + pos - 1L);
            } catch (IOException ex) {
                if (Debug.debug) {
                    Debug.trcCatchException(ex);
                }
                if (Debug.debug) {
                    Debug.trcThrowLinterErrorException();
                }
                throw new LinterError(ex);
            }
            BlobInputStream out = null;
            if (this.m_connection.isLOBCreateOnCopy()) {
                out = new BlobInputStream(this.m_blobInputStream);
            } else {
                out = this.m_blobInputStream;
            }
            if (Debug.debug) {
                Debug.trcReturn(out);
            }

            return out;
        }
        if (this.m_isSetBytes) {
            byte[] ret = new byte[(int) length];
            System.arraycopy(this.m_bytes, (int) pos - 1, ret, 0, (int) length);
            ByteArrayInputStream in = new ByteArrayInputStream(ret);
            if (Debug.debug) {
                Debug.trcReturn(in);
            }

            return in;
        }

        if (Debug.debug) {
            Debug.trcThrowLinterErrorException();
        }

        throw new LinterError(15038);
    }

    /**
     * Turns the character range into bytes at two bytes per char, so pos 3 and length 2 become
     * byte position 5 and 4 bytes, that is characters 3 and 4, then decodes them as UTF-16LE.
     */
    public Reader getCharacterStream(long pos, long length)
            throws SQLException {
        if (Debug.debug) {
            HashMap prms = new HashMap();
            prms.put("pos", new Long(pos));
            prms.put("length", new Long(length));
            Debug.trcEnter(prms);
        }
        InputStream in = getBinaryStream(pos * 2L - 1L, length * 2L);
        InputStreamReader out = null;
        if (in != null) {
            try {
                out = new InputStreamReader(in, "UTF-16LE");
            } catch (UnsupportedEncodingException ex) {
                if (Debug.debug) {
                    Debug.trcCatchException(ex);
                    Debug.trcThrowLinterErrorException(15003);
                }
                throw new LinterError(15003);
            }
        } else {
            in = new BlobInputStream();
            out = new InputStreamReader(in);
            this.m_binaryStreamLength = 0;
        }
        if (Debug.debug) {
            Debug.trcReturn(out);
        }

        return out;
    }

    /**
     * Switches between the Blob view (false) and the Clob view (true).
     */
    protected void setBlobToClob(boolean m_BlobToClob) {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        this.m_BlobClob = m_BlobToClob;
        if (Debug.debug) {
            Debug.trcReturn();
        }
    }

    /**
     * Returns the byte length, taking its source in this order: an open output stream is flushed
     * and the server asked, since writes may have changed the length; a pending stream gives its
     * recorded length; an unknown cached value of -1 is fetched from the server, which gives -1
     * again when not opened. Otherwise the cached value is returned.
     */
    public int lengthStream()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        if (this.m_blobOutputStream.isOpened()) {
            try {
                this.m_blobOutputStream.flush();
            } catch (IOException ex) {
                if (Debug.debug) {
                    Debug.trcCatchException(ex);
                    Debug.trcThrowLinterErrorException(ex);
                }
                throw new LinterError(ex);
            }
            this.m_length = ((int) getBlobLength());
        } else if (this.m_binaryStream != null) {
            this.m_length = this.m_binaryStreamLength;
        } else if (this.m_length == -1) {
            this.m_length = ((int) getBlobLength());
        }
        if (Debug.debug) {
            Debug.trcReturn(new Integer(this.m_length));
        }

        return this.m_length;
    }

    // True when a connection is set and it does not create LOB copies.
    private boolean isLOBCreateOnCopy()
            throws SQLException {
        if (Debug.debug) {
            Debug.trcEnter();
        }
        boolean ret = this.m_connection != null ? !this.m_connection.isLOBCreateOnCopy() : false;
        if (Debug.debug) {
            Debug.trcReturn(new Boolean(ret));
        }

        return ret;
    }
}

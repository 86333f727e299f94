/*
 * Stand-in for the database server: the byte layouts of its protocol.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/** A request as the driver frames it: the 10-byte header, then the body of its function. */
final class Wire {

    private Wire() {
    }

    static final class Request {
        final short id;
        final short func;
        final short conn;
        final short cursor;
        final short stmt;
        final DataInputStream body;
        final Charset charset;

        Request(byte[] frame, Charset charset) throws IOException {
            body = new DataInputStream(new ByteArrayInputStream(frame));
            id = body.readShort();
            func = body.readShort();
            conn = body.readShort();
            cursor = body.readShort();
            stmt = body.readShort();
            this.charset = charset;
        }

        /** A string as writeVARCHAR writes it: a short byte count, then the bytes. */
        String readString() throws IOException {
            return new String(readBytes(), charset);
        }

        byte[] readBytes() throws IOException {
            int len = body.readShort();
            byte[] b = new byte[Math.max(len, 0)];
            body.readFully(b);
            return b;
        }
    }

    /** A response body: a status short of 0, then what the function returns. */
    static final class Reply {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        private final Charset charset;

        Reply(Charset charset) throws IOException {
            this.charset = charset;
            out.writeShort(0);
        }

        /** The error record the driver turns into its SQLException. */
        static Reply error(Charset charset, int linError, String message) throws IOException {
            Reply r = new Reply(charset);
            r.bytes.reset();
            r.out.writeShort(1);
            r.out.writeInt(0);
            r.out.writeInt(linError);
            r.out.writeInt(0);
            r.writeString(message == null ? "" : message);
            return r;
        }

        void writeString(String s) throws IOException {
            byte[] b = s.getBytes(charset);
            int len = Math.min(b.length, Short.MAX_VALUE);
            out.writeShort(len);
            out.write(b, 0, len);
        }

        byte[] toByteArray() {
            return bytes.toByteArray();
        }
    }
}

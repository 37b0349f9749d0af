import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OtherUtils
{
	private static final int BUFFER_SIZE = 65536;
	/**
	 * 64 KiB buffer, allocated on first use and shared by every call to the two-argument form.
	 * Copies synchronize on it so they do not write into it at once.
	 */
	private static byte[] BUFFER = null;

	/**
	 * Copies all bytes from <code>in</code> to <code>out</code>, which will
	 * be flushed but not closed upon completion of the method.
	 * @param in The source of the byte stream.
	 * @param out The eventual location of the stream (Note, this stream will
	 *     not be closed.)
	 * @return The number of bytes read (or written.)
	 */
    static public long bufStreamCopy(InputStream in, OutputStream out)
    		throws IOException
    {
    	if (BUFFER == null)
			BUFFER = new byte[BUFFER_SIZE];
    	
    	synchronized(BUFFER) {
    		return bufStreamCopy(in, out, BUFFER);
    	}
    }
    
	/**
	 * Copies all bytes from <code>in</code> to <code>out</code>, which will
	 * be flushed but not closed upon completion of the method.
	 * @param in The source of the byte stream.
	 * @param out The eventual location of the stream (Note, this stream will
	 *     not be closed.)
	 * @param bufferSize The size of the internal buffer to use.
	 * @return The number of bytes read (or written.)
	 */
	static public long bufStreamCopy(InputStream in, OutputStream out,
			int bufferSize) throws IOException
    {
    	return bufStreamCopy(in, out, new byte[bufferSize]);
    }
    
	/**
	 * Copies all bytes from <code>in</code> to <code>out</code>, which will
	 * be flushed but not closed upon completion of the method.  Uses the
	 * supplied byte array to buffer the copy.
	 * @param in The source of the byte stream.
	 * @param out The eventual location of the stream (Note, this stream will
	 *     not be closed.)
	 * @param hunk The byte array to use as a buffer; should be quite long for
	 *     maximum efficiency.
	 */
	static public long bufStreamCopy(InputStream in, OutputStream out, byte[] hunk)
    		throws IOException
    {
    	// Returns the total bytes copied. For example, 150000 bytes through a 65536 buffer takes
    	// at least three reads. The array must be non-empty, since a zero-length read returns 0
    	// and never reaches -1.
    	int c;
		long i = 0;
		
		c = in.read(hunk, 0, hunk.length);
		while (c != -1) {
			// Writes only the c bytes just read, because a read may fill part of the array.
			out.write(hunk, 0, c);

			i += c;
			c = in.read(hunk, 0, hunk.length);
    	}
    	out.flush();
    	return i;
    }

};

/*
 * Checks that the three bufStreamCopy overloads (the default buffer, a given buffer size and a
 * given buffer) each copy every byte and return the number copied.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import org.junit.Test;

public class OtherUtilsTest
{
	@Test
	public void bufStreamCopyCopiesAndCountsAnInputLargerThanItsBuffer() throws IOException
	{
		// 150000 bytes forces the copy loop to run many times. With a size of 1000 that is 150
		// full reads, and with a 4096-byte buffer it is 36 full reads plus one of 2544 bytes.
		byte[] data = new byte[150000];
		// The fixed seed makes the data the same on every run.
		new Random(1).nextBytes(data);
		ByteArrayOutputStream[] outs = { new ByteArrayOutputStream(), new ByteArrayOutputStream(), new ByteArrayOutputStream() };

		assertEquals(data.length, OtherUtils.bufStreamCopy(new ByteArrayInputStream(data), outs[0]));
		assertEquals(data.length, OtherUtils.bufStreamCopy(new ByteArrayInputStream(data), outs[1], 1000));
		assertEquals(data.length, OtherUtils.bufStreamCopy(new ByteArrayInputStream(data), outs[2], new byte[4096]));

		for (ByteArrayOutputStream out : outs)
			assertArrayEquals(data, out.toByteArray());
	}
}

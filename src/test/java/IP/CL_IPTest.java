/*
 * Checks licence install, uninstall and verify against CL_VendorStandIn and again with it stopped.
 * assertRefused expects 9999 from the install count, the max and uninstall in both cases. With no
 * server, verify must report not connected, and the calls must finish within 20 s.
 */
package IP;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stubs.vendor.CL_VendorStandIn;

class CL_IPTest
{
	@Test
	void licenceIsRefusedByTheServerAndWithoutServer() throws Exception
	{
		CL_VendorStandIn.start();
		try
		{
			assertRefused();
			CL_IP2.verify("SZ10-ABCD-1234", "0123-4567");
			assertTrue(CL_IP2.isNotOK());
		}
		finally
		{
			CL_VendorStandIn.stop();
		}
		long lStart = System.currentTimeMillis();
		assertRefused();
		CL_IP2.verify("SZ10-ABCD-1234", "0123-4567");
		assertTrue(CL_IP2.isNotConnected() && !CL_IP2.isOK());
		// The time bound makes an absent server fail fast instead of hanging the check.
		assertTrue(System.currentTimeMillis() - lStart < 20000);
	}

	private static void assertRefused()
	{
		CL_IP.install("SZ10-ABCD-1234", "0123-4567");
		assertEquals(9999, CL_IP.getCount());
		assertEquals(9999, CL_IP.getMax());
		assertEquals(9999, CL_IP.uninstall("SZ10-ABCD-1234", "0123-4567"));
	}
}

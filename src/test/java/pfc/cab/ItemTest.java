package pfc.cab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ItemTest {
    private static final String DATE = "Date: Fri, 1 Dec 2006 10:00:00 -0500";

    private static byte[] content(Cabinet cabinet, int envelope) {
        return cabinet.getCabinetItem(cabinet.getCabinetItem(envelope).getData()).getContent();
    }

    private static Cabinet sample() throws Exception {
        TestCabinet cab = TestCabinet.sample();
        java.io.File file = java.io.File.createTempFile("sample", ".pfc");
        file.deleteOnExit();
        CabinetMaker maker = new CabinetMaker(cab.write(file).getPath());
        maker.run();
        return maker.getCabinet();
    }

    @Test
    public void mailShowsHeadersAndBody() throws Exception {
        Cabinet cabinet = sample();
        MailMessage plain = new MailMessage(content(cabinet, 4));
        String head = "From: jane@example.com\nTo: owner@example.com\nSubject: Hello\n" + DATE;
        assertEquals(head, plain.toHeadString(false));
        assertEquals(head.substring(head.indexOf("To:")), plain.toHeadString(true));
        assertEquals("Hi there\nFrom the lake\n", plain.toTextString(false));
        // Without stored header lines, those of the header area come first.
        assertEquals(head + "\n\nHi there\nFrom the lake\n", plain.toTextString(true));
        assertFalse(plain.isHtml());

        MailMessage packed = new MailMessage(content(cabinet, 9));
        assertEquals("Packed body text", packed.toTextString(false));
        assertTrue(packed.toTextString(true).startsWith("To: owner@example.com\n"));

        // Stored header lines win; data numbers other than 0, 4, 5 and 256 are not shown.
        MailMessage html = new MailMessage(content(cabinet, 11));
        assertTrue(html.isHtml());
        assertEquals("From: ann@example.com\nSubject: Html\n\n<html><b>Bold</b> news</html>", html.toTextString(true));
    }

    @Test
    public void addressGroupAndFavorite() throws Exception {
        Cabinet cabinet = sample();
        Address address = new Address(content(cabinet, 14));
        assertEquals("Name: Jane Doe\nAddress: jane@example.com", address.toHeadString());
        assertEquals("Met in Paris", address.toTextString());
        AddressGroup group = new AddressGroup(content(cabinet, 16));
        assertEquals("Group: Friends", group.toHeadString());
        assertEquals("jane@example.com\nbob@example.com\nann@example.com\n", group.toTextString());
        assertEquals("http://example.com/?a=1&b=2", new Favorite(content(cabinet, 6)).getUrl());
    }
}

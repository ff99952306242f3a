/*
 * Writes favorites as HTML bookmark markup: each folder becomes a heading with a nested list, each
 * favorite a link in it, and finish closes the outer list that the first startFolder opens with
 * the document head.
 */
package pfc.export;

import java.io.File;

import pfc.cab.CabinetItem;
import pfc.cab.Favorite;

/**
<p>Writes the favorites of a hierarchy as a Netscape bookmark file: each
folder a heading with its own list.</p>
*/
public class HtmlExporter
  extends Exporter
{

    public HtmlExporter(File file)
    {
        super(file);
    }

    public  void startFolder(CabinetItem folder) throws ExportException
    {
        // Nothing has been written yet only for the first folder, so the document head comes once.
        if (getWritten() == 0)
        {
            write("<!DOCTYPE NETSCAPE-Bookmark-file-1>\n"
                  + "<META HTTP-EQUIV=\"Content-Type\""
                  + " CONTENT=\"text/html; charset=windows-1252\">\n"
                  + "<TITLE>Bookmarks</TITLE>\n<H1>Bookmarks</H1>\n<DL><p>\n");
        }
        write("<DT><H3>" + escape(folder.toString()) + "</H3>\n<DL><p>\n");
    }

    public  void endFolder(CabinetItem folder) throws ExportException
    {
        write("</DL><p>\n");
    }

    public  boolean exportItem(CabinetItem envelope, CabinetItem data)
      throws ExportException
    {
        // Only kind 2 envelopes become links; others return false and aren't counted.
        if (envelope.getType() != 2)
            return false;
        write("<DT><A HREF=\"" + escape(new Favorite(data.getContent()).getUrl())
              + "\">" + escape(envelope.getField(0)) + "</A>\n");
        return true;
    }

    public  void finish() throws ExportException
    {
        write("</DL><p>\n");
        super.finish();
    }

    private static String escape(String text)
    {
        // The & is replaced first so the entities added after it aren't escaped again: "a<b" gives
        // "a&lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;")
               .replace(">", "&gt;").replace("\"", "&quot;");
    }
}

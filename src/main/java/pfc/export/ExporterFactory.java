package pfc.export;

import java.io.File;

/**
<p>Makes the exporter of an export type: 1 mbox, 2 mbox with a table of
contents, 3 HTML, any other text.</p>
*/
public class ExporterFactory
{

    private int type;

/**
@param  type    Export type.
*/
    public ExporterFactory(int type)
    {
        this.type = type;
    }

/**
@param  file    Export file.

@return The exporter of this type, writing to the file.
*/
    public  Exporter getExporter(File file)
    {
        switch (type)
        {
            case 1 :
                return new MboxExporter(file, false);
            case 2 :
                return new MboxExporter(file, true);
            case 3 :
                return new HtmlExporter(file);
            default :
                return new TextExporter(file);
        }
    }
}

package pfc.export;

/**
<p>Failure of an export, such as a file that can't be written.</p>
*/
public class ExportException
  extends Exception
{

/**
@param  cause   The failure that stopped the export.
*/
    public ExportException(Throwable cause)
    {
        super(cause);
    }
}

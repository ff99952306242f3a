package pfc.cab;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
<p>The items of one folder, those that are not folders, in chain order.
Columns 0-2 are the first three fields of the line text; column 3 is the
envelope's index.</p>
*/
public class CabinetTableModel
  extends AbstractTableModel
{

    private static final String[] COLUMNS = {"Title", "Name", "Date", "Index"};

    private Cabinet cabinet;

    private List<CabinetItem> rows = new ArrayList<CabinetItem>();

/**
@param  cabinet Open cabinet, or <b>null</b>; the list is emptied.
*/
    public  void setCabinet(Cabinet cabinet)
    {
        this.cabinet = cabinet;
        setFolder(null);
    }

/**
@param  folder  Folder to list, or <b>null</b> to empty the list.
*/
    public  void setFolder(CabinetItem folder)
    {
        rows = new ArrayList<CabinetItem>();
        if (folder != null)
        {
            for (CabinetItem item : cabinet.getChildren(folder))
            {
                if (!item.isFolder())
                    rows.add(item);
            }
        }
        fireTableDataChanged();
    }

    public  int getRowCount()
    {
        return rows.size();
    }

    public  int getColumnCount()
    {
        return COLUMNS.length;
    }

    public  String getColumnName(int column)
    {
        return COLUMNS[column];
    }

/**
@return The cell's text, or <b>null</b> for a row outside the list.
*/
    public  Object getValueAt(int row, int column)
    {
        if (row < 0 || row >= rows.size())
            return null;
        CabinetItem item = rows.get(row);
        return column == 3 ? String.valueOf(item.getIndex()) : item.getField(column);
    }
}

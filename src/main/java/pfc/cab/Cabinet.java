package pfc.cab;

import java.util.ArrayList;
import java.util.List;

import pfc.export.ExportException;
import pfc.export.Exporter;

/**
<p>The records of an open cabinet file, by index.</p>
*/
public class Cabinet
{

/**
Records by index; <b>null</b> where the index table holds no record.
*/
    private CabinetItem[] items;

/**
@param  items   Records by index.
*/
    public Cabinet(CabinetItem[] items)
    {
        this.items = items;
    }

/**
@param  index   Index of the record.

@return The record with that index.
*/
    public  CabinetItem getCabinetItem(int index)
    {
        return items[index];
    }

/**
@param  folder  Folder envelope.

@return The folder's children: its first child, then the chain of next
        envelopes.
*/
    public  List<CabinetItem> getChildren(CabinetItem folder)
    {
        List<CabinetItem> children = new ArrayList<CabinetItem>();
        for (int next = folder.getChild(); next != 0;
             next = items[next].getNext())
        {
            children.add(items[next]);
        }
        return children;
    }

/** Export the folder's item hierarchy, subfolders included.

@param  folder      Folder to export.
@param  exporter    Exporter that writes the items.

@return Number of items written.
*/
    public  int export(CabinetItem folder, Exporter exporter)
      throws ExportException
    {
        int count = exportFolder(folder, exporter);
        exporter.finish();
        return count;
    }

    private int exportFolder(CabinetItem folder, Exporter exporter)
      throws ExportException
    {
        int count = 0;
        exporter.startFolder(folder);
        for (CabinetItem item : getChildren(folder))
        {
            if (item.isFolder())
                count += exportFolder(item, exporter);
            else if (item.getData() > 0
                     && exporter.exportItem(item, items[item.getData()]))
                count++;
        }
        exporter.endFolder(folder);
        return count;
    }
}

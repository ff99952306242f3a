package pfc.cab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
<p>The folders of a cabinet as a tree. The root is the root folder, index
1; a folder's children are its child folders in chain order. The model
never changes, so it keeps no listeners.</p>
*/
public class CabinetTreeModel
  implements TreeModel
{

    private Cabinet cabinet;

/**
Child folders of each folder asked for so far.
*/
    private Map<Object, List<CabinetItem>> folders
                             = new HashMap<Object, List<CabinetItem>>();

/**
@param  cabinet Open cabinet.
*/
    public CabinetTreeModel(Cabinet cabinet)
    {
        this.cabinet = cabinet;
    }

    private List<CabinetItem> getFolders(Object parent)
    {
        List<CabinetItem> children = folders.get(parent);
        if (children == null)
        {
            children = new ArrayList<CabinetItem>();
            for (CabinetItem item : cabinet.getChildren((CabinetItem) parent))
            {
                if (item.isFolder())
                    children.add(item);
            }
            folders.put(parent, children);
        }
        return children;
    }

    public  Object getRoot()
    {
        return cabinet.getCabinetItem(1);
    }

    public  Object getChild(Object parent, int index)
    {
        return getFolders(parent).get(index);
    }

    public  int getChildCount(Object parent)
    {
        return getFolders(parent).size();
    }

    public  boolean isLeaf(Object node)
    {
        return getChildCount(node) == 0;
    }

    public  int getIndexOfChild(Object parent, Object child)
    {
        return getFolders(parent).indexOf(child);
    }

    public  void valueForPathChanged(TreePath path, Object newValue)
    {
    }

    public  void addTreeModelListener(TreeModelListener l)
    {
    }

    public  void removeTreeModelListener(TreeModelListener l)
    {
    }
}

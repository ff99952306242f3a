package pfc;

import javax.swing.SwingUtilities;

import pfc.view.PfcViewFrame;

/**
<p>Starts the application: shows the main frame and opens the cabinet file
named as the first argument, if any.</p>
*/
public class Main
{

    public  static void main(final String args[])
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new PfcViewFrame().display(args.length > 0 ? args[0] : null);
            }
        });
    }
}
